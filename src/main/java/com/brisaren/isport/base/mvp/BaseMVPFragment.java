/*
 * Fragment base that owns a presenter while the fragment is attached and shows errors from it.
 * onAttach creates the presenter through createPersenter and attaches this fragment as its view
 * before calling super, and onDetach detaches it. The cast to V is unchecked, so subclasses must
 * implement V.
 */
package com.brisaren.isport.base.mvp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.base.BaseFragment;
import com.brisaren.isport.util.NetUtils;

/**
 * 需要使用到MVP 的Fragment基类继承
 */
public abstract  class BaseMVPFragment<V extends BaseView, P extends BasePersenter<V>> extends BaseFragment implements BaseView{
    public P mFragPersenter;

    @Override
    public void onAttach(Context context) {
        // createPersenter may return null; then nothing is attached and mFragPersenter stays null.
        mFragPersenter = createPersenter();
        if (mFragPersenter != null) {
            mFragPersenter.attach((V) this);
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        if (mFragPersenter != null) {
            mFragPersenter.detach();
        }
        super.onDetach();
    }


    /**
     * 创建和Fragment绑定的Persenter，及初始化创建persenter对象，
     * 必须重写，空implements 即可
     */
    protected abstract P createPersenter();

    @Override
    public void onRespondError(String message) {
        if (!AllocationApi.isNetwork && !AllocationApi.isShowHint) {
            AllocationApi.isShowHint = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("提示 \n\n" + "目前处于无网络状态，是否立即开启网络！")
                    .setCancelable(false)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            NetUtils.openNet(getActivity());
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();

            alert.show();
        }
        showToast(message);
    }

}
