/*
 * Declares five fetches that take no arguments and return nothing.
 */
package com.brisaren.isport.fragment.model;

public interface FragSquareModel {
    void getPopCircles();
    void getHotTpoic();
    void getAdSectionImages();
    void getDyamics();
    void getHasNews();
}
