/*
 * Shows the participant list returned by getListDayParticipantsIng. It takes the activity id from
 * the hosting activity and requests the list when the view is created; the success callback fills
 * the ListView and adds a footer with the total joiner count.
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
import com.brisaren.isport.fragment.persenter.FragListDayParticipantsIngPersenter;
import com.brisaren.isport.fragment.view.FragListDayParticipantsIngView;

/**
 * 当天运动挑战参与者列表fragment
 */
public class FragmentListDayParticipantsIng extends BaseMVPFragment<FragListDayParticipantsIngView, FragListDayParticipantsIngPersenter> implements FragListDayParticipantsIngView {

    private View view;
    private ListView lvPartsing;
    private ActivityListDayParticipants mActivityListDayParticipants;
    private FragmentListDayParticipantsAdapter mFragmentListDayParticipantsAdapter;
    private View footView;
    private TextView tvFootView;

    @Override
    protected FragListDayParticipantsIngPersenter createPersenter() {
        return new FragListDayParticipantsIngPersenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listday_partici_pantsing, null);
        initView();
        initEvent();
        getListRankingIng();

        return view;
    }

    private void getListRankingIng() {
        if (mActivityListDayParticipants == null) {
            // The host must be an ActivityListDayParticipants or the cast throws; the reference is
            // kept once found.
            mActivityListDayParticipants = (ActivityListDayParticipants) getActivity();
        }
        // An activityId of -1 means no request is made, so the list and footer stay empty.
        if (mActivityListDayParticipants.activityId != -1) {
            mFragPersenter.getListDayParticipantsIng(String.valueOf(mActivityListDayParticipants.activityId));
        }
    }

    private void initView() {
        lvPartsing = (ListView) view.findViewById(R.id.lv_partsing);
    }

    private void initEvent() {
        footView = View.inflate(getContext(), R.layout.footer_particpantsing, null);
        // The footer is only inflated here; it is attached to the list in the success callback.
        tvFootView = (TextView) footView.findViewById(R.id.tv_foot_view);
    }

    @Override
    public void getListDayParticipantsIngSuccess(DaySportsParticipantInformation mDaySportsParticipantInformation) {
        if (mDaySportsParticipantInformation != null) {
            mFragmentListDayParticipantsAdapter = new FragmentListDayParticipantsAdapter(getActivity(), mDaySportsParticipantInformation.users);
            lvPartsing.setAdapter(mFragmentListDayParticipantsAdapter);
            // The footer is added after setAdapter, so it shows only once data has loaded; its
            // count text is set just below.
            lvPartsing.addFooterView(footView);

            //设置尾布局显示内容
            tvFootView.setText("共" + mDaySportsParticipantInformation.totalJoiner + "人参加");
        }
    }

    @Override
    public void onRespondError(String message) {
        // Presenter errors are shown as a toast with the given message, and the list is left
        // unchanged.
        showToast(message);
    }
}
