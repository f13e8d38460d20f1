/*
 * Summary of a PK run: duration as a long, completed target, calories, steps and heart points, all
 * set together by the constructor.
 */
package com.brisaren.isport.bean.run;

public class PkResultBean {
    public long duration;
    public int completeTarget;
    public int kcal;
    public int steps;
    public int heartPoint;

    public PkResultBean(long duration, int completeTarget, int kcal, int steps, int heartPoint) {
        this.duration = duration;
        this.completeTarget = completeTarget;
        this.kcal = kcal;
        this.steps = steps;
        this.heartPoint = heartPoint;
    }
}
