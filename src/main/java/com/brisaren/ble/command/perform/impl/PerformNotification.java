package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

/**
 * 消息通知
 * 
 */
public class PerformNotification extends Perform {


}
