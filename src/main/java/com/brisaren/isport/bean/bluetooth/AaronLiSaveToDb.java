/*
 * Plain mutable holder whose three public boolean fields each start false until set.
 */
package com.brisaren.isport.bean.bluetooth;

/**
 * 按键的三个信息
 */
public class AaronLiSaveToDb {
    public boolean button_one;
    public boolean button_two;
    public boolean button_three;

}
