/*
 * Declares one void call sending a CreatePkBean together with a friend's phone string.
 */
package com.brisaren.isport.activity.model;

import com.brisaren.isport.bean.pk.CreatePkBean;

public interface ActLaunchPkModel {
    void doPostCreatePK(CreatePkBean bean, String friendTel);
}
