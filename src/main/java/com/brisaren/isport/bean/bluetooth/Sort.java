/*
 * Holds one date string behind a getter and setter, while the field itself is package-private.
 */
package com.brisaren.isport.bean.bluetooth;

public class Sort {
    String date;
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


}
