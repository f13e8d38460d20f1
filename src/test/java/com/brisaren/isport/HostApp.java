package com.brisaren.isport;

import com.brisaren.isport.base.BaseApp;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The host's part: the app's own application, told by the host when a test ends, so that the
 * app's process ends with it (AppHost.end).
 */
public class HostApp extends BaseApp implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        AppHost.end();
    }
}
