/*
 * Marker view interface for a sport history screen that declares nothing beyond BaseView.
 */
package com.brisaren.isport.fragment.view;

import com.brisaren.isport.base.mvp.BaseView;

public interface FragSportHistotyView extends BaseView {
}
