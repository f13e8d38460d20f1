package com.brisaren.isport.bean;

/**
 * One membership level: its name, the running time it needs and what it brings.
 */
public class MyRankEntity {

    private String gradeName;
    private String gradeData;
    private String gradeExplain;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeData() {
        return gradeData;
    }

    public void setGradeData(String gradeData) {
        this.gradeData = gradeData;
    }

    public String getGradeExplain() {
        return gradeExplain;
    }

    public void setGradeExplain(String gradeExplain) {
        this.gradeExplain = gradeExplain;
    }
}
