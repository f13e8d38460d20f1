/*
 * Edits a user's profile. A serializable user object arrives in the launching Intent, and its
 * nickname, gender, height, weight, birthday and city are shown in editable views. The nickname is
 * typed into the EditText. The other five fields are chosen in a SelectPopupWindow that is given
 * the handler, whose messages write the chosen text into the field picked by msg.what. Any real
 * change enables the submit text view. Submitting rebuilds the same user object from the displayed
 * text and posts it as JSON. A reply other than "{}" returns the object to the caller with result
 * code 21.
 */
package com.brisaren.isport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.mine.MineUserInfo;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.view.SelectPopupWindow;

/**
 * 资料修改
 */
public class ActivityDataModification extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitileName;
    private TextView tvHideWord, tvModificationGender, tvModificationHeight, tvModificationWeight,
            tvModificationBirthday, tvModificationSeatOf;


    private EditText etModification;
    private ImageView ivHistoryRecord;
    /**
     * Looked up on the first click and reused after that.
     */
    private InputMethodManager imm;
    /**
     * The popup currently shown. onClick dismisses it before replacing it, so at most one picker
     * is held here.
     */
    private SelectPopupWindow menuWindow;
    /**
     * Filled from the launching Intent. If no extra was passed it stays null, submit does nothing
     * past the nickname check, and userInfoToJson returns an empty string.
     */
    private MineUserInfo mineUserInfo;
    /**
     * Starts true so that the first afterTextChanged does not enable submit. That first change
     * normally comes from getIntetData putting the stored nickname into the EditText.
     */
    private boolean isFristIn = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_modification);
        // The order matters. Views must be found before initEvent wires them. The TextWatcher must
        // be attached before getIntetData sets the nickname, so that this programmatic change is
        // the one isFristIn swallows.
        initView();
        initEvent();
        getIntetData();
    }

    /**
     * 失去焦点
     */
    public void lostFocus() {
        // Called first in every onClick, so tapping any field or button takes focus off the
        // nickname EditText.
        etModification.clearFocus();

    }

    public void sendCanSend() {
        // Undoes the disabled state set in initView. Called from the TextWatcher after the first
        // change and from the handler on every popup choice. Nothing here disables it again.
        tvHideWord.setEnabled(true);
        tvHideWord.setTextColor(getResources().getColor(R.color.sp_history_text_color));
        tvHideWord.setAlpha(1);

    }

    public void getIntetData() {
        // The same key is used when the edited object is returned in updateUserInfo.
        mineUserInfo = (MineUserInfo) getIntent().getSerializableExtra("back_Mine_User_Info");
        if (mineUserInfo != null) {
            etModification.setText(mineUserInfo.getNickName());

            // Any gender other than exactly "Female" is shown as 男.
            tvModificationGender.setText("男");
            if (mineUserInfo.getGender().equals("Female")) {
                tvModificationGender.setText("女");
            }

            // Height is shown without its fractional part: "175.5" gives index 3, so the view
            // shows "175cm". A value with no point is kept whole. A null height makes indexOf
            // throw, and the catch turns it into an empty string, so the view reads just "cm".
            String mineUserheightUntreated = mineUserInfo.getHeight();
            int heightPointIndex;
            try {
                heightPointIndex = mineUserheightUntreated.indexOf(".");
                if (heightPointIndex == -1) {
                    heightPointIndex = mineUserheightUntreated.length();
                }
            } catch (Exception e) {
                mineUserheightUntreated = "";
                heightPointIndex = 0;
            }
            mineUserheightUntreated = mineUserheightUntreated.substring(0, heightPointIndex);


            // Weight gets the same truncation, e.g. "60.0" becomes "60" and is shown as "60kg".
            String mineUserWeightUntreated = mineUserInfo.getWeight();

            int weightPointIndex;
            try {
                weightPointIndex = mineUserWeightUntreated.indexOf(".");
                if (weightPointIndex == -1) {
                    weightPointIndex = mineUserWeightUntreated.length();
                }
            } catch (Exception e) {
                mineUserWeightUntreated = "";
                weightPointIndex = 0;
            }
            mineUserWeightUntreated = mineUserWeightUntreated.substring(0, weightPointIndex);


            tvModificationHeight.setText(mineUserheightUntreated + "cm");
            tvModificationWeight.setText(mineUserWeightUntreated + "kg");
            // Shown as stored. userInfoToJson later parses this text with the pattern yyyy/MM/dd.
            tvModificationBirthday.setText(mineUserInfo.getBrithday());
            tvModificationSeatOf.setText(mineUserInfo.getCity());
        }
    }

    public void initView() {
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);

        etModification = (EditText) findViewById(R.id.et_modification);

        tvModificationGender = (TextView) findViewById(R.id.tv_modification_gender);
        tvModificationHeight = (TextView) findViewById(R.id.tv_modification_height);
        tvModificationWeight = (TextView) findViewById(R.id.tv_modification_weight);
        tvModificationBirthday = (TextView) findViewById(R.id.tv_modification_birthday);
        tvModificationSeatOf = (TextView) findViewById(R.id.tv_modification_seat_of);
        // Submit starts disabled and is enabled only by sendCanSend.
        tvHideWord.setEnabled(false);
    }


    @Override
    public void initEvent() {
        super.initEvent();
        // The title bar's spare text view is reused as the submit button.
        tvHideWord.setVisibility(View.VISIBLE);
        tvHideWord.setText(R.string.submit);
        tvTitileName.setText(R.string.data_modification);
        ivHistoryRecord.setVisibility(View.GONE);

        ivBack.setOnClickListener(this);

        tvModificationGender.setOnClickListener(this);
        tvModificationHeight.setOnClickListener(this);
        tvModificationWeight.setOnClickListener(this);
        tvModificationBirthday.setOnClickListener(this);
        tvModificationSeatOf.setOnClickListener(this);
        tvHideWord.setOnClickListener(this);

        etModification.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first change is skipped by flipping the flag. Every later change enables
                // submit, including one that restores the original text.
                if (isFristIn == true) {

                    isFristIn = false;
                } else {
                    sendCanSend();
                }
            }

        });

    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Only closes the popup; no item id is handled.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                default:
                    break;
            }

        }

    };

    @Override
    public void onClick(View v) {
        lostFocus();
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Hides the keyboard for the window of the clicked view before any picker opens.
        if (imm.isActive()) {//    为true 隐藏软键盘
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        switch (v.getId()) {
            // Each picker case creates a popup whose mode argument (0 to 4) is the same number the
            // handler checks as msg.what for this field.
            case R.id.tv_modification_gender:
                // Dismissing first keeps only one popup alive; the new one replaces it in
                // menuWindow.
                if (menuWindow != null) {
                    menuWindow.dismiss();
                }
                //实例化SelectPopupWindow
                menuWindow = new SelectPopupWindow(this, itemsOnClick, this, 0, handler);
                //显示窗口
                menuWindow.showAtLocation((View) this.findViewById(R.id.tv_modification_gender),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.tv_modification_height:
                if (menuWindow != null) {
                    menuWindow.dismiss();
                }
                //实例化SelectPopupWindow
                menuWindow = new SelectPopupWindow(this, itemsOnClick, this, 1, handler);
                //显示窗口
                menuWindow.showAtLocation((View) this.findViewById(R.id.tv_modification_height),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.tv_modification_weight:
                if (menuWindow != null) {
                    menuWindow.dismiss();
                }
                //实例化SelectPopupWindow
                menuWindow = new SelectPopupWindow(this, itemsOnClick, this, 2, handler);
                //显示窗口
                menuWindow.showAtLocation((View) this.findViewById(R.id.tv_modification_weight),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            // This case and the next anchor on the weight view. With Gravity.BOTTOM,
            // showAtLocation places the popup relative to the window and uses the view only for
            // its window token, so the popup still appears at the bottom centre.
            case R.id.tv_modification_birthday:
                if (menuWindow != null) {
                    menuWindow.dismiss();
                }
                //实例化SelectPopupWindow
                menuWindow = new SelectPopupWindow(this, itemsOnClick, this, 3, handler);
                //显示窗口
                menuWindow.showAtLocation((View) this.findViewById(R.id.tv_modification_weight),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.tv_modification_seat_of:
                if (menuWindow != null) {
                    menuWindow.dismiss();
                }
                //实例化SelectPopupWindow
                menuWindow = new SelectPopupWindow(this, itemsOnClick, this, 4, handler);
                //显示窗口
                menuWindow.showAtLocation((View) this.findViewById(R.id.tv_modification_weight),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_hide_word:
                // The nickname must contain a non-whitespace character; "   " is rejected just
                // like an empty field.
                if (etModification.length() == 0 || etModification.getText().toString().trim().equals("")
                        || etModification.getText().toString().isEmpty()) {

                    showToast("昵称不能为空");
                    return;
                }
                // With no user object, or when checkNet() returns false, submit does nothing
                // further.
                if (mineUserInfo != null && checkNet()) {
                    updateUserInfo();
                }


                break;
        }

    }


    public String userInfoToJson() {
        String json = "";
        if (mineUserInfo != null) {

            // Strips the two-character unit suffix: "175cm" has length 5, so substring(0, 3) gives
            // "175". The same happens for weight and "kg".
            String height = tvModificationHeight.getText().toString().trim().
                    substring(0, tvModificationHeight.length() - 2);

            String brithday = tvModificationBirthday.getText().toString().trim();
            // The nickname is trimmed, so leading and trailing spaces are not sent.
            String nickName = etModification.getText().toString().trim();
            String gender = "";
            String weight = tvModificationWeight.getText().toString().trim().
                    substring(0, tvModificationWeight.length() - 2);

            String address = tvModificationSeatOf.getText().toString().trim();

            // Any fractional part left after removing the unit is dropped, e.g. "70.5" becomes
            // "70".
            String mineUserheightUntreated = height;
            int heightPointIndex;
            try {
                heightPointIndex = mineUserheightUntreated.indexOf(".");
                if (heightPointIndex == -1) {
                    heightPointIndex = mineUserheightUntreated.length();
                }
            } catch (Exception e) {
                heightPointIndex = mineUserheightUntreated.length();
            }
            height = mineUserheightUntreated.substring(0, heightPointIndex);


            String mineUserWeightUntreated = weight;

            int weightPointIndex;
            try {
                weightPointIndex = mineUserWeightUntreated.indexOf(".");
                if (weightPointIndex == -1) {
                    weightPointIndex = mineUserWeightUntreated.length();
                }
            } catch (Exception e) {
                weightPointIndex = mineUserWeightUntreated.length();
            }
            weight = mineUserWeightUntreated.substring(0, weightPointIndex);


            // mineUserInfo is changed in place, so the object returned in updateUserInfo carries
            // these edited values.
            mineUserInfo.setHeight(height);
            // The displayed birthday is parsed with the pattern yyyy/MM/dd, and the resulting long
            // is stored as its decimal string. updateUserInfo puts the display text back after a
            // successful post.
            long date = DateUtils.getTimeStamp(brithday, "yyyy/MM/dd");
            mineUserInfo.setBrithday(String.valueOf(date));
            mineUserInfo.setNickName(nickName);
            // The nickname is written to both nickName and username.
            mineUserInfo.setUsername(nickName);

            // A label other than 男 or 女 leaves gender as an empty string.
            if (tvModificationGender.getText().toString().equals("男")) {
                gender = "Male";
            }
            if (tvModificationGender.getText().toString().equals("女")) {
                gender = "Female";
            }

            mineUserInfo.setGender(gender);
            mineUserInfo.setWeight(weight);
            mineUserInfo.setCity(address);

            // The whole user object is serialized, so every field it holds is sent, not only the
            // edited ones.
            json = new Gson().toJson(mineUserInfo);
        }
        return json;
    }


    public void updateUserInfo() {
        String url = AllocationApi.getUpdateUserInfo();

        // Besides building the JSON, this call overwrites fields of mineUserInfo with the
        // displayed values.
        String json = userInfoToJson();

        Logger.e("xx", json);
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                //接口正常响应信息

                if (!result.equals("{}")) {

                    // Reached only when the reply is not exactly "{}". A "{}" reply leaves the
                    // screen open, with no message and no result.
                    showToast("修改信息成功");

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    // Replaces the timestamp written by userInfoToJson with the yyyy/MM/dd display
                    // text before the object goes back to the caller.
                    mineUserInfo.setBrithday(tvModificationBirthday
                            .getText().toString().trim());


                    bundle.putSerializable("back_Mine_User_Info", mineUserInfo);

                    // The user object is nested in a Bundle under the same key. The caller
                    // therefore reads a Bundle extra, then the serializable inside it.
                    intent.putExtra("back_Mine_User_Info", bundle);

                    // The caller receives result code 21 rather than RESULT_OK.
                    setResult(21, intent);

                    finish();
                }
            }

            @Override
            public void onRespondError(Throwable exception) {
                //接口响应错误，并回传异常信息
                netError(ActivityDataModification.this);
                // An error shows netError's feedback plus the exception message, and the screen
                // stays open.
                showToast(exception.getMessage());
            }
        });
    }


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread creating the
     * activity (the main thread) and can update views directly. The same instance is passed to
     * every SelectPopupWindow in onClick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message enables submit, even one whose what value matches no field.
            sendCanSend();
            // The text from the "data" key is written as-is. userInfoToJson later drops the last
            // two characters of the height and weight text, so those values are expected to end in
            // a two-letter unit such as cm or kg.
            String strData = msg.getData().getString("data");
            if (msg.what == 0) {
                tvModificationGender.setText(strData);
            }
            if (msg.what == 1) {
                tvModificationHeight.setText(strData);
            }
            if (msg.what == 2) {
                tvModificationWeight.setText(strData);
            }
            if (msg.what == 3) {
                tvModificationBirthday.setText(strData);
            }
            if (msg.what == 4) {
                tvModificationSeatOf.setText(strData);
            }

        }
    };
}
