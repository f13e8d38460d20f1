/*
 * Single public flag telling whether any message exists; false by default.
 */
package com.brisaren.isport.bean;

public class IshasMessageBean {

    public boolean existMsg;
}
