/*
 * Declares two callbacks whose success and failure both carry plain Strings.
 */
package com.brisaren.isport.activity.model.listener;

public interface ActHeartRateTrainListener {
    public void onsuccess(String result);
    public void onfail(String errormsg);
}
