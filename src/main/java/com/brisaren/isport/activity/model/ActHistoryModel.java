/*
 * Empty interface that declares no methods at all.
 */
package com.brisaren.isport.activity.model;

public interface ActHistoryModel {
}
