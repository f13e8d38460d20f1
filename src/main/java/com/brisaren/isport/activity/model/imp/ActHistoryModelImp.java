/*
 * An empty implementation of ActHistoryModel, with no fields or methods.
 */
package com.brisaren.isport.activity.model.imp;

import com.brisaren.isport.activity.model.ActHistoryModel;

public class ActHistoryModelImp implements ActHistoryModel {
}
