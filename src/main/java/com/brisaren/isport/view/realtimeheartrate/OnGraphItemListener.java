/*
 * Callbacks for a tap or a long press on a graph item, by position.
 */
package com.brisaren.isport.view.realtimeheartrate;

public interface OnGraphItemListener {

    void onItemClick(int position);

    void onItemLongClick(int pos);
}
