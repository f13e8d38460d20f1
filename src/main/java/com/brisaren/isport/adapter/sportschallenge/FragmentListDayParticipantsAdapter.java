/*
 * A BasicAdapter that lists participants of a day challenge, showing each one's nickname, a date,
 * an optional reward and an avatar. Each getBaseHolder call creates a new
 * ListDayParticipantsHolder, which inflates its layout in its constructor. inflateViewAndFindView
 * only returns that view, and bindView fills it from a UsersBean. updateDatas swaps in the whole
 * list reference and refreshes.
 */
package com.brisaren.isport.adapter.sportschallenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseHolder;
import com.brisaren.isport.base.BasicAdapter;
import com.brisaren.isport.bean.sportschallenge.DaySportsParticipantInformation;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.LoadImageUtil;

import java.util.List;

public class FragmentListDayParticipantsAdapter extends BasicAdapter<DaySportsParticipantInformation.UsersBean> {
    public FragmentListDayParticipantsAdapter(Context mContext, List<DaySportsParticipantInformation.UsersBean> mList) {
        super(mContext, mList);
    }

    @Override
    public BaseHolder<DaySportsParticipantInformation.UsersBean> getBaseHolder(int position) {
        return new ListDayParticipantsHolder(position);
    }

    public void updateDatas(List<DaySportsParticipantInformation.UsersBean> mList) {
        // Replaces the inherited mList reference rather than copying the elements, so later
        // changes to the caller's list show up here after a notify.
        this.mList = mList;
        notifyDataSetChanged();
    }

    class ListDayParticipantsHolder extends BaseHolder<DaySportsParticipantInformation.UsersBean> {
        TextView tvNickname;
        TextView articipantsGetMoney;
        ImageView participantsLogo;
        TextView tvArticipantsFinishDay;//完成日期
        View convertView;
        private int position;

        public ListDayParticipantsHolder(int position) {
            this.position = position;
            // The layout is inflated in the constructor, so inflateViewAndFindView has nothing to
            // build and only hands back this view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ada_list_day_participants, null);
            tvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            articipantsGetMoney = (TextView) convertView.findViewById(R.id.articipants_get_money);
            tvArticipantsFinishDay = (TextView) convertView.findViewById(R.id.articipants_finish_day);
            participantsLogo = (ImageView) convertView.findViewById(R.id.participants_logo);
        }

        @Override
        public void bindView(DaySportsParticipantInformation.UsersBean usersBean) {
            convertView.setVisibility(View.VISIBLE);
            // Shows successTime when it is non-zero and otherwise falls back to joinTime. A
            // successTime of 0 means the join date is shown, formatted as "MM-dd".
            if (usersBean.successTime != 0) {
                tvArticipantsFinishDay.setText(DateUtils.getStrTime(usersBean.successTime, "MM-dd"));
            } else {
                tvArticipantsFinishDay.setText(DateUtils.getStrTime(usersBean.joinTime, "MM-dd"));
            }
            tvNickname.setText(usersBean.nickName);
            // A non-zero reward is shown with a currency sign prefix; a reward of 0 hides the
            // money field entirely.
            if(usersBean.rewardMoney!=0){
                articipantsGetMoney.setText("¥" + String.valueOf(usersBean.rewardMoney));
            }else{
                articipantsGetMoney.setVisibility(View.GONE);
            }


            // The avatar is loaded from headShot, with default_avatar passed to LoadImageUtil
            // alongside it.
            LoadImageUtil.getInstance().load(mContext,usersBean.headShot,participantsLogo, R.drawable.default_avatar);
        }

        @Override
        public View inflateViewAndFindView(int position) {
            return convertView;
        }
    }
}
