/*
 * Shows the user's messages as a paged list with pull-to-refresh, load-more, swipe-to-delete per
 * row and clear-all. The presenter is asked for page 0 in initEvent and answers through
 * onRequestSuccess, onDeleteMsgSuccess and onCleanMsgSuccess. Those callbacks edit the shared
 * mMsglist and push it to the adapter. The isFirstRequest, isRefresh and isLoadingMore flags
 * decide whether a page replaces or extends that list. Tapping a row opens another screen under
 * request code 25 or 26, and its result edits the list, which onResume then shows.
 */
package com.brisaren.isport.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActMsgListPersenter;
import com.brisaren.isport.activity.view.ActMsgListView;
import com.brisaren.isport.adapter.MessagePromptAdapter;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.MsgInfoBean;
import com.brisaren.isport.bean.SortResultBean;
import com.brisaren.isport.bean.topic.PageSateBean;
import com.brisaren.isport.uppic.view.SmoothDeleteListView;
import com.brisaren.isport.util.PublicBox;
import com.brisaren.isport.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessageList extends BaseMVPActivity<ActMsgListView, ActMsgListPersenter> implements
		View.OnClickListener, ActMsgListView{
	protected static  final String TAG =null;
	private ImageView iv_back;
	private ImageView iv_history_record;
	private TextView tv_titile_name;
	private TextView tvCleanMsg;
	private SmoothDeleteListView mMsgLv;
	private MessagePromptAdapter mMessagePromptAdapter;
	private View noMsgView;

	// 每页获取12条数据
	private final int PAGE_SIZE = 12;

	/**
	 * At most one of refresh and load-more is in flight: the listener drops new gestures while
	 * either flag is set, and onRequestSuccess or showNomore clears it.
	 */
	private boolean isRefresh = false;
	private boolean isLoadingMore = false;
	private boolean isFirstRequest = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		initView();
		initEvent();
	}

	// 下拉刷新
	RefreshListView.OnRefreshListener mOnRefreshListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onDownPullRefresh() {
			if (isRefresh || isLoadingMore) {
				return;
			}
			isRefresh = true;
			// A refresh always reloads page 0, and onRequestSuccess replaces the list with it.
			mActPersenter.requestMsgList(0, PAGE_SIZE);
		}

		@Override
		public void onLoadingMore() {
			if (isRefresh || isLoadingMore) {
				return;
			}
			isLoadingMore = true;
			// Paging comes from the last response; after page 0 (number 0) with last false, this
			// asks for page 1 of 12 items. On the last page no request is made.
			if (mMsgSate.last) {
				showNomore();
			} else {
				mActPersenter.requestMsgList(mMsgSate.number + 1, PAGE_SIZE);
			}
		}
	};

	private void showNomore() {
		// 模拟上拉 刷新逻辑
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				isLoadingMore = false;
				showToast(getResources().getString(R.string.there_nomore));
				mMsgLv.onLoadMoreComplete();
			}
		}, 500);
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
		tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
		tvCleanMsg = (TextView) findViewById(R.id.tv_hide_word);
		mMsgLv = (SmoothDeleteListView) findViewById(R.id.lv_message_list);
		noMsgView = findViewById(R.id.view_no_message);
	}

	/**
	 * Paging state of the newest response, read by onLoadingMore; mMsglist is the one list the
	 * adapter is fed from.
	 */
	private PageSateBean mMsgSate = new PageSateBean();
	private List<MsgInfoBean> mMsglist = new ArrayList<MsgInfoBean>();
	/**
	 * Set in onActivityResult and consumed in onResume, where the adapter is refreshed once.
	 */
	boolean isAuditResult=false;
	boolean isDeleteResult=false;
	@Override
	public void initEvent() {
		super.initEvent();
		// isFirstRequest is still true here, so this response replaces the list.
		mActPersenter.requestMsgList(0, PAGE_SIZE);

		iv_back.setOnClickListener(this);
		iv_history_record.setVisibility(View.GONE);

		tv_titile_name.setText(R.string.message_list);
		tvCleanMsg.setText(R.string.clean_empty);
		tvCleanMsg.setVisibility(View.VISIBLE);
		tvCleanMsg.setAlpha(1.0f);
		tvCleanMsg.setOnClickListener(this);

		mMessagePromptAdapter = new MessagePromptAdapter(this, null) {
			public void deleteMsg(final int pos,final MsgInfoBean item) {
				PublicBox.ideSlectionBox(getResources().getString(R.string.ensure_do_delete), ActivityMessageList.this, getResources().getString(R.string.confirm), getResources().getString(R.string.cancle), new PublicBox.BoxCallback() {
					@Override
					public void ensure() {
						// Only the presenter is asked here; the row leaves mMsglist in
						// onDeleteMsgSuccess, and cancel just closes the swiped row.
						mActPersenter.doDeleteMsg(pos, item);
					}
					@Override
					public void cancel() {
						mMsgLv.turnToNormal();
					}
				});
			}

			@Override
			public void turnToNormal() {
				mMsgLv.turnToNormal();
			}
		};
		mMsgLv.setAdapter(mMessagePromptAdapter);
		mMsgLv.setOnRefreshListener(mOnRefreshListener); 
		mMsgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mMsgLv.canClick()){
					// Subtracts one from the list view position to get the adapter index, so a tap
					// at position 3 reads message 2.
					MsgInfoBean item = (MsgInfoBean) mMessagePromptAdapter.getItem(position-1);
					switch (item.type) {
					case "AUDIT":
						Intent intent = new Intent(ActivityMessageList.this,ActivityAuditManagement.class);
						intent.putExtra("un_view_number", item.unViewNum);
						startActivityForResult(intent, 26);
						break;
					case "TOPIC":
					case "COMMENT":
						((MsgInfoBean)mMsglist.get(position-1)).unViewNum=0;
						mMessagePromptAdapter.updateDatas(mMsglist);
						intent = new Intent(ActivityMessageList.this,ActivityTopicUserDynamics.class);
						intent.putExtra("dynamic_id", String.valueOf(item.id));
						intent.putExtra("dynamic_master_id", BaseApp.userId);
						intent.putExtra("index_position", position-1);
						startActivityForResult(intent, 25);
						break;
					default:
						break;
					}
				}
			}
		});
	}
	@Override
	public void onDeleteMsgSuccess(int pos, String result) {
		// Drops an index that no longer fits the list, for example one kept across a refresh.
		if(mMsglist.size()>pos){
			mMsglist.remove(pos);
			setCleanClick();
			mMessagePromptAdapter.updateDatas(mMsglist);
			mMsgLv.turnToNormal();
		}	
	}
	private void setCleanClick() {
		// An empty list dims and disables the clear button and swaps the list for the empty-state
		// view.
		boolean isClick=mMsglist.size() == 0 ? false :true;
		tvCleanMsg.setClickable(isClick);
		mMsgLv = (SmoothDeleteListView) findViewById(R.id.lv_message_list);
		noMsgView = findViewById(R.id.view_no_message);
		if(isClick){
			tvCleanMsg.setAlpha(1.0f);
			mMsgLv.setVisibility(View.VISIBLE);
			noMsgView.setVisibility(View.GONE);
		}else{
			tvCleanMsg.setAlpha(0.3f);	
			mMsgLv.setVisibility(View.GONE);
			noMsgView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.tv_hide_word:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Clearing goes through the presenter; the local list is emptied only in
			// onCleanMsgSuccess.
			builder.setMessage("提示 \n\n确认要清空列表吗？")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, final int id) {
									dialog.dismiss();
									mActPersenter.doCleanMsg();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, final int id) {
										dialog.cancel();
									}
								});
			final AlertDialog alert = builder.create();
			alert.show();
			break;
		default:
			break;
		}
	}
	@Override
	public void onCleanMsgSuccess(String result) {
		mMsglist.clear();
		mMessagePromptAdapter.updateDatas(mMsglist);
		setCleanClick();
	}

	@Override
	public void onRequestSuccess(SortResultBean<MsgInfoBean> mMsgInfos) {		
		// Paging state is stored before branching so the next load-more uses this page's number
		// and last flag.
		mMsgSate.setState(mMsgInfos.last,mMsgInfos.totalPages,mMsgInfos.totalElements,mMsgInfos.numberOfElements,mMsgInfos.first,mMsgInfos.size,mMsgInfos.number);
		// The first load or a refresh replaces the list, and a load-more appends to it. A response
		// with none of these flags set only updates paging and redraws.
		if (isFirstRequest || isRefresh) {
			if (isRefresh) {
				mMsgLv.onRefreshComplete();
			} 
			isFirstRequest = false;
			isRefresh = false;

			mMsglist.clear();
			// Null or empty content leaves the list empty, which setCleanClick shows as the empty
			// view.
			if (mMsgInfos.content != null && mMsgInfos.content.size() > 0) {
				mMsglist.addAll(mMsgInfos.content);
			}

		} else if (isLoadingMore) {
			mMsgLv.onLoadMoreComplete();
			isLoadingMore = false;
			if (mMsgInfos.content != null && mMsgInfos.content.size() > 0) {
				mMsglist.addAll(mMsgInfos.content);
			}
		}
		setCleanClick();
		mMessagePromptAdapter.updateDatas(mMsglist);
	}

	@Override
	protected ActMsgListPersenter createPersenter() {
		return new ActMsgListPersenter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 25:
			// Result 35 from the dynamics screen asks the presenter to delete the message at the
			// returned index; -1 means no index came back.
			if (resultCode == 35) {
				String dynamicId = data.getStringExtra("dynamic_id");
				int indexPosition =data.getIntExtra("index_position", -1);
				if(indexPosition!=-1){
					mActPersenter.doDeleteMsg(indexPosition, mMsglist.get(indexPosition));
					isDeleteResult=true;
				}
				
			}
			break;
		case 26:
			if(resultCode ==26){		
				// The returned unread count is written to the first list entry.
				mMsglist.get(0).unViewNum = data.getIntExtra("un_view_number", 0);				
				isAuditResult =true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// The audit branch is checked first, so if both flags are set the delete refresh waits for
		// the next resume.
		if(isAuditResult&&mMsglist!=null&&mMsglist.size()>0&&mMessagePromptAdapter!=null){
			mMessagePromptAdapter.updateDatas(mMsglist);
			isAuditResult=false;
		}else if(isDeleteResult&&mMsglist!=null&&mMsglist.size()>0&&mMessagePromptAdapter!=null){
			mMessagePromptAdapter.updateDatas(mMsglist);
			isDeleteResult=false;
		}
		super.onResume();
	}

}
