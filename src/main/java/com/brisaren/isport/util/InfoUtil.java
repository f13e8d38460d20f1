package com.brisaren.isport.util;

import android.content.Context;

import com.brisaren.isport.JkConfiguration;

import java.util.regex.Pattern;

/**
 * 用户信息工具类: input checks for the account screens and the step and calorie figures derived
 * from the user's data.
 */
public class InfoUtil {

    /** Daily step goal used until the user sets one on the band screen. */
    private static final int DEFAULT_TARGET_STEP = 10000;

    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");
    /** At least one letter and one digit ("密码必须包含字母和数字组合"); the length is checked by the callers. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9]).+$");

    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    public static boolean isPassword(String str) {
        return str != null && PASSWORD.matcher(str).matches();
    }

    public static boolean isPhoneNumberValid(String phoneNumber) {
        return RegexUtils.isMobileExact(phoneNumber);
    }

    /**
     * The user's daily step goal: the one saved by ActEquipmentNewPersenter.saveUserSteps
     * (preferences "userStep", key JkConfiguration.userInfo.USER_STEP), else 10000.
     */
    public static int targetStep(Context context) {
        return context.getSharedPreferences("userStep", Context.MODE_PRIVATE)
                .getInt(JkConfiguration.userInfo.USER_STEP, DEFAULT_TARGET_STEP);
    }

    /**
     * Step length in cm from height and gender: 0.413 of the height for "Female", 0.415
     * otherwise; 170 cm male gives 71.
     */
    public static Integer targetStepDistance(int heightCm, String gender) {
        double factor = JkConfiguration.userInfo.FEMALE.equals(gender) ? 0.413 : 0.415;
        return (int) Math.round(heightCm * factor);
    }

    /**
     * Kilocalories burnt walking the steps, rounded to 0.1: distance (steps x step length of a
     * heightCm tall walker) in km x weight in kg x 1.036, the factor the run services use.
     */
    public static double targetCal(int steps, int weightKg, double heightCm) {
        double km = steps * heightCm * 0.415 / 100000.0;
        return Math.round(weightKg * km * 1.036 * 10) / 10.0;
    }
}
