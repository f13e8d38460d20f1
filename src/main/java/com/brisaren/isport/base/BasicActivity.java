/*
 * FragmentActivity base that reports each screen's session and page start and end to MobclickAgent
 * analytics, named by the concrete subclass.
 */
package com.brisaren.isport.base;

import android.support.v4.app.FragmentActivity;

import com.brisaren.isport.util.Logger;
import com.umeng.analytics.MobclickAgent;

public class BasicActivity extends FragmentActivity {
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        String name = this.getClass().getName();
        Logger.i("tag", name);
        // Pairs with onPageStart in onResume under the same class name.
        MobclickAgent.onPageEnd(name);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        String name = this.getClass().getName();
        MobclickAgent.onPageStart(name);
    }
}
