package com.brisaren.isport.service.daemon.service.view;

import com.brisaren.isport.base.mvp.BaseView;

/**
 * 步数
 */
public interface StepServiceView extends BaseView {
}
