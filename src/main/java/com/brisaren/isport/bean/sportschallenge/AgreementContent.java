package com.brisaren.isport.bean.sportschallenge;

/**
 * Wraps a single disclaimer string, which stays null until assigned.
 */
public class AgreementContent {
    public String disclaimer;
}
