/*
 * Holds one location as a uid and label pair, read from and written to JSON under the keys "uid"
 * and "label". The getters turn null into an empty string, while equals, hashCode and toString
 * work on the raw fields.
 */
package com.melvonor.melvonor.endpoint.planning.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class LocationId implements Serializable {

    @Expose
    @SerializedName("uid")
    public String uid;

    @Expose
    @SerializedName("label")
    public String label;

    public String getUid() {
        return uid == null ? "" : uid;
    }

    /**
     * Both setters return this, so calls can be chained, as in new
     * LocationId().setUid(a).setLabel(b).
     */
    public LocationId setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public LocationId setLabel(String label) {
        this.label = label;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocationId that = (LocationId) o;
        return Objects.equals(uid, that.uid) &&
                Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, label);
    }

    @Override
    public String toString() {
        // The fields are joined with no separator, so uid "a" and label "b" print as
        // LocationId{uid=alabel=b}.
        return "LocationId{" +
                "uid=" + uid +
                "label=" + label +
                "}";
    }
}
