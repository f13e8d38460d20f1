/*
 * Wraps one shared iFlytek speech synthesizer that reads text aloud. The private constructor,
 * reached only through getInstance, registers the SDK with the application context. It then
 * creates the synthesizer with fixed voice, speed, volume and cloud-engine settings, and calls
 * getSpSoundSex to apply any voice stored in the settings preferences. showSound speaks a string
 * with those parameters, and setIflySound can change the voice afterwards on the same synthesizer.
 */
package com.brisaren.isport.util;

import android.os.Bundle;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.brisaren.isport.base.BaseApp;

public class IFlyUtil {
    public static IFlyUtil instance;
    private SpeechSynthesizer mTts;

    private IFlyUtil() {
        SpeechUtility.createUtility(BaseApp.getApp(), SpeechConstant.APPID + "=YOUR_IFLYTEK_APP_ID");
        mTts = SpeechSynthesizer.createSynthesizer(BaseApp.getApp(), null);
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        mTts.setParameter(SpeechConstant.SPEED, "30");
        mTts.setParameter(SpeechConstant.VOLUME, "100");
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // Runs last so that a stored voice overrides the default xiaoyan set above.
        getSpSoundSex();

    }

    /**
     * 提供单例模式
     *
     * @return
     */
    public static IFlyUtil getInstance() {
        if (instance == null) {
            synchronized (IFlyUtil.class) {
                if (instance == null) {
                    instance = new IFlyUtil();
                }
            }
        }

        return instance;
    }

    /**
     * 文字转语音播报方法
     *
     * @param strSoundData 需要播报的字符串数据
     */
    public void showSound(String strSoundData) {
        // The listener leaves every callback empty, so completion and errors are not reported to
        // the caller.
        mTts.startSpeaking(strSoundData, new SynthesizerListener() {
            // 会话结束回调接口，没有错误时，error为null
            @Override
            public void onCompleted(SpeechError speechError) {

            }

            @Override
            public void onSpeakBegin() {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {
            }

            // 会话事件回调接口
            @Override
            public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

            }

            // 合成进度
            @Override
            public void onSpeakProgress(int i, int i1, int i2) {
            }

        });
    }


    /**
     * 提供发音人的性别播报
     *
     * @param soundSex 性别string,有男声和女声
     */
    public void setIflySound(String soundSex) {
        // Only girl_sound and boy_sound change the voice; any other string keeps the current one,
        // and a null argument throws NullPointerException in the switch.
        switch (soundSex) {
            case "girl_sound":
                mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
                break;
            case "boy_sound":
                mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyu");
                break;

            default:

                break;


        }
    }

    //获取sp中的语音播报
    public void getSpSoundSex() {
        String gender = BaseApp.getSetSp().getString("set_sound_sex", "");
        // An empty value means nothing was stored, so the constructor's default voice stays.
        if (!gender.equals("")) {
            setIflySound(gender);
        }
    }

}
