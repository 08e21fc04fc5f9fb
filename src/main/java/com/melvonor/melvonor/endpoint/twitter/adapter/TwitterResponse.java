package com.melvonor.melvonor.endpoint.twitter.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * TwitterResponse.java
 * <p>Class for object list of tweet</p>
 */
public class TwitterResponse implements Serializable {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("start")
    @Expose
    public String start;
    @SerializedName("picture")
    @Expose
    public String picture;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("retweet_count")
    @Expose
    public Integer retweetCount;
    @SerializedName("favorite_count")
    @Expose
    public Integer favoriteCount;
    @SerializedName("entity_url")
    @Expose
    public String entityUrl;

    /**
     * TwitterResponse constructor
     *
     * @param title         title
     * @param type          type
     * @param start         start
     * @param picture       picture
     * @param content       content
     * @param url           url
     * @param retweetCount  retweetCount
     * @param favoriteCount favoriteCount
     * @param entityUrl     entityUrl
     */
    public TwitterResponse(String title, String type, String start, String picture, String content, String url, Integer retweetCount, Integer favoriteCount, String entityUrl) {
        // Arguments are stored as given. Null is allowed and turned into defaults only by the
        // getters.
        this.title = title;
        this.type = type;
        this.start = start;
        this.picture = picture;
        this.content = content;
        this.url = url;
        this.retweetCount = retweetCount;
        this.favoriteCount = favoriteCount;
        this.entityUrl = entityUrl;
    }

    /**
     * Method to get the item title
     *
     * @return title
     */
    public String getTitle() {
        // Null reads as "", so the adapter can call isEmpty() or equals("") without a null check.
        // The same rule holds for every String getter here.
        return title == null ? "" : title;
    }

    /**
     * Method to set item title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Method to get the item type
     *
     * @return type
     */
    public String getType() {
        return type == null ? "" : type;
    }

    /**
     * Method to set item type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Method to get the item start
     *
     * @return start
     */
    public String getStart() {
        return start == null ? "" : start;
    }

    /**
     * Method to set item start
     */
    public void setStart(String start) {
        this.start = start;
    }

    /**
     * Method to get the item picture
     *
     * @return picture
     */
    public String getPicture() {
        return picture == null ? "" : picture;
    }

    /**
     * Method to set item picture
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Method to get the item content
     *
     * @return content
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    /**
     * Method to set item content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Method to get the item url
     *
     * @return url
     */
    public String getUrl() {
        return url == null ? "" : url;
    }

    /**
     * Method to set item url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Method to get the item retweetCount
     *
     * @return retweetCount
     */
    public Integer getRetweetCount() {
        // A missing count reads as 0, and the same holds for favoriteCount.
        return retweetCount != null ? retweetCount : 0;
    }

    /**
     * Method to set item retweetCount
     */
    public void setRetweetCount(Integer retweetCount) {
        this.retweetCount = retweetCount;
    }


    /**
     * Method to get the item favoriteCount
     *
     * @return favoriteCount
     */
    public Integer getFavoriteCount() {
        return favoriteCount != null ? favoriteCount : 0;
    }

    /**
     * Method to set item favoriteCount
     */
    public void setFavoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }


    /**
     * Method to get the item entityUrl
     *
     * @return entityUrl
     */
    public String getEntityUrl() {
        return entityUrl == null ? "" : entityUrl;
    }

    /**
     * Method to set item entityUrl
     */
    public void setEntityUrl(String entityUrl) {
        this.entityUrl = entityUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so an instance of a subclass never equals a
        // TwitterResponse.
        if (o == null || getClass() != o.getClass()) return false;

        TwitterResponse response = (TwitterResponse) o;

        // This compares the raw fields, so a null field and an empty string are unequal here even
        // though both getters return "".
        return (title != null ? title.equals(response.title) : response.title == null) &&
                (type != null ? type.equals(response.type) : response.type == null) &&
                (start != null ? start.equals(response.start) : response.start == null) &&
                (picture != null ? picture.equals(response.picture) : response.picture == null) &&
                (content != null ? content.equals(response.content) : response.content == null) &&
                (url != null ? url.equals(response.url) : response.url == null) &&
                (retweetCount != null ? retweetCount.equals(response.retweetCount) : response.retweetCount == null) &&
                (favoriteCount != null ? favoriteCount.equals(response.favoriteCount) : response.favoriteCount == null) &&
                (entityUrl != null ? entityUrl.equals(response.entityUrl) : response.entityUrl == null);

    }

    @Override
    public int hashCode() {
        return Objects.hash(title, type, start, picture, content, url, retweetCount, favoriteCount, entityUrl);
    }

    @Override
    public String toString() {
        // This prints the raw fields, so missing values show as null rather than the getter
        // defaults.
        return "TwitterResponse{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", start='" + start + '\'' +
                ", picture='" + picture + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", retweetCount=" + retweetCount +
                ", favoriteCount=" + favoriteCount +
                ", entityUrl='" + entityUrl + '\'' +
                '}';
    }
}
