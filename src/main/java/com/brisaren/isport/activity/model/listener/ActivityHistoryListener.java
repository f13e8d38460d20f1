/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.brisaren.isport.activity.model.listener;

public interface ActivityHistoryListener {
}
