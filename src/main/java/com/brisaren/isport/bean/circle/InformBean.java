/*
 * Pairs a post id with text content, both set once in the constructor.
 */
package com.brisaren.isport.bean.circle;

/**
 * 举报的东西
 */
public class InformBean {

    public InformBean(int dynamicId, String content) {
        this.dynamicId = dynamicId;
        this.content = content;
    }

    public  int dynamicId;
    public  String content;
}
