/*
 * Single void call that ActAssetsModelImp implements by fetching a balance for its listener.
 */
package com.brisaren.isport.activity.model;

public interface ActAssetsModel {

    void getAmount();

}
