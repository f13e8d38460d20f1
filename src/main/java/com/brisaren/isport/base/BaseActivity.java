package com.brisaren.isport.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.Toast;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.NetProgressObservable;
import com.brisaren.isport.util.IFlyUtil;
import com.brisaren.isport.util.NetUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the plain activities and of BaseMVPActivity. Observables that a subclass joins reach
 * onObserverChange on the UI thread. While the activity is in front it also follows
 * NetProgressObservable: what 1 shows a progress dialog with the text in obj, what 2 hides it.
 */
public class BaseActivity extends BasicActivity implements Observer {
    protected final String LTAG = this.getClass().getSimpleName();

    private ProgressDialog progressDialog;

    @Override
    protected void onResume() {
        super.onResume();
        NetProgressObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onPause() {
        // A page that is left keeps no progress dialog, and the next page in front takes over.
        NetProgressObservable.getInstance().deleteObserver(this);
        hideProgress();
        super.onPause();
    }

    /**
     * 事件初始化，子类按需重写
     */
    public void initEvent() {
    }

    @Override
    public void update(final Observable o, final Object arg) {
        if (o instanceof NetProgressObservable) {
            if (!(arg instanceof Message)) {
                return;
            }
            // Read now: the message may be reused once notifyObservers returns.
            final int what = ((Message) arg).what;
            final Object text = ((Message) arg).obj;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (what == 1) {
                        showProgress(text == null ? null : text.toString());
                    } else if (what == 2) {
                        hideProgress();
                    }
                }
            });
            return;
        }
        // Notifications come from BLE and service threads; subclasses touch views here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onObserverChange(o, arg);
            }
        });
    }

    /**
     * 观察者回调，运行在主线程，子类按需重写
     */
    public void onObserverChange(Observable o, Object arg) {
    }

    private void showProgress(String text) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(text);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    /** Callable from any thread (e.g. a download task): the toast is shown on the UI thread. */
    public void showToast(final int toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, getResources().getString(toast), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns false and shows a toast when there is no network, so callers should skip their
     * request.
     */
    public boolean checkNet() {
        if (!NetUtils.hasNetwork(BaseApp.getApp())) {
            showToast(R.string.please_check_that_your_network_is_connected);
            return false;
        }
        return true;
    }

    /**
     * Shows the offline dialog on the given page, once until other code clears isShowHint (the
     * same flag BaseFragment.netError uses).
     */
    public void netError(final Activity activity) {
        if (AllocationApi.isNetwork || AllocationApi.isShowHint || activity.isFinishing()) {
            return;
        }
        AllocationApi.isShowHint = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("提示 \n\n" + "目前处于无网络状态，是否立即开启网络！")
                .setCancelable(false)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        NetUtils.openNet(activity);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * 在主线程播放语音；语音开关（BaseApp.soundSwitch）关闭时不播放
     */
    public void playText(final String string) {
        if (!BaseApp.soundSwitch) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IFlyUtil.getInstance().showSound(string);
            }
        });
    }

    public void playText(int resId) {
        playText(getResources().getString(resId));
    }
}
