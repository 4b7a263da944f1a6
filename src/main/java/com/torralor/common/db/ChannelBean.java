/*
 * Plain holder of one channel's id, title, link and description, filled and read only through its
 * getters and setters; no value is checked, so any string may be null.
 */
package com.torralor.common.db;

/**
 * One channel of the news portal, a row of the CHANNEL table.
 */
public class ChannelBean {
    private int id;
    private String title;
    private String link;
    private String description;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
