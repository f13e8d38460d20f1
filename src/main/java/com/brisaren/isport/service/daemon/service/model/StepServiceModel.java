package com.brisaren.isport.service.daemon.service.model;

/**
 * 步数
 */
public interface StepServiceModel {
}
