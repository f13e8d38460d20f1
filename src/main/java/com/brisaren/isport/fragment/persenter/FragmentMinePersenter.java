/*
 * Backs the personal page: it keeps the head-portrait URL in the settings SharedPreferences under
 * USER_HEAD_PORTRAIT, decides whether the view should reload the portrait, builds the fixed menu
 * list and asks the model for the running-plan status. checkUserLogoIsChange compares against the
 * URL that sendUserLogoUrl stored and uses a per-instance first-match flag. The plan status comes
 * back through getPlanOrNotSuccess.
 */
package com.brisaren.isport.fragment.persenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.MineList;
import com.brisaren.isport.bean.RunPlanSate;
import com.brisaren.isport.fragment.model.imp.FragmentMineModelImp;
import com.brisaren.isport.fragment.model.listener.FragMineModel;
import com.brisaren.isport.fragment.model.listener.FragmentMineModelListener;
import com.brisaren.isport.fragment.view.FragmentMineView;

import java.util.ArrayList;

public class FragmentMinePersenter extends BasePersenter<FragmentMineView> implements FragmentMineModelListener {
    /**
     * Starts false for each new presenter and is set only the first time a URL matches the stored
     * one, so that first match still counts as a change.
     */
    private boolean isFristInFragmentMinePersenter;
    private FragMineModel mFragMineModel = new FragmentMineModelImp(this);

    /**
     * Returns true when the URL differs from the stored one or on the first matching call, and
     * false on later matches. Example: stored "a", calls with "a", "a", "b" give true, false,
     * true. If the first call differs, the flag stays false and the next match also returns true.
     * With nothing stored the default "" is compared, so any non-empty URL counts as changed.
     */
    public boolean checkUserLogoIsChange(String urlUserLogo) {
        String userLogoUrl = BaseApp.getSetSp().getString("USER_HEAD_PORTRAIT", "");
        boolean isUserLogoChanged = true;
        /**
         * 对比头像链接
         */
        if (userLogoUrl
                .equals(urlUserLogo)) {
            if (!isFristInFragmentMinePersenter) {
                isUserLogoChanged = true;
                isFristInFragmentMinePersenter = true;
            } else {
                /**
                 * 不需要更换头像
                 */
                isUserLogoChanged = false;
            }
        }
        return isUserLogoChanged;
    }


    /**
     * Builds six menu entries in display order, each with isShowHeaderView false: a literal-label
     * entry, then equipment, concern, collection, settings and common problems. Only the first
     * label is a fixed string; the other five are read through context from string resources, so
     * only those follow the app's locale.
     */
    public ArrayList<MineList> addDataToMineList(Context context) {
        ArrayList<MineList> mineListsDatas = new ArrayList<MineList>();
        @SuppressWarnings("unused")
        MineList mineDateHeader = new MineList();
        MineList mineDate = new MineList();
        mineDate.isShowHeaderView = false;
        mineDate.setMineListIcon(R.drawable.my_icon_integral);
        mineDate.setMineListName("积分记录");
        mineListsDatas.add(mineDate);
        MineList mineDate1 = new MineList();
        mineDate1.isShowHeaderView = false;
        mineDate1.setMineListIcon(R.drawable.my_icon_equipment);
        mineDate1.setMineListName(context.getString(R.string.my_equipment));
        mineListsDatas.add(mineDate1);

        MineList mineDate2 = new MineList();
        mineDate2.isShowHeaderView = false;
        mineDate2.setMineListIcon(R.drawable.my_icon_collection);
        mineDate2.setMineListName(context.getString(R.string.my_concern));
        mineListsDatas.add(mineDate2);

        MineList mineDate3 = new MineList();
        mineDate3.isShowHeaderView = false;
        mineDate3.setMineListIcon(R.drawable.my_icon_collection_new);
        mineDate3.setMineListName(context.getString(R.string.my_collection));
        mineListsDatas.add(mineDate3);

        MineList mineDate4 = new MineList();
        mineDate4.isShowHeaderView = false;
        mineDate4.setMineListIcon(R.drawable.my_icon_set_up);
        mineDate4.setMineListName(context.getString(R.string.set_up));
        mineListsDatas.add(mineDate4);

        MineList mineDate5 = new MineList();
        mineDate5.isShowHeaderView = false;
        mineDate5.setMineListIcon(R.drawable.my_icon_question);
        mineDate5.setMineListName(context.getString(R.string.common_problem));
        mineListsDatas.add(mineDate5);
        return mineListsDatas;
    }

    public void sendUserLogoUrl(String logoUrl) {
        SharedPreferences mSharedPreferences = BaseApp.getSetSp();
        SharedPreferences.Editor eit = mSharedPreferences.edit();
        eit.putString("USER_HEAD_PORTRAIT", logoUrl);
        // commit() writes synchronously, so a checkUserLogoIsChange call made right after sees the
        // new URL; the write happens on the calling thread.
        eit.commit();
    }


    @Override
    public void onRespondError(Throwable exception) {

    }

    /**
     * 查询跑步计划状态
     */
    public void getPlanOrNot(String id) {
        // The model reports the status back through getPlanOrNotSuccess below.
        mFragMineModel.getPlanOrNot(id);
    }

    @Override
    public void getPlanOrNotSuccess(RunPlanSate entity) {
        // The plan status is passed to the view's getPlanDo while a view is attached.
        if (isViewAttached()) {
            mActView.get().getPlanDo(entity);
        }
    }
}
