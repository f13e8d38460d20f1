/*
 * Keeps the step-service listener given at construction; it declares no methods and makes no
 * calls, so this class never invokes the listener.
 */
package com.brisaren.isport.service.daemon.service.model.Imp;

import com.brisaren.isport.service.daemon.service.model.StepServiceModel;
import com.brisaren.isport.service.daemon.service.model.listener.StepServiceModelListener;

public class StepServiceModelImp implements StepServiceModel {
    private StepServiceModelListener listener;


    public StepServiceModelImp(StepServiceModelListener listener) {
        this.listener = listener;
    }
}
