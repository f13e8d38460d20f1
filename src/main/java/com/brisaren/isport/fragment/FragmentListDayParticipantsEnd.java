/*
 * Shows the participant list returned by getListDayParticipantsEnd. On view creation it takes the
 * activity id from the hosting activity and asks the presenter for the list; the success callback
 * fills the ListView and puts the total joiner count in a footer.
 */
package com.brisaren.isport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.sportschallenge.ActivityListDayParticipants;
import com.brisaren.isport.adapter.sportschallenge.FragmentListDayParticipantsAdapter;
import com.brisaren.isport.base.mvp.BaseMVPFragment;
import com.brisaren.isport.bean.sportschallenge.DaySportsParticipantInformation;
import com.brisaren.isport.fragment.persenter.FragListDayParticipantsEndPersenter;
import com.brisaren.isport.fragment.view.FragListDayParticipantsEndView;

/**
 * 当天运动挑战已结束参与者列表fragment
 */
public class FragmentListDayParticipantsEnd extends BaseMVPFragment<FragListDayParticipantsEndView, FragListDayParticipantsEndPersenter> implements FragListDayParticipantsEndView {

    private View view;
    private ListView lvPartsEnd;
    private ActivityListDayParticipants mActivityListDayParticipants;
    private FragmentListDayParticipantsAdapter mFragmentListDayParticipantsAdapter;
    private View footView;
    private TextView tvFootView;

    @Override
    protected FragListDayParticipantsEndPersenter createPersenter() {
        return new FragListDayParticipantsEndPersenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listday_partici_pantsend, null);
        initView();
        initEvent();
        getListRankingEnd();
        return view;
    }

    private void initView() {
        lvPartsEnd = (ListView) view.findViewById(R.id.lv_partsend);
    }

    private void initEvent() {
        footView = View.inflate(getContext(), R.layout.footer_particpantsing, null);
        tvFootView = (TextView) footView.findViewById(R.id.tv_foot_view);
        // The footer is attached before any adapter is set, so it is already in place when data
        // arrives; the success callback only changes its text.
        lvPartsEnd.addFooterView(footView);
    }


    private void getListRankingEnd() {
        // The host must be an ActivityListDayParticipants or this cast throws; the reference is
        // kept for later calls.
        if (mActivityListDayParticipants == null) {
            mActivityListDayParticipants = (ActivityListDayParticipants) getActivity();
        }
        // An activityId of -1 skips the request, leaving the list empty and the footer text
        // unchanged.
        if (mActivityListDayParticipants.activityId != -1) {
            mFragPersenter.getListDayParticipantsEnd(String.valueOf(mActivityListDayParticipants.activityId));
        }
    }


    @Override
    public void getListDayParticipantsEndSuccess(DaySportsParticipantInformation mDaySportsParticipantInformation) {
        // A null result is ignored; otherwise a new adapter built from users replaces any earlier
        // one.
        if (mDaySportsParticipantInformation != null) {
            mFragmentListDayParticipantsAdapter = new FragmentListDayParticipantsAdapter(getActivity(), mDaySportsParticipantInformation.users);
            lvPartsEnd.setAdapter(mFragmentListDayParticipantsAdapter);

            //设置尾布局显示的内容
            tvFootView.setText("已有" + mDaySportsParticipantInformation.totalJoiner + "人获得返现");
        }
    }


    @Override
    public void error(Throwable exception) {
        // Failures only show the exception message as a toast; the list stays as it was.
        showToast(exception.getMessage());
    }
}
