/*
 * Gson model of one web-view entry, whose fields map from JSON keys and whose nested Image holds
 * the picture URL. The getters turn null fields into "" and a missing picture into Image(null), so
 * the adapter can call getPicture().getUrl().isEmpty() without null checks. The setters return
 * this so calls can be chained. equals and hashCode compare the raw fields, so a null field and ""
 * count as different even though their getters return the same value.
 */
package com.melvonor.melvonor.endpoint.webviews.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class WebviewsResponse implements Serializable {

  @SerializedName("description")
  @Expose
  public String description;
  @SerializedName("title")
  @Expose
  public String title;
  @SerializedName("type")
  @Expose
  public String type;
  @SerializedName("url")
  @Expose
  public String url;
  @SerializedName("picture")
  @Expose
  public Image picture;

  public String getDescription() {
    if (description == null) {
      return "";
    }
    return description;
  }

  public WebviewsResponse setDescription(String description) {
    this.description = description;
    return this;
  }

  public String getTitle() {
    if (title == null) {
      return "";
    }
    return title;
  }

  public WebviewsResponse setTitle(String title) {
    this.title = title;
    return this;
  }

  public String getType() {
    if (type == null) {
      return "";
    }
    return type;
  }

  public WebviewsResponse setType(String type) {
    this.type = type;
    return this;
  }

  public String getUrl() {
    if (url == null) {
      return "";
    }
    return url;
  }

  public WebviewsResponse setUrl(String url) {
    this.url = url;
    return this;
  }

  public Image getPicture() {
    if (picture == null) {
      // A new Image is returned on each call and is not stored, so calling setUrl on it does not
      // change this entry.
      return new Image(null);
    }
    return picture;
  }

  public WebviewsResponse setPicture(Image picture) {
    this.picture = picture;
    return this;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    // The getClass comparison means a subclass instance is never equal to a WebviewsResponse.
    if(object == null || getClass() != object.getClass()) {
      return false;
    }
    WebviewsResponse that = (WebviewsResponse) object;
    return Objects.equals(description, that.description) &&
      Objects.equals(title, that.title) &&
      Objects.equals(type, that.type) &&
      Objects.equals(url, that.url) &&
      Objects.equals(picture, that.picture);
  }

  @Override
  public int hashCode() {
    return Objects.hash(description, title, type, url, picture);
  }

  public static class Image implements Serializable {
    @SerializedName("url")
    @Expose
    public String url;

    public Image(String url) {
      this.url = url;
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

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if(obj == null || getClass() != obj.getClass()) {
        return false;
      }
      Image image = (Image) obj;
      // Comparison that treats null as a value, so two Images with null URLs are equal, which
      // matches Objects.hash(url) in hashCode.
      return url != null ? url.equals(image.url) : image.url == null;
    }

    @Override
    public int hashCode() {
      return Objects.hash(url);
    }

    @Override
    public String toString() {
      return "Image{" +
        "url='" + url + '\'' +
        '}';
    }
  }
}
