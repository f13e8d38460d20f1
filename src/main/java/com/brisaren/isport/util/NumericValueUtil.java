package com.brisaren.isport.util;

import java.math.BigDecimal;

public class NumericValueUtil {
    /**
     * 提供有需要保留几位小数
     *
     * @param v1
     * @param v2
     * @param digit 传多少,就保留多少位
     * @return 得到的结果
     */
    public static BigDecimal div_dec(String v1, String v2, int digit) {
        // Same as div; for example div_dec("10", "3", 2) gives 3.33.
        return div(v1, v2, digit);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数  String类型数
     * @param v2    除数 String类型数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商  进行四舍五入,保留几位小数由自己调用
     */
    public static BigDecimal div(String v1, String v2, int scale) {
        // Returns null instead of throwing for a negative scale, text that is not a number, or a
        // zero divisor.
        BigDecimal b1, b2;
        try {
            if (scale < 0) {
                throw new IllegalArgumentException(
                        "The scale must be a positive integer or zero");
            }
            b1 = new BigDecimal(v1);
            try {
                b2 = new BigDecimal(v2);
            } catch (Exception e) {
                return null;
            }
               // Rounds half up, so 1/8 at scale 2 gives 0.13 and 2/3 at scale 0 gives 1.
               return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            return null;
        }


    }

    /**
     * String.valueOf of the number, written out without an exponent and with at least one decimal:
     * 5.0E-4 gives "0.00050" and 1.0E7 gives "10000000.0".
     */
    public static String plainString(double v) {
        String s = String.valueOf(v);
        if (s.contains("E")) {
            BigDecimal plain = BigDecimal.valueOf(v);
            if (plain.scale() < 1) {
                plain = plain.setScale(1);
            }
            s = plain.toPlainString();
        }
        return s;
    }
}
