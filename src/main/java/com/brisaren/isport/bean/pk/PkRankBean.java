/*
 * One ranking row; boxed fields let each value be null, though id, jointime, position and duration
 * start at zero.
 */
package com.brisaren.isport.bean.pk;

public class PkRankBean {

    public Long id = 0L;
    public String name;
    public String imgAddr;
    public Long jointime = 0L;
    public Integer position = 0;
    public Boolean isReward;
    public Long duration = 0L;

    public PkRankBean() {
    }

    /**
     * Assigns every argument as given, so passing null replaces the zero defaults.
     */
    public PkRankBean(Long id, String name, String imgAddr, Long jointime, Integer position,
            Boolean isReward,Long duration) {
        this.id = id;
        this.name = name;
        this.imgAddr = imgAddr;
        this.jointime = jointime;
        this.position = position;
        this.isReward = isReward;
        this.duration = duration;
    }
}
