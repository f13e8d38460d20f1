/*
 * Ties an ActChallengeDetailsPage view to the base presenter with no further logic of its own.
 */
package com.brisaren.isport.activity.persenter;

import com.brisaren.isport.activity.view.ActChallengeDetailsPage;
import com.brisaren.isport.base.mvp.BasePersenter;

public class ActChallengeDetailsPagePersenter extends BasePersenter<ActChallengeDetailsPage> {
}
