/*
 * Declares one void call with no arguments.
 */
package com.brisaren.isport.activity.model;

public interface ActSpecialColumnModel {
    void doGetSpecialColumn();
}
