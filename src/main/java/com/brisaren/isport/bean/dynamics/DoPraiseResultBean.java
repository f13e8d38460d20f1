/*
 * Carries a praise result; its Integer fields can be null when absent, unlike primitive ints.
 */
package com.brisaren.isport.bean.dynamics;

/**
 * isPraised : true
 * peopleId : 1
 * currPraise : 1
 */

public class DoPraiseResultBean {

    public boolean isPraised;
    public Integer peopleId;
    public Integer currPraise;
}
