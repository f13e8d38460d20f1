/*
 * Callback that reports one boolean success flag through bleSuccessCallBack.
 */
package com.brisaren.isport.interfaces;

public interface MyEquipmentCallBack {
    void bleSuccessCallBack(boolean success);
}
