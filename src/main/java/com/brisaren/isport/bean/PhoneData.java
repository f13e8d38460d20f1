/*
 * Movement data: a pace string, an int distance, an int hourly speed and a list of interval
 * coordinates, through accessors.
 */
package com.brisaren.isport.bean;

import java.util.ArrayList;

public class PhoneData {
	private String appointedSpeed;
	private int distance;
	private int hourSpeed;
	
	/**
	 * Package-private list with no initializer, so it is null until setIntervalgeoCoordinates
	 * runs; the getter hands back the same reference.
	 */
	ArrayList<intervalgeoCoordinate> intervalgeoCoordinates;

	public String getAppointedSpeed() {
		return appointedSpeed;
	}
	
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getHourSpeed() {
		return hourSpeed;
	}

	public void setHourSpeed(int hourSpeed) {
		this.hourSpeed = hourSpeed;
	}

	public void setAppointedSpeed(String appointedSpeed) {
		this.appointedSpeed = appointedSpeed;
	}

	public ArrayList<intervalgeoCoordinate> getIntervalgeoCoordinates() {
		return intervalgeoCoordinates;
	}

	public void setIntervalgeoCoordinates(
			ArrayList<intervalgeoCoordinate> intervalgeoCoordinates) {
		this.intervalgeoCoordinates = intervalgeoCoordinates;
	}

   
	
	
}
