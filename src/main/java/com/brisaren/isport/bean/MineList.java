package com.brisaren.isport.bean;

import com.brisaren.isport.bean.sportschallenge.DayExerciseData;

/**
 * One row of a list: an icon resource int, a name, a header-view flag and optional day exercise
 * data.
 */
public class MineList {

	private int mineListIcon;
	private String mineListName;
	//是否加个布局
	public boolean isShowHeaderView;
	public DayExerciseData dayExerciseData;
	
	public int getMineListIcon() {
		return mineListIcon;
	}
	public void setMineListIcon(int mineListIcon) {
		this.mineListIcon = mineListIcon;
	}
	public String getMineListName() {
		return mineListName;
	}
	public void setMineListName(String mineListName) {
		this.mineListName = mineListName;
	}
	
}
