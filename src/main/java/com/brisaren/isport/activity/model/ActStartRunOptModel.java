/*
 * Declares the same PK and plan start calls that both run models declare.
 */
package com.brisaren.isport.activity.model;

public interface ActStartRunOptModel {
    void doPkRunStart(String pkId,String type);

    void doPlanRunStart(String actId);
}
