/*
 * Holds a single mobile number string.
 */
package com.brisaren.isport.bean.assets;

public class Mobile {

    public String mobile;
}
