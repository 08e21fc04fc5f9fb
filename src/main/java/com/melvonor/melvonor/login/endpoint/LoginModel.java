/*
 * Holds a login reply mapped by Gson: a state, a timestamp and a nested Response with a user's
 * names, uid, email, picture and groups. Getters never hand back null and substitute an empty
 * string, an empty list or a new Response, while the public fields and setters keep whatever was
 * stored, null included. Equality and hashing of Response go through those getters.
 */
package com.melvonor.melvonor.login.endpoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public class LoginModel {
    @SerializedName("state")
    @Expose
    public String state;

    /**
     * A missing state reads as an empty string, so callers can use string methods on the result
     * without a null check; the field itself stays null.
     */
    public String getState() {
        if (state != null)
            return state;
        else
            return "";
    }

    public void setState(final String state) {
        this.state = state;
    }

    @SerializedName("timestamp")
    @Expose
    public String timestamp;

    public String getTimestamp() {
        if (timestamp != null)
            return timestamp;
        else
            return "";
    }

    public void setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
    }

    @SerializedName("response")
    @Expose
    public Response response;

    /**
     * When no response was parsed, a new empty Response is built on each call and is not stored,
     * so changes made to it do not reach this model; its string getters then all return empty
     * strings.
     */
    public Response getResponse() {
        if (response != null)
            return response;
        else
            return new Response();
    }

    public void setResponse(final Response response) {
        this.response = response;
    }

    @Override
    public String toString() {
        // Prints the raw fields rather than the getters, so a missing value shows as null here
        // while getState would return an empty string.
        return "LoginModel{" +
                "state='" + state + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", response=" + response +
                '}';
    }

    /**
     * Non-static inner class: every instance is bound to an enclosing LoginModel, which is why
     * getResponse can create one with a plain new.
     */
    public class Response {
        @SerializedName("firstname")
        @Expose
        public String firstname;

        public String getFirstname() {
            if (firstname != null)
                return firstname;
            else
                return "";
        }

        public void setFirstname(final String firstname) {
            this.firstname = firstname;
        }

        @SerializedName("lastname")
        @Expose
        public String lastname;

        public String getLastname() {
            if (lastname != null)
                return lastname;
            else
                return "";
        }

        public void setLastname(final String lastname) {
            this.lastname = lastname;
        }

        @SerializedName("uid")
        @Expose
        public String uid;

        public String getUid() {
            if (uid != null)
                return uid;
            else
                return "";
        }

        public void setUid(final String uid) {
            this.uid = uid;
        }

        @SerializedName("email")
        @Expose
        public String email;

        public String getEmail() {
            if (email != null)
                return email;
            else
                return "";
        }

        public void setEmail(final String email) {
            this.email = email;
        }

        @SerializedName("picture")
        @Expose
        public String picture;

        public String getPicture() {
            if (picture != null)
                return picture;
            else
                return "";
        }

        public void setPicture(final String picture) {
            this.picture = picture;
        }

        @SerializedName("groups")
        @Expose
        public ArrayList<String> groups;

        /**
         * Returns the stored list itself, so edits by the caller change this Response; a missing
         * list yields a fresh empty one that is not kept.
         */
        public ArrayList<String> getGroups() {
            if (groups != null)
                return groups;
            return new ArrayList<>();
        }

        public void setGroups(final ArrayList<String> groups) {
            this.groups = groups;
        }

        /**
         * Compares firstname, lastname, uid, email and picture through their getters, so a null
         * field equals an empty one; for example, firstname null against firstname "" counts as
         * equal. Groups take no part, so two responses that differ only in groups are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final Response response = (Response) o;

            if (getFirstname() != null ? !getFirstname().equals(response.getFirstname()) : response.getFirstname() != null)
                return false;
            if (getLastname() != null ? !getLastname().equals(response.getLastname()) : response.getLastname() != null)
                return false;
            if (getUid() != null ? !getUid().equals(response.getUid()) : response.getUid() != null)
                return false;
            if (getEmail() != null ? !getEmail().equals(response.getEmail()) : response.getEmail() != null)
                return false;
            return getPicture() != null ? getPicture().equals(response.getPicture()) : response.getPicture() == null;
        }

        @Override
        public int hashCode() {
            // Hashes the same five getter values that equals compares, so equal objects get equal
            // hash codes.
            return Objects.hash(getFirstname(), getLastname(), getUid(), getEmail(), getPicture());
        }

        @Override
        public String toString() {
            // Unlike equals and hashCode, this output includes groups.
            return "Response{" +
                    "firstname='" + firstname + '\'' +
                    ", lastname='" + lastname + '\'' +
                    ", uid='" + uid + '\'' +
                    ", email='" + email + '\'' +
                    ", picture='" + picture + '\'' +
                    ", groups='" + groups + '\'' +
                    '}';
        }
    }
}
