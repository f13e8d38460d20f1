/*
 * Shows a fixed rank table of three tiers built in memory, with a progress bar set to a constant
 * 80; no data is fetched. onCreate registers the activity with BaseApp, binds the views and the
 * back button, then fills the list from initData and attaches it to the list view.
 */
package com.brisaren.isport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.adapter.MyRankAdapter;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.MyRankEntity;

import java.util.ArrayList;

public class ActivityMyRank extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back,iv_history_record;
    private TextView tv_titile_name;
    private ListView lv_my_rank;
    private MyRankAdapter myRankAdapter;
    private ArrayList<MyRankEntity> myRankEntitys;
    private ProgressBar pb_progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	BaseApp.addActivity(this);
    	setContentView(R.layout.activity_my_rank);
    	initView();
		initEvent();
		initData();
    	// initData has just built the list with three entries, so the adapter is always created
    	// here.
    	if(myRankEntitys!=null ||myRankEntitys.size()!=0 )
		{
			myRankAdapter = new MyRankAdapter(ActivityMyRank.this, myRankEntitys);
			lv_my_rank.setAdapter(myRankAdapter);
		}
    }
    /**
     * 初始化模拟假数据
     */
	private void initData() {
		// The three tiers run in ascending order, and their minute ranges are display text: under
		// 600, 600 to 2400, and over 2400. The explanation texts repeat one sentence to different
		// lengths.
		myRankEntitys = new ArrayList<MyRankEntity>();
		MyRankEntity myRankEntity = new MyRankEntity();
		myRankEntity.setGradeName("初阶跑者");
		myRankEntity.setGradeData("<600min");
		myRankEntity.setGradeExplain("在此级别的会员会有哪些特权或者优惠便利");
		myRankEntitys.add(myRankEntity);
		MyRankEntity myRankEntity_2 = new MyRankEntity();
		myRankEntity_2.setGradeName("中阶跑者");
		myRankEntity_2.setGradeData("<600-2400min");
		myRankEntity_2.setGradeExplain("在此级别的会员会有哪些特权或者优惠便利在此级别的会员会有哪些特权或者优惠便利在此级别的会员会有哪些特权或者优惠便利");
		myRankEntitys.add(myRankEntity_2);
		MyRankEntity myRankEntity_3 = new MyRankEntity();
		myRankEntity_3.setGradeName("高阶跑者");
		myRankEntity_3.setGradeData(">2400min");
		myRankEntity_3.setGradeExplain("在此级别的会员会有哪些特权或者优惠便利在此级别的会员会有哪些特权或者优惠便利在此级别的会员会有哪些特权或者优惠便利在此级别的会员会有哪些特权或者优惠便利在此级别的会员会有哪些特权或者优惠便利");
		myRankEntitys.add(myRankEntity_3);
	}
	
	
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
		tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
		lv_my_rank = (ListView) findViewById(R.id.lv_my_rank);
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		tv_titile_name.setText(R.string.my_rank);
		// INVISIBLE hides the title bar's right icon but keeps its space.
		iv_history_record.setVisibility(View.INVISIBLE);
		iv_back.setOnClickListener(this);
		// The bar always shows 80; the value does not come from the tiers.
		pb_progressbar.setProgress(80);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}
	
	
}
