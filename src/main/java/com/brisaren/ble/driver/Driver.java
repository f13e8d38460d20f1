package com.brisaren.ble.driver;

import android.bluetooth.BluetoothGatt;

import com.brisaren.ble.BleConnactListener;
import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.perform.Perform;

/**
 * 蓝牙的驱动接口
 * <br/>
 * 定义
 * <ul>
 * <li>服务(每一个服务下可以有很多特性)</li>
 * <li>特性(通过特性可以下发指令相当于http的url)</li>
 * <li>描述(通过描述可以给服务配置启动成功,相当于点击某项启动某项功能)</li>
 * </ul>
 * 
 */
public interface Driver {

	/**
	 * 驱动类型
	 * 
	 * @return
	 */
	public String getType();

	/**
	 * 发送命令
	 * 
	 * @param gatt
	 * @param command
	 */
	public void sendData(BluetoothGatt gatt, BleCommand command);
	/*****
	 * 读取充电状态
	 */
	public void readcharge(BluetoothGatt gatt, BleCommand command);
	
	/**
	 * 创建一条命令数据
	 * 
	 * @param method
	 * @param perform
	 * @return
	 */
	public BleCommand createCommand(String method, Perform perform);

	/**
	 * 连接监听
	 * 
	 * @return
	 */
	public BleConnactListener getBleConnactListener();

}
