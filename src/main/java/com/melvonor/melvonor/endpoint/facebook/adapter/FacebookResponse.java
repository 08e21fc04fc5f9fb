/*
 * Holds one Facebook post as read by Gson, mapping only @Expose fields under the given JSON keys.
 * The getters never return null: missing strings become "" and missing counts -1, so
 * FacebookAdapter can call isEmpty and equals directly. equals, hashCode and toString work on the
 * raw fields instead.
 */
package com.melvonor.melvonor.endpoint.facebook.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class FacebookResponse implements Serializable {
    
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("type")
    public String type;
    /**
     * FacebookAdapter parses this with the pattern yyyy-MM-dd HH:mm:ss Z, and any other shape
     * hides the date row.
     */
    @Expose
    @SerializedName("start")
    public String start;
    /**
     * Loaded only when URLUtil.isValidUrl accepts it.
     */
    @Expose
    @SerializedName("picture")
    public String picture;
    @Expose
    @SerializedName("content")
    public String content;
    /**
     * Shown in the row and later read back by FacebookViewHolder as the id in the address it
     * opens.
     */
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("external_link")
    public String externalLink;
    /**
     * Boxed so that an absent JSON value stays null, which the getter turns into -1.
     */
    @Expose
    @SerializedName("like_count")
    public Integer likeCount;
    @Expose
    @SerializedName("share_count")
    public Integer shareCount;
    
    /**
     * Stores nulls as given; defaults apply only when read through the getters.
     */
    public FacebookResponse(String title, String type, String start, String picture, String content, String url, String externalLink, Integer likeCount, Integer shareCount) {
        this.title = title;
        this.type = type;
        this.start = start;
        this.picture = picture;
        this.content = content;
        this.url = url;
        this.externalLink = externalLink;
        this.likeCount = likeCount;
        this.shareCount = shareCount;
    }
    
    public String getTitle() {
        // Returning "" for null lets callers use isEmpty or equals("") with no null check; the
        // other string getters follow the same rule.
        return title == null ? "" : title;
    }
    
    public void setTitle(String title) { this.title = title; }
    
    public String getType() {
        return type == null ? "" : type;
    }
    
    public void setType(String type) { this.type = type; }
    
    public String getStart() {
        return start == null ? "" : start;
    }
    
    public void setStart(String start) { this.start = start; }
    
    public String getPicture() {
        return picture == null ? "" : picture;
    }
    
    public void setPicture(String picture) { this.picture = picture; }
    
    public String getContent() {
        return content == null ? "" : content;
    }
    
    public void setContent(String content) { this.content = content; }
    
    public String getUrl() {
        return url == null ? "" : url;
    }
    
    public void setUrl(String url) { this.url = url; }
    
    public String getExternalLink() {
        return externalLink == null ? "" : externalLink;
    }
    
    public void setExternalLink(String externalLink) { this.externalLink = externalLink; }
    
    public Integer getLikeCount() {
        // -1 marks a missing count, apart from a real zero.
        return likeCount != null ? likeCount : -1;
    }
    
    public void setLikeCount(Integer likeCount) { this.likeCount = likeCount; }
    
    public Integer getShareCount() {
        return shareCount != null ? shareCount : -1;
    }
    
    public void setShareCount(Integer shareCount) { this.shareCount = shareCount; }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FacebookResponse that = (FacebookResponse) o;
        // Compares raw fields, so a null title and an empty title differ even though getTitle
        // returns "" for both.
        return (title != null ? title.equals(that.title) : that.title == null) && (
                (type != null ? type.equals(that.type) : that.type == null) && (
                        (start != null ? start.equals(that.start) : that.start == null) && (
                                (picture != null ? picture.equals(that.picture) : that.picture == null) && (
                                        (content != null ? content.equals(that.content) : that.content == null) && (
                                                (url != null ? url.equals(that.url) : that.url == null) && (
                                                        (externalLink != null ? externalLink.equals(that.externalLink) : that.externalLink == null) && (
                                                                (likeCount != null ? likeCount.equals(that.likeCount) : that.likeCount == null) && (
                                                                        (shareCount != null ? shareCount.equals(that.shareCount) : that.shareCount == null)))))))));
    }
    
    @Override
    public int hashCode() {
        // Uses the same nine raw fields as equals, so equal objects hash alike.
        return Objects.hash(title, type, start, picture, content, url, externalLink, likeCount, shareCount);
    }
    
    @Override
    public String toString() {
        // Prints raw fields, so a missing value appears as null, not as the getter's default.
        return "FacebookResponse{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", start='" + start + '\'' +
                ", picture='" + picture + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", externalLink='" + externalLink + '\'' +
                ", likeCount=" + likeCount +
                ", shareCount=" + shareCount +
                '}';
    }
}
