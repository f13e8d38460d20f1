/*
 * Warning level and value, both kept as strings rather than numbers.
 */
package com.brisaren.isport.bean.heartrate;

public class Warn {
    /**
     * lever : 强
     * value : 5
     */

    public String lever;
    public String value;
}
