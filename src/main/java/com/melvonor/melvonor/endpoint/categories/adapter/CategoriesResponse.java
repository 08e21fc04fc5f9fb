/*
 * Models a category as read from JSON with Gson, along with nested Translation and Image value
 * types. Each getter replaces a null field with a default: an empty string, -1, an empty list, or
 * an Image with a null url. Setters store values exactly as given. Equality and hashing for
 * categories and translations use the id alone when it is set, and compare every other mapped
 * field when it is null. Subcategories are the same type, so comparison and string output recurse
 * through the tree.
 */
package com.melvonor.melvonor.endpoint.categories.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One node of the category tree; parentInt is filled only by the copy constructor.
 */
public class CategoriesResponse implements Serializable {

    @Expose
    @SerializedName("image")
    public Image image;

    @Expose
    @SerializedName("translations")
    public List<Translation> translations;

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("visibility")
    public String visibility;

    @Expose
    @SerializedName("subcategories")
    public List<CategoriesResponse> subcategories;

    @Expose
    @SerializedName("tag")
    public String tag;

    @Expose
    @SerializedName("kind")
    public String kind;

    /**
     * With no SerializedName, Gson uses the field name parentInt as the JSON key; equals and
     * hashCode leave it out.
     */
    @Expose
    public Integer parentInt;

    /**
     * Copies every mapped field by reference, so both objects share the same lists and Image, and
     * adds the parent id. Example: copying a node with id 7 under parent 3 gives id 7 and
     * parentInt 3, and the copy equals the source because the ids match.
     */
    public CategoriesResponse(CategoriesResponse categoriesResponse, Integer parentInt) {
        this.id = categoriesResponse.id;
        this.translations = categoriesResponse.translations;
        this.image = categoriesResponse.image;
        this.kind = categoriesResponse.kind;
        this.subcategories = categoriesResponse.subcategories;
        this.tag = categoriesResponse.tag;
        this.visibility = categoriesResponse.visibility;
        this.parentInt = parentInt;
    }

    /**
     * Sets visibility to "all", tag to empty and subcategories to a new empty list; kind and
     * parentInt stay null.
     */
    public CategoriesResponse(List<Translation> translations, Integer id, Image image) {
        this(translations, id, image, "all", "", new ArrayList<>());
    }

    public CategoriesResponse(List<Translation> translations, Integer id, Image image, String visibility, String tag, List<CategoriesResponse> subcategories) {
        this.translations = translations;
        this.id = id;
        this.image = image;
        this.visibility = visibility;
        this.tag = tag;
        this.subcategories = subcategories;
    }

