/*
 * Command object pairing a command string with interfaceList, whose DisplayEntity items each hold
 * one isShow flag; the list reference is stored as passed, so later changes by the caller show
 * here.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

import java.util.ArrayList;

/**
 * 主界面显示切换
 * 
 *
 */
public class PerformDisplaySetting extends Perform {

	public ArrayList<DisplayEntity> interfaceList;

	public PerformDisplaySetting(String perfromCmd,
			ArrayList<DisplayEntity> interfaceList) {
		super();
		this.perfrom = perfromCmd;
		this.interfaceList = interfaceList;

	}

	public static class DisplayEntity {
	
		public boolean isShow;
	}
}
