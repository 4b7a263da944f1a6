/*
 * Plain holder of one kept article's fields, filled and read only through its getters and setters
 * with no checks, so any string may be null. In the tests, addtime is text such as "12-09 12:30",
 * and an entry of type "location" keeps the page's HTML in content.
 */
package com.torralor.common.db;

/**
 * One kept article, a row of the FAVORITE table.
 */
public class FavoriteBean {
    private int id;
    private String title;
    private String url;
    /**
     * The favourites screen shows this saved HTML through loadDataWithBaseURL instead of fetching
     * the url.
     */
    private String content;
    private String author;
    private String description;
    private String addtime;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
