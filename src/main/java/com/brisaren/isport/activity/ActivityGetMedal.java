/*
 * Shows one medal from an Honor object passed in the starting intent: its image, name and
 * description. The explanation text is hidden when the medal has not been obtained. The title and
 * history icon are hidden, and the back button closes the screen.
 */
package com.brisaren.isport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.Honor;
import com.brisaren.isport.util.LoadImageUtil;

//勋章界面
public class ActivityGetMedal extends BaseActivity implements View.OnClickListener {
	private TextView tv_titile_name;
	private ImageView iv_history_record;
	private ImageView iv_back;
	private ImageView iv_get_medal_logo;
	private TextView tv_get_medal_wrod;
	private TextView tv_honer_context;
	private TextView tv_get_medal_explain;//勋章说明
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_medal);
		initView();
		initEvent();
		// Runs last, because updateUi fills in views that initView looks up.
		getIntents();
	}
	public void getIntents(){
		// Reads the bundle extra "medal" and then the Serializable stored under the same key
		// inside that bundle; updateUi runs only when this yields an object.
		mHonor = (Honor) getIntent().getBundleExtra("medal").getSerializable("medal");
		if(mHonor!=null){
			updateUi();
		}
	}
	public void updateUi(){
		LoadImageUtil.getInstance().load(this, mHonor.getHonorUrl(), iv_get_medal_logo);
	    tv_get_medal_wrod.setText(mHonor.getHonorName());
	    tv_honer_context.setText(mHonor.getDecription());
	    // INVISIBLE hides the explanation but keeps its space in the layout.
	    if(!mHonor.isObtain()){
	    	tv_get_medal_explain.setVisibility(View.INVISIBLE);
	    }
	}
	public void initView() {
		tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_get_medal_logo = (ImageView) findViewById(R.id.iv_get_medal_logo);
		tv_get_medal_wrod = (TextView) findViewById(R.id.tv_get_medal_wrod);
		tv_honer_context= (TextView) findViewById(R.id.tv_honer_context);
		
		tv_get_medal_explain = (TextView) findViewById(R.id.tv_get_medal_explain);//勋章说明
	}
	public void initEvent() {
		super.initEvent();
		tv_titile_name.setVisibility(View.INVISIBLE);
		iv_history_record.setVisibility(View.INVISIBLE);
		iv_back.setOnClickListener(this);
	}
	private Honor mHonor;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
