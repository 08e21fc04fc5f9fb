/*
 * Holds one YouTube entry as deserialized by Gson, with each public field mapped from the JSON key
 * of the same name and marked for exposure. Getters never return null, substituting an empty
 * string. equals, hashCode and toString read the raw fields instead, so an item with a null field
 * and one with an empty field are unequal yet display the same in the adapter.
 */
package com.melvonor.melvonor.endpoint.youtube.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class YoutubeResponse implements Serializable {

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
    /**
     * Kept as text, not a number; the adapter hides the count row when this is missing or empty.
     */
    @SerializedName("viewcount")
    @Expose
    public String viewcount;

    public YoutubeResponse(String title, String type, String start, String picture, String content, String url, String viewcount) {
        this.title = title;
        this.type = type;
        this.start = start;
        this.picture = picture;
        this.content = content;
        this.url = url;
        this.viewcount = viewcount;
    }

    /**
     * Null-to-empty substitution lets callers such as the adapter pass the result to setText and
     * String.valueOf without null checks; every getter follows this pattern.
     */
    public String getTitle() {
        if (title == null) {
            return "";
        }

        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        if (type == null) {
            return "";
        }

        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStart() {
        if (start == null) {
            return "";
        }

        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getPicture() {
        if (picture == null) {
            return "";
        }

        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getContent() {
        if (content == null) {
            return "";
        }

        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        if (url == null) {
            return "";
        }

        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewcount() {
        if (viewcount == null) {
            return "";
        }

        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    /**
     * Compares all seven raw fields, treating two nulls as equal; the getClass check means an
     * instance of a subclass is never equal to one of this class.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        YoutubeResponse that  = (YoutubeResponse) obj;
        return (title != null ? title.equals(that.title) : that.title == null) &&
                (type != null ? type.equals(that.type) : that.type == null) &&
                (start != null ? start.equals(that.start) : that.start == null) &&
                (picture != null ? picture.equals(that.picture) : that.picture == null) &&
                (content != null ? content.equals(that.content) : that.content == null) &&
                (url != null ? url.equals(that.url) : that.url == null) &&
                (viewcount != null ? viewcount.equals(that.viewcount) : that.viewcount == null);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal items hash alike and can be
        // found in hash-based collections.
        return Objects.hash(title, type, start, picture, content, url, viewcount);
    }

    @Override
    public String toString() {
        // Prints raw fields, so a missing value appears as the word null rather than as an empty
        // string.
        return "YoutubeResponse{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", start='" + start + '\'' +
                ", picture='" + picture + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", viewcount='" + viewcount + '\'' +
                '}';
    }
}
