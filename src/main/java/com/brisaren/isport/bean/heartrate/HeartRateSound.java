/*
 * Holds a color area as text together with its numeric index.
 */
package com.brisaren.isport.bean.heartrate;

public class HeartRateSound {

    public String colorArea;
    public int colorAreaIndex;
}
