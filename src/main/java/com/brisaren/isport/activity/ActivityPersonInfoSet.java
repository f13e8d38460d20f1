/*
 * Shows a form where the user sets a name, sex, birth date, height, weight and city, and posts the
 * result as JSON to the user-info update endpoint. onCreate finds the views in initView and then
 * wires them in initEvent, which fills the picker label arrays before handing them to the two
 * number pickers. Birth date, height and weight each use a bottom panel; promptBoxState records
 * which panel is open, and onValueChange uses it to decide which pending value a wheel change
 * updates. The city comes from a popup that reports back through a Handler message, and submit
 * calls userInfoToJson and then postUserInfo, opening MainActivity on success.
 */
package com.brisaren.isport.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.MainActivity;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.mine.MineUserInfo;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.ToastUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.view.IDatePicker;
import com.brisaren.isport.view.SelectPopupWindow;
import com.brisaren.isport.view.TextNumberPicker;

import java.util.Calendar;

// 基本信息设置
public class ActivityPersonInfoSet extends BaseActivity implements View.OnClickListener,NumberPicker.OnValueChangeListener{
    private ImageView iv_back,iv_history_record;
    private TextView tv_titile_name,tv_male,tv_female,tv_cancel_date,tv_Done,tv_date,tv_height,tv_weight,tv_city,tv_height_cancel,tv_height_Done,tv_weight_cancel,tv_weight_Done,tv_people_submit;
    private LinearLayout ll_height;
    private RelativeLayout rl_date,rl_height,rl_weight;
    private IDatePicker dp_person_info;
    private TextNumberPicker np_select_height,np_select_weight ;
    private SelectPopupWindow menuWindow;
    private EditText et_userName;
    /**
     * Sized in the instance initializer below (101 heights, 266 weights) and filled only by
     * chooseData, so their entries are null until initEvent runs.
     */
    private String[] weightData ;
    private String[] heightData ;
     {
        heightData = new String[101];
        weightData = new String[266];

    }
    /**
     * Pending picker labels: they change as the wheels turn but are copied to tv_height and
     * tv_weight only when the matching Done button is pressed.
     */
    private String endChooseData,endWeightData;
    /**
     * onValueChange also reads this state, so it must match the panel that is on screen for a
     * wheel change to land in the right pending value.
     */
    private int promptBoxState=0; //提示框的状态，0：height；1：date；2：weight
    /**
     * Defaults to male; userInfoToJson sends "Male" only for this exact value and "Female" for
     * anything else.
     */
    private String sex="男";
    private MineUserInfo mMineUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent, because initEvent dereferences every view field that
        // initView assigns.
        super.onCreate(savedInstanceState);
        BaseApp.addActivity(this);
        setContentView(R.layout.activity_person_info_set);
        initView();
        initEvent();

    }
    // 底部弹出框的数据
    public void chooseData(){
        // Index maps to value by a fixed offset: height index 0 is "140 cm" and 100 is "240 cm";
        // weight index 0 is "35 kg" and 265 is "300 kg".
        for (int i = 0; i < 101; i++) {
            heightData[i]= (i+140) + " cm";

        }
        for (int j = 0; j < 266; j++) {
            weightData[j]= (j+35) + " kg";
        }
    }
    public void initView() {
        et_userName= (EditText) findViewById(R.id.et_userName);
        tv_city= (TextView) findViewById(R.id.tv_city);
        tv_height= (TextView) findViewById(R.id.tv_height);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
        tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        tv_male = (TextView) findViewById(R.id.tv_male);
        tv_female = (TextView) findViewById(R.id.tv_female);
        tv_cancel_date = (TextView) findViewById(R.id.tv_cancel_date);
        tv_Done = (TextView) findViewById(R.id.tv_Done);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        tv_date= (TextView) findViewById(R.id.tv_date);
        ll_height= (LinearLayout) findViewById(R.id.ll_height);
        dp_person_info= (IDatePicker) findViewById(R.id.dp_person_info);
        np_select_height= (TextNumberPicker) findViewById(R.id.np_select_height);
        np_select_weight= (TextNumberPicker) findViewById(R.id.np_select_weight);
        tv_height_cancel= (TextView) findViewById(R.id.tv_height_cancel);
        tv_height_Done=(TextView) findViewById(R.id.tv_height_Done);
        rl_height= (RelativeLayout) findViewById(R.id.rl_height);
        rl_weight= (RelativeLayout) findViewById(R.id.rl_weight);
        tv_weight= (TextView) findViewById(R.id.tv_weight);
        tv_weight_cancel= (TextView) findViewById(R.id.tv_weight_cancel);
        tv_weight_Done= (TextView) findViewById(R.id.tv_weight_Done);
        tv_people_submit= (TextView) findViewById(R.id.tv_people_submit);

    }
    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        iv_history_record.setVisibility(View.INVISIBLE);
        tv_titile_name.setText(R.string.personal_information_setting);
        tv_male.setOnClickListener(this);
        tv_female.setOnClickListener(this);
        tv_cancel_date.setOnClickListener(this);
        tv_Done.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        ll_height.setOnClickListener(this);
        tv_height_cancel.setOnClickListener(this);
        tv_height_Done.setOnClickListener(this);
        tv_weight.setOnClickListener(this);
        tv_weight_cancel.setOnClickListener(this);
        tv_weight_Done.setOnClickListener(this);
        tv_people_submit.setOnClickListener(this);
        // Must run before setDisplayedValues below, otherwise the pickers would receive arrays of
        // nulls.
        chooseData();//初始化底部height和weight值
        np_select_height.setNumberPickerDividerColor(np_select_height);
        np_select_weight.setNumberPickerDividerColor(np_select_weight);
        dp_person_info.setDatePickerDivider(dp_person_info);
        // 体重
        np_select_weight.setOnClickListener(this);
        np_select_weight.setOnValueChangedListener(this);
        // Blocking descendant focus stops the picker's inner text field from taking focus, so
        // values change only by scrolling the wheel.
        np_select_weight.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_select_weight.setDisplayedValues(weightData);
        np_select_weight.setMinValue(0);
        np_select_weight.setMaxValue(weightData.length-1);
        // Index 50 is "85 kg" (50+35). endWeightData is seeded with the same label so that
        // pressing Done without scrolling commits the value that is shown.
        np_select_weight.setValue(50);
        np_select_weight.setWrapSelectorWheel(false);
        endWeightData= weightData[50];
        // 身高
        np_select_height.setOnClickListener(this);
        np_select_height.setOnValueChangedListener(this);
        np_select_height.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_select_height.setDisplayedValues(heightData);
        np_select_height.setMinValue(0);
        np_select_height.setMaxValue(heightData.length-1);
        // Index 50 is "190 cm" (50+140), and endChooseData is seeded to match for the same reason
        // as the weight.
        np_select_height.setValue(50);
        np_select_height.setWrapSelectorWheel(false);
        endChooseData= heightData[50];
        // 最大日期为今天

        dp_person_info.setMaxDate(Calendar.getInstance().getTimeInMillis());
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
           case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_date: //出生日期
            // The other two panels are hidden only when another panel's state is recorded. If the
            // state is already 1, the date panel is just made visible again.
            if(promptBoxState==0||promptBoxState==2){
                promptBoxState=1;
                rl_height.setVisibility(View.INVISIBLE);
                rl_weight.setVisibility(View.INVISIBLE);
            }
                rl_date.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_male:
                sex = "男";
                tv_male.setBackgroundResource(R.drawable.btn);
                tv_female.setBackgroundDrawable(null);
                break;
            case R.id.tv_female:
                sex = "女";
                tv_female.setBackgroundResource(R.drawable.btn);
                tv_male.setBackgroundDrawable(null);
                break;
            case R.id.ll_height: // 身高
                if(promptBoxState==1||promptBoxState==2){
                    promptBoxState=0;
                    rl_weight.setVisibility(View.INVISIBLE);
                    rl_date.setVisibility(View.INVISIBLE);
                }
                rl_height.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_weight://体重
                if(promptBoxState==0||promptBoxState==1){
                    promptBoxState=2;
                    rl_height.setVisibility(View.INVISIBLE);
                    rl_date.setVisibility(View.INVISIBLE);
                }

                rl_weight.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_city:
                if (menuWindow != null) {
                    menuWindow.dismiss();
                }
                // A new popup is built on every tap after any old one is dismissed. The code 4 and
                // the handler are passed in so the selection can come back as a message with what
                // == 4.
                menuWindow = new SelectPopupWindow(ActivityPersonInfoSet.this,itemsOnClick,ActivityPersonInfoSet.this,4,handler);
                menuWindow.showAtLocation((View) findViewById(R.id.tv_city), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_people_submit:
                // Only the user name is checked. Empty height, weight, date or city labels go on
                // to postUserInfo as they are.
                if(et_userName.getText().toString().equals("")){
                    showToast("用户名不能为空");
                }else {
                    postUserInfo();
                }

                break;
//            取消按钮提示框
            case  R.id.tv_cancel_date:
                promptBoxState=0;
                rl_date.setVisibility(View.INVISIBLE);
                break;
//            选中按钮提示框
            case  R.id.tv_Done: //出生日期
                promptBoxState=0;
                rl_date.setVisibility(View.INVISIBLE);
                int y = dp_person_info.getYear();
                // DatePicker months are zero-based, so a picked year 2000, month 0, day 5 shows as
                // "2000-1-5", with no zero padding.
                int m = (dp_person_info.getMonth() + 1);
                int d = dp_person_info.getDayOfMonth();
                tv_date.setText(y+"-"+m+"-"+d);
                break;
//            height 提示框中的 取消和确定按钮
            case R.id.tv_height_cancel:
                promptBoxState=0;
                rl_height.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_height_Done:
                promptBoxState=0;
                rl_height.setVisibility(View.INVISIBLE);
                tv_height.setText(endChooseData);

                break;
//            weight 提示框中的 取消和确定按钮
            case R.id.tv_weight_cancel:
                rl_weight.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_weight_Done:
                rl_weight.setVisibility(View.INVISIBLE);
                promptBoxState=0;
                tv_weight.setText(endWeightData);

                break;

            default:
                break;
        }

    }


    /**
     * 消息机制，收到城市数据时更新UI
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // The city popup puts its text under the "data" key, and only messages with what == 4
            // update tv_city.
            Bundle bData = msg.getData();
            String strData = bData.getString("data");
            if(msg.what == 4){
                 tv_city.setText(strData);
             }
        }

     };

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes the city popup after any item click.
            menuWindow.dismiss();
            v.getId();
        }
    };

/*
*  用户信息转成json
* */
    public String userInfoToJson() {
        // The stored id is later passed to Integer.parseInt, which throws NumberFormatException if
        // the id is missing or not numeric.
        String id = getID();
        // Removes the unit letters and surrounding spaces, so "170 cm" becomes "170"; a label
        // without a unit is sent trimmed as it stands.
        String height=tv_height.getText().toString().replace("cm","").trim();
        // Same unit stripping as the height, e.g. "85 kg" becomes "85".
        String weight=tv_weight.getText().toString().toString().replace("kg","").trim();
        String date= tv_date.getText().toString();
        String phone = getPhone();
        // StringBuilder throws on a null phone. replace(3, 7) needs at least three characters and
        // trims the end to the length, so "13812345678" becomes "138****5678".
        StringBuilder sb = new StringBuilder(phone);
        sb.replace(3, 7, "****");
        sb.toString();
        // The "2000-1-5" style text is parsed with the "yyyy-MM-dd" pattern, and the resulting
        // timestamp is sent as a decimal string in the birthday field.
        long datelong=DateUtils.getTimeStamp(date,"yyyy-MM-dd");
        String sexIn;
        if(sex.equals("男")){
            sexIn="Male";
        }else {
            sexIn="Female";
        }
        mMineUserInfo = new MineUserInfo();
        mMineUserInfo.setGender(sexIn);
        mMineUserInfo.setBrithday(String.valueOf(datelong));
        mMineUserInfo.setCity(tv_city.getText().toString());
        mMineUserInfo.setHeight(height);
        mMineUserInfo.setWeight(weight);
        mMineUserInfo.setPeopleId(Integer.parseInt(id));
        // The edited name is sent as both the nickname and the username.
        mMineUserInfo.setNickName(et_userName.getText().toString());
        mMineUserInfo.setUsername(et_userName.getText().toString());
        String json = new Gson().toJson(mMineUserInfo);
        return json;
    }
    //读取手机号
    public String  getPhone(){
        String phone;
        // Both getters read the same private "user_info" preferences and return null when the key
        // has never been written.
        SharedPreferences sp=getSharedPreferences("user_info",MODE_PRIVATE);
        phone=sp.getString("userPhone",null);
        return phone;
    }
    //读取用户ID
    public String  getID(){
        String id;
        SharedPreferences sp=getSharedPreferences("user_info",MODE_PRIVATE);
        id=sp.getString("userId",null);
        return id;
    }
    /**
     * 用户基本信息设置
     */

    public void postUserInfo() {
        String url = AllocationApi.getUpdateUserInfo();
        // The JSON is built at call time from whatever the labels show. On success the activity
        // opens MainActivity and finishes, so back navigation does not return to this form. On
        // failure it shows the base network error and then the exception message.
        XUtil.PostJson(url, userInfoToJson(), new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                ToastUtil.showToast(ActivityPersonInfoSet.this, "基本信息设置成功");
                Intent intent = new Intent(ActivityPersonInfoSet.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            @Override
            public void onRespondError(Throwable exception) {
                netError(ActivityPersonInfoSet.this);
                showToast(exception.getMessage());
            }
        });
      }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Both number pickers share this listener, which tells them apart by promptBoxState rather
        // than by the picker argument. State 1 (the date panel) is ignored, and newVal is an index
        // into the label array, e.g. weight index 10 gives "45 kg".
        if(promptBoxState==0){
            endChooseData= heightData[newVal];
        }else if(promptBoxState==2){
            endWeightData= weightData[newVal];
        }
    }


}
