/*
 * Holds the fields of one special column: a background int, a name and a content string, each with
 * a plain getter and setter. SpecialColumnAdapter001 reads only the name and the content.
 */
package com.brisaren.isport.adapter;

public class SpecialColumnEntity {
	private int SpecialColumnBg;
	private String SpecialColumnName;
	private String SpecialColumnContext;

	public String getSpecialColumnName() {
		return SpecialColumnName;
	}

	public void setSpecialColumnName(String specialColumnName) {
		SpecialColumnName = specialColumnName;
	}


	public int getSpecialColumnBg() {
		return SpecialColumnBg;
	}

	public void setSpecialColumnBg(int specialColumnBg) {
		SpecialColumnBg = specialColumnBg;
	}

	public String getSpecialColumnContext() {
		return SpecialColumnContext;
	}

	public void setSpecialColumnContext(String specialColumnContext) {
		SpecialColumnContext = specialColumnContext;
	}

}
