/*
 * Gson-mapped record of one offer: eight string fields, each bound to a JSON key of the same name.
 * Getters turn a null field into an empty string, so callers such as the adapter can call isEmpty
 * or setText without null checks. equals and hashCode both go through those getters, which keeps
 * them consistent with each other.
 */
package com.melvonor.melvonor.endpoint.jobteaser.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Implements Serializable, so an instance can be written with Java serialization.
 */
public class JobteaserResponse implements Serializable {

    /**
     * The SerializedName key is the name Gson reads and writes; Expose marks the field for Gson
     * builders that exclude unannotated fields.
     */
    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("company")
    @Expose
    public String company;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("deadline")
    @Expose
    public String deadline;

    @SerializedName("link")
    @Expose
    public String link;

    @SerializedName("position")
    @Expose
    public String position;

    @SerializedName("logo")
    @Expose
    public String logo;

    @SerializedName("location")
    @Expose
    public String location;

    /**
     * Any argument may be null; the getters mask it.
     */
    public JobteaserResponse(String title, String company, String type, String deadline, String link, String position, String logo, String location) {
        this.title = title;
        this.company = company;
        this.type = type;
        this.deadline = deadline;
        this.link = link;
        this.position = position;
        this.logo = logo;
        this.location = location;
    }

    /**
     * Never returns null; the same null-to-empty rule holds for every getter below.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company == null ? "" : company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeadline() {
        return deadline == null ? "" : deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPosition() {
        return position == null ? "" : position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Compares all eight fields through their getters, so a field left null equals one set to an
     * empty string.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JobteaserResponse that = (JobteaserResponse) o;

        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
            return false;
        if (getCompany() != null ? !getCompany().equals(that.getCompany()) : that.getCompany() != null)
            return false;
        if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null)
            return false;
        if (getDeadline() != null ? !getDeadline().equals(that.getDeadline()) : that.getDeadline() != null)
            return false;
        if (getLink() != null ? !getLink().equals(that.getLink()) : that.getLink() != null)
            return false;
        if (getPosition() != null ? !getPosition().equals(that.getPosition()) : that.getPosition() != null)
            return false;
        if (getLogo() != null ? !getLogo().equals(that.getLogo()) : that.getLogo() != null)
            return false;
        return getLocation() != null ? getLocation().equals(that.getLocation()) : that.getLocation() == null;
    }

    /**
     * Hashes the getter values rather than the raw fields, so two objects equal under equals,
     * including null versus empty, hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getTitle(), getCompany(), getType(), getDeadline(), getLink(), getPosition(), getLogo(), getLocation());
    }

    /**
     * Prints the raw fields, so nulls appear as null here even though the getters would give empty
     * strings.
     */
    @Override
    public String toString() {
        return "ProgressResponse{" +
                "title='" + title + '\'' +
                ", company='" + company + '\'' +
                ", type='" + type + '\'' +
                ", deadline='" + deadline + '\'' +
                ", link='" + link + '\'' +
                ", position='" + position + '\'' +
                ", logo='" + logo + '\'' +
                ", location='" + location + '\'' +
                '}';
    }
}
