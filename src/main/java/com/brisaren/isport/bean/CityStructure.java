/*
 * Pairs a province name with its list of city names, both package-private fields.
 */
package com.brisaren.isport.bean;

import java.util.List;

public class CityStructure {
	String provinceNameState;
	List<String> Cities;
}
