package com.brisaren.isport.bean.feedback;

/**
 * Body of a feedback post.
 */
public class sendFB {

    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
