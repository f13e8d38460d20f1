/*
 * Empty callback contract that the step presenter implements for its model.
 */
package com.brisaren.isport.service.daemon.service.model.listener;

public interface StepServiceModelListener {
}
