/*
 * Holds one collected article: its id, title, author, link, cover image address and a visitor
 * count kept as text. Only getters exist, so the fields are written from outside this class.
 */
package com.brisaren.isport.bean;

/**
 * An article the user has collected.
 */
public class MyCollectionEntity {

    private int articleId;
    private String title;
    private String author;
    private String url;
    private String coverImgAddr;
    private String visitors;

    public int getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverImgAddr() {
        return coverImgAddr;
    }

    public String getVisitors() {
        return visitors;
    }
}
