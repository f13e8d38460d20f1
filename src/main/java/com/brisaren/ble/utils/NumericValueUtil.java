/*
 * Decimal division helpers that return null on failure; div_dec only forwards to div.
 */
package com.brisaren.ble.utils;

import java.math.BigDecimal;

public class NumericValueUtil {
    public static BigDecimal div_dec(String v1, String v2, int digit) {
        return div(v1, v2, digit);
    }

    /**
     * Rounds half-up to scale places, e.g. div("10", "3", 2) gives 3.33. A negative scale,
     * unparseable text or a zero divisor returns null, never an exception.
     */
    public static BigDecimal div(String v1, String v2, int scale) {
        BigDecimal b = null;
        try {
            if (scale < 0) {
                throw new IllegalArgumentException("The scale must be a positive integer or zero");
            }
            BigDecimal b1 = new BigDecimal(v1);
            try {
                BigDecimal b2 = new BigDecimal(v2);
                b = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
            } catch (Exception ex2) {

            }
        } catch (Exception ex) {
        }
        return b;
    }
}
