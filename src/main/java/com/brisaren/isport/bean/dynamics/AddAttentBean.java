/*
 * Holds a follow result: a summary of the concerned person plus the isConcerned flag.
 */
package com.brisaren.isport.bean.dynamics;

public class AddAttentBean {

    public ConcernBean concern;
    public boolean isConcerned;

    public static class ConcernBean {

        public String nickName;
        public String imgAddr;
        public int concernId;
    }
}
