/*
 * Declares two void calls keyed by an int id, one of which adds a scheduled-time string, plus one
 * call with no arguments.
 */
package com.brisaren.isport.activity.model;

public interface ActSportsChallengeModel {
    void getSpecialActivityDetails(int id);

    void openChallenge(int id, String scheduledTime);

    void getListHeartrateCourses();
}
