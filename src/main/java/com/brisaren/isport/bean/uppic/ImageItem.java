/*
 * Holds one image file path as a public, mutable field.
 */
package com.brisaren.isport.bean.uppic;

public class ImageItem {
	public String path;
	
	public ImageItem(String path) {
		this.path = path;
	}
}
