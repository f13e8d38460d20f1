/*
 * Fragment base with toast helpers and two network checks for subclasses. netError shows a dialog
 * that offers to open the network settings, but only when the shared AllocationApi flags say the
 * network is down and no hint is showing yet. checkNet queries the device directly and shows a
 * toast when there is no connection.
 */
package com.brisaren.isport.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.util.NetUtils;

public class BaseFragment extends Fragment {
    public static final String LTAG = BaseFragment.class.getSimpleName();

    public void showToast(String toast) {

        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int toast) {
        Toast.makeText(getActivity(), getResources().getString(toast), Toast.LENGTH_SHORT).show();
    }


    /**
     * Sets isShowHint before showing the dialog, and this class never clears it, so later calls
     * return early while it stays true.
     */
    public void netError() {
        if (AllocationApi.isNetwork) {
            return;
        }
        if (AllocationApi.isShowHint) {
            return;
        }
        AllocationApi.isShowHint = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("提示 \n\n" + "目前处于无网络状态，是否立即开启网络！")
                .setCancelable(false)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Hands the user to NetUtils to turn the network on; the negative button
                        // only closes the dialog.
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

    public boolean checkNet() {
        // Checks with the application context from BaseApp rather than the fragment's activity.
        if (!NetUtils.hasNetwork(BaseApp.getApp())) {
            showToast(R.string.please_check_that_your_network_is_connected);
            return false;
        }
        return true;

    }
}
