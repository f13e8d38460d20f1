/*
 * Presenter for the sport-history view that adds nothing beyond what BasePersenter provides.
 */
package com.brisaren.isport.fragment.persenter;

import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.fragment.view.FragSportHistotyView;

public class FragmentSportHistotyPersenter extends BasePersenter<FragSportHistotyView> {
}
