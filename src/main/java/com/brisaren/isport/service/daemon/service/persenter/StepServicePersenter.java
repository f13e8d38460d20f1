/*
 * Restores and saves the step count and the service run time through SharedPreferences. A stored
 * phone-time string decides whether saved values still apply. initStep keeps the saved values only
 * when that string equals the current one, writing the count into StepDetectorMain's static fields
 * and returning the run time. saveDatas writes the current static count, the phone time and
 * IndoorRunningService.serviceRunTime back. The model built in the constructor is never called
 * here.
 */
package com.brisaren.isport.service.daemon.service.persenter;

import android.content.SharedPreferences;

import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.service.daemon.sensor.StepDetectorMain;
import com.brisaren.isport.service.daemon.service.IndoorRunningService;
import com.brisaren.isport.service.daemon.service.model.Imp.StepServiceModelImp;
import com.brisaren.isport.service.daemon.service.model.StepServiceModel;
import com.brisaren.isport.service.daemon.service.model.listener.StepServiceModelListener;
import com.brisaren.isport.service.daemon.service.view.StepServiceView;
import com.brisaren.isport.util.PhoneMessageUtil;

public class StepServicePersenter extends BasePersenter<StepServiceView> implements StepServiceModelListener {
    private StepServiceModel serModel;

    public StepServicePersenter() {
        serModel = new StepServiceModelImp(this);
    }

    public long initStep( SharedPreferences stepSharedPreferences ){
        /**
         * 步数统计
         */
        String step = stepSharedPreferences.getString("step_number", "");
        String phoneTime = stepSharedPreferences.getString("phone_time", "");
        String nowPhoneTime = PhoneMessageUtil.getPhoneTime();
         long serviceRunTime = stepSharedPreferences.getLong("service_run_time", 0);
        // Example: saved "1200" with a matching phone_time restores 1200; a changed phone time or
        // a missing step resets the count to 0.
        if (!step.equals("") && phoneTime.equals(nowPhoneTime)) {
            // saveDatas writes the count as a decimal int string, so this parse gets a number.
            StepDetectorMain.mCurrentStepNumber = Integer.parseInt(step);
        } else {
            StepDetectorMain.mCurrentStepNumber = 0;
        }
        StepDetectorMain.nowPhoneTime = nowPhoneTime;
        long mRunTime = 0;
        // Run time is returned only when it is nonzero and the phone time matches; otherwise the
        // caller gets 0.
        if (0 != serviceRunTime && phoneTime.equals(nowPhoneTime)) {
            mRunTime = serviceRunTime;
        }
        return mRunTime;
    }

    public void saveDatas(SharedPreferences stepSharedPreferences ) {

        String phoneTime = PhoneMessageUtil.getPhoneTime();
        SharedPreferences.Editor editor = stepSharedPreferences.edit();
        editor.putString("step_number", "" + StepDetectorMain.mCurrentStepNumber);
        editor.putString("phone_time", phoneTime);
        editor.putLong("service_run_time", IndoorRunningService.serviceRunTime);
        // commit writes synchronously, so the values are stored before the next initStep reads
        // them.
        editor.commit();
    }

};
