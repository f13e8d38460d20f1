/*
 * Command object pairing a command string with a list of AaronLiEntity items, each holding only an
 * isShow flag; the list reference is stored as passed.
 */
package com.brisaren.ble.command.perform.impl;

import com.brisaren.ble.command.perform.Perform;

import java.util.ArrayList;

/**
 * 主界面显示切换
 * 
 *
 */
public class PerformAaronLi extends Perform {

	public ArrayList<AaronLiEntity> mAaronLiEntity;

	public PerformAaronLi(String perfromCmd,
						  ArrayList<AaronLiEntity> mAaronLiEntity) {
		super();
		this.perfrom = perfromCmd;
		this.mAaronLiEntity = mAaronLiEntity;

	}

	public static class AaronLiEntity {
	
		public boolean isShow;
	}
}