    /**
     * On a null field this returns a new Image(null) each call and does not store it, so setting
     * that image's url does not change this category.
     */
    public Image getImage() {
        return image != null ?
                image :
                new Image(null);
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * A null field yields a fresh empty list that is not kept, so items added to it are lost; use
     * setTranslations to store a list.
     */
    public List<Translation> getTranslations() {
        return translations != null ?
                translations :
                new ArrayList<>();
    }

    public void setTranslations(List<Translation> translations) {
        this.translations = translations;
    }

    /**
     * A missing id reads as -1 here, while equals and hashCode still see the null.
     */
    public Integer getId() {
        return id != null ?
                id :
                -1;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getVisibility() {
        return visibility != null ?
                visibility :
                "";
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public List<CategoriesResponse> getSubcategories() {
        return subcategories != null ?
                subcategories :
                new ArrayList<>();
    }

    public void setSubcategories(List<CategoriesResponse> subcategories) {
        this.subcategories = subcategories;
    }

    public String getTag() {
        return tag != null ?
                tag :
                "";
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKind() {
        return kind != null ?
                kind :
                "";
    }

    /**
     * Unlike the other setters, this returns this so the call can be chained.
     */
    public CategoriesResponse setKind(String kind) {
        this.kind = kind;

        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        CategoriesResponse that = (CategoriesResponse) obj;

        // When the id is set, only ids are compared
        if (id != null) return id.equals(that.id);
        // Reached only when this id is null, so an object with an id never equals one without, in
        // either direction.
        if (that.id != null) return false;
        // Example: two categories with null ids, the same image and translations, but tags "a" and
        // "b" are unequal; with id 5 on each they would have been equal above.
        if (image != null ? !image.equals(that.image) : that.image != null) return false;
        if (translations != null ? !translations.equals(that.translations) : that.translations != null) return false;
        if (visibility != null ? !visibility.equals(that.visibility) : that.visibility != null) return false;
        if (tag != null ? !tag.equals(that.tag) : that.tag != null) return false;
        if (kind != null ? !kind.equals(that.kind) : that.kind != null) return false;
        // Both ids are null here, so every remaining field is compared.
        return subcategories != null ? subcategories.equals(that.subcategories) : that.subcategories == null;
    }

    @Override
    public int hashCode() {
        // Matches equals, so equal objects always hash alike: the id alone when present, otherwise
        // the same six fields that equals compares.
        if (id != null) return id.hashCode();
        return Objects.hash(image, translations, visibility, tag, kind, subcategories);
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a missing value shows as null rather than the getter default,
        // and subcategories print recursively.
        return "CategoriesResponse{" +
                "id=" + id +
                ", tag=" + tag +
                ", image=" + image +
                ", translations=" + translations +
                ", visibility=" + visibility +
                ", kind=" + kind +
                ", subcategories=" + subcategories +
                ", parentInt=" + parentInt +
                '}';
    }

    /**
     * One language variant of the category text, with the same id-first equality rule as the outer
     * class.
     */
    public static class Translation implements Serializable {

        @Expose
        @SerializedName("id")
        public Integer id;

        @Expose
        @SerializedName("language")
        public String language;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("content")
        public String content;

        @Expose
        @SerializedName("link")
        public String link;

        public Translation(String content,
                           Integer id,
                           String language,
                           String title,
                           String link) {
            this.content = content;
            this.id = id;
            this.language = language;
            this.title = title;
            this.link = link;
        }

        public Integer getId() {
            return id != null ?
                    id :
                    -1;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getLanguage() {
            return language != null ?
                    language :
                    "";
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getTitle() {
            return title != null ?
                    title :
                    "";
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content != null ?
                    content :
                    "";
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLink() {
            return link != null ?
                    link :
                    "";
        }

        /**
         * Returns this for chaining, unlike the other setters here.
         */
        public Translation setLink(String link) {
            this.link = link;

            return this;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            Translation that = (Translation) obj;

            // When the id is set, only ids are compared
            if (id != null) return id.equals(that.id);
            // With both ids null, language, title, link and content must all match.
            if (that.id != null) return false;
            if (language != null ? !language.equals(that.language) : that.language != null) return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (link != null ? !link.equals(that.link) : that.link != null) return false;
            return content != null ? content.equals(that.content) : that.content == null;
        }

        @Override
        public int hashCode() {
            // Agrees with equals: the id decides when present, otherwise the four compared text
            // fields do.
            if (id != null) return id.hashCode();
            return Objects.hash(language, title, link, content);
        }

        @Override
        public String toString() {
            return "Translation{" +
                    "id=" + id +
                    ", language='" + language + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", link='" + link + '\'' +
                    '}';
        }

    }

    /**
     * Wraps one url; two images are equal when their urls are equal or both null.
     */
    public static class Image implements Serializable {

        @Expose
        @SerializedName("url")
        public String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url != null ?
                    url :
                    "";
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            Image image = (Image) obj;

            return url != null ?
                    url.equals(image.url) :
                    image.url == null;
        }

        @Override
        public int hashCode() {
            // A null url hashes to 0, which agrees with equals treating two null urls as equal.
            return url != null ? url.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Image{" +
                    "url='" + url + '\'' +
                    '}';
        }

    }

}
