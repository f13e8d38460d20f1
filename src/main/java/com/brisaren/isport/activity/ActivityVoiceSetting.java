/*
 * Lets the user pick the announcement voice, turn spoken announcements on or off and choose an
 * interval of 0.5, 1, 2 or 5 km. On start it loads the saved choices from BaseApp.getSetSp() into
 * the soundSex, isOpenVoice and soundKm fields and the screen. Each click changes one field,
 * writes all three preferences again and copies the change into static BaseApp fields, and into
 * IFlyUtil for the voice, so running code sees it without rereading preferences.
 */
package com.brisaren.isport.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.SoundStateEntity;
import com.brisaren.isport.util.IFlyUtil;

/**
 * 设置语音播报正常状态跑步时语音播报
 */
public class ActivityVoiceSetting extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back, iv_history_record, iv_complete, iv_complete_one
			, iv_complete_five, iv_voice_switch, iv_complete_two;
	private TextView tv_titile_name, tv_standard_girl, male_standard;

	/**
	 * These defaults stay in effect until a saved state exists, and the first click saves them
	 * along with the changed value.
	 */
	private boolean isOpenVoice = true;
	private String soundSex = "girl_sound";
	private String soundKm = "1km";
	private RelativeLayout rl_zero_five;
	private RelativeLayout rl_one;
	private RelativeLayout rl_two;
	private RelativeLayout rl_five;
	/**
	 * 在activity的创建时，开始时方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_set);
		initView();
		initEvent();
	}

	/**
	 * 开始基础相关的组件对象
	 */
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
		tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		iv_complete = (ImageView) findViewById(R.id.iv_complete);
		iv_complete_one = (ImageView) findViewById(R.id.iv_complete_one);
		iv_complete_two = (ImageView) findViewById(R.id.iv_complete_two);
		iv_complete_five = (ImageView) findViewById(R.id.iv_complete_five);

		rl_zero_five = (RelativeLayout) findViewById(R.id.rl_zero_five);
		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		rl_five = (RelativeLayout) findViewById(R.id.rl_five);

		tv_standard_girl = (TextView) findViewById(R.id.tv_standard_girl);
		male_standard = (TextView) findViewById(R.id.male_standard);
		iv_voice_switch = (ImageView) findViewById(R.id.iv_voice_switch);
	}

	/**
	 * 隐藏所有距离选中图标
	 */
	public void hideAllIcon(){
		iv_complete.setVisibility(View.INVISIBLE);
		iv_complete_one.setVisibility(View.INVISIBLE);
		iv_complete_two.setVisibility(View.INVISIBLE);
		iv_complete_five.setVisibility(View.INVISIBLE);
	}

	/**
	 * 开始基础的数据，和事件
	 */
	@Override
	public void initEvent() {
		super.initEvent();
		// 开始隐藏的组建对象
		iv_history_record.setVisibility(View.INVISIBLE);
		tv_titile_name.setText(getString(R.string.voice_setting));

		rl_zero_five.setOnClickListener(this);
		rl_one.setOnClickListener(this);
		rl_two.setOnClickListener(this);
		rl_five.setOnClickListener(this);
		// 音色的点击
		tv_standard_girl.setOnClickListener(this);
		male_standard.setOnClickListener(this);
		// 音乐的点击
		iv_voice_switch.setOnClickListener(this);
		// 返回的点击
		iv_back.setOnClickListener(this);

		//显示出当前存储的状态
		showSendState();
	}

	/**
	 * 更新当前的状态
	 */
	public void showSendState(){
		// A null result, meaning no voice has been saved yet, leaves the layout's initial state
		// and the field defaults untouched.
		if(getSoundBySex() != null){
			hideAllIcon();
			SoundStateEntity entity = getSoundBySex();
			// Any saved value other than "girl_sound" is shown as the male voice.
			if(entity.getSexStr().equals("girl_sound")){//标准女
				setTextViewBg();
				tv_standard_girl.setBackgroundResource(R.drawable.sound_choose_left);
				soundSex = "girl_sound";
			}else{
				setTextViewBg();
				male_standard.setBackgroundResource(R.drawable.sound_choose_right);
				soundSex = "boy_sound";
			}
			if(entity.isSoundState()){
				isOpenVoice = true;
				iv_voice_switch.setImageResource(R.drawable.icon_open_music);
			}else{
				isOpenVoice = false;
				iv_voice_switch.setImageResource(R.drawable.icon_close_music);
			}
			// 显示当前语音播报的条件
			if(entity.getSoundKm().equals("0.5km")){
                iv_complete.setVisibility(View.VISIBLE);
                soundKm = "0.5km";
            }else if(entity.getSoundKm().equals("1km")){
				soundKm = "1km";
				iv_complete_one.setVisibility(View.VISIBLE);
			}else if(entity.getSoundKm().equals("2km")){
				soundKm = "2km";
				iv_complete_two.setVisibility(View.VISIBLE);
			}else if(entity.getSoundKm().equals("5km")){
				iv_complete_five.setVisibility(View.VISIBLE);
				soundKm = "5km";
			}
		}
	}

	/**
	 * Clears both voice tabs so that only the one set afterwards appears selected.
	 */
	public void setTextViewBg(){
		tv_standard_girl.setBackgroundResource(0);
		male_standard.setBackgroundResource(0);
	}

	//读取语音播报的状态
	public SoundStateEntity getSoundBySex(){
		// An entity is built only when the voice key is non-empty; the switch then defaults to
		// false and the distance to "".
		SoundStateEntity entity = null;
		SharedPreferences sharedPreferences = BaseApp.getSetSp();
		String sex = sharedPreferences.getString("set_sound_sex", "");
		boolean soundState = sharedPreferences.getBoolean("set_sound_state", false);
		String soundKm = sharedPreferences.getString("set_sound_km","");
		if(sex != null && !sex.equals("") ){
			entity = new SoundStateEntity();
			entity.setSexStr(sex);
			entity.setSoundKm(soundKm);
			entity.setSoundState(soundState);
		}
		return entity;
	}

	//存储语音播报的状态
	public void preservationAllSoundState(String str , boolean isSoundState, String soundKm){
		// Writes all three keys in one editor so the stored values always change together.
		SharedPreferences.Editor editor  = BaseApp.getSetSp().edit();
		editor.putString("set_sound_sex", str);
		editor.putBoolean("set_sound_state", isSoundState);
		editor.putString("set_sound_km", soundKm);
		boolean isCommit = false;
		// Retries commit until it reports success, blocking the calling UI thread meanwhile.
		while(!isCommit){
			isCommit = editor.commit();
		}
	}

	/**
	 * 添加响应的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_zero_five:
				// Each distance row sets both the label and the number in BaseApp; rl_two, for
				// example, gives "2km" and 2.0. It then saves the state and shows only its own
				// tick.
				hideAllIcon();
				BaseApp.soundAllKm = "0.5km";
				soundKm = "0.5km";
                BaseApp.soundGapDistance = 0.5;
				preservationAllSoundState(soundSex, isOpenVoice, soundKm);
				iv_complete.setVisibility(View.VISIBLE);
				break;
			case R.id.rl_one:
				hideAllIcon();
				BaseApp.soundAllKm = "1km";
				BaseApp.soundGapDistance = 1.0;
				soundKm = "1km";
				preservationAllSoundState(soundSex, isOpenVoice, soundKm);
				iv_complete_one.setVisibility(View.VISIBLE);
				break;
			case R.id.rl_two:
				hideAllIcon();
				BaseApp.soundAllKm = "2km";
				BaseApp.soundGapDistance = 2.0;
				soundKm = "2km";
				preservationAllSoundState(soundSex, isOpenVoice, soundKm);
				iv_complete_two.setVisibility(View.VISIBLE);
				break;
			case R.id.rl_five:
				hideAllIcon();
				BaseApp.soundAllKm = "5km";
				BaseApp.soundGapDistance = 5.0;
				soundKm = "5km";
				preservationAllSoundState(soundSex, isOpenVoice, soundKm);
				iv_complete_five.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_voice_switch:
				// Flips the switch, saves it and mirrors it in BaseApp.soundSwitch.
				if(!isOpenVoice){
					iv_voice_switch.setImageResource(R.drawable.icon_open_music);
					isOpenVoice = true;
					preservationAllSoundState(soundSex, isOpenVoice, soundKm);
					BaseApp.soundSwitch = true;
				}else{
					iv_voice_switch.setImageResource(R.drawable.icon_close_music);
					isOpenVoice = false;
					preservationAllSoundState(soundSex, isOpenVoice, soundKm);
					BaseApp.soundSwitch = false;
				}
				break;
			case R.id.tv_standard_girl:
				setTextViewBg();
				// Changes the speech voice at once; BaseApp.soundSex is true for the female voice
				// and false for the male one.
				IFlyUtil.getInstance().setIflySound("girl_sound");
				tv_standard_girl.setBackgroundResource(R.drawable.sound_choose_left);
				soundSex = "girl_sound";
				preservationAllSoundState(soundSex, isOpenVoice, soundKm);
				BaseApp.soundSex = true;
				break;
			case R.id.male_standard:
				setTextViewBg();
				IFlyUtil.getInstance().setIflySound("boy_sound");
				male_standard.setBackgroundResource(R.drawable.sound_choose_right);
				soundSex = "boy_sound";
				preservationAllSoundState(soundSex, isOpenVoice, soundKm);
				BaseApp.soundSex = false;
				break;
		}
	}

}
