/*
 * Models one message as Serializable, so that Gson can fill it and it can travel in fragment
 * arguments. Every getter replaces a missing value with a default: an empty string, false, -1 or a
 * new empty list. Callers such as the dialog can therefore compare results without null checks.
 * Payload carries the title, content and choices under capitalised JSON names given by
 * SerializedName, and Choices pairs a ChoiceID with its text. The top-level fields have no
 * SerializedName, so Gson matches them by field name.
 */
package com.melvonor.melvonor.endpoint.fcm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FcmObject implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty list, but setPayload or the constructor can store null.
     */
    private List<Payload> payload      = new ArrayList<>();
    private Integer       id;
    private String        type;
    private Boolean       received;
    private Boolean       read;
    private String        response;
    private Boolean       answered;
    private String        dateReceived;
    private Boolean       isPublic;

    public FcmObject() {
        // NOTHING
    }

    /**
     * Does not set isPublic, which stays null, so getPublic returns false.
     */
    public FcmObject(List<Payload> payload, Integer id, String type, Boolean received, Boolean read, String response, Boolean answered, String dateReceived) {
        this.payload = payload;
        this.id = id;
        this.type = type;
        this.received = received;
        this.read = read;
        this.response = response;
        this.answered = answered;
        this.dateReceived = dateReceived;
    }

    public List<Payload> getPayload() {
        // For a null field a new list is returned each time, so items added to it are not kept.
        return null == payload ? new ArrayList<>() : payload;
    }

    public void setPayload(List<Payload> payload) {
        this.payload = payload;
    }

    public Integer getId() {
        // -1 stands in for a missing id and then appears as is in request URLs, for example
        // "/receipt/-1/".
        return id != null ? id : -1;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return null == type ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getReceived() {
        return received != null ? received : false;
    }

    public void setReceived(Boolean received) {
        this.received = received;
    }

    public Boolean getRead() {
        return read != null ? read : false;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getResponse() {
        return null == response ? "" : response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Boolean getAnswered() {
        return answered != null ? answered : false;
    }

    public void setAnswered(Boolean answered) {
        this.answered = answered;
    }

    public String getDateReceived() {
        return null == dateReceived ? "" : dateReceived;
    }

    public void setDateReceived(String dateReceived) {
        this.dateReceived = dateReceived;
    }

    public Boolean getPublic() {
        return isPublic != null ? isPublic : false;
    }

    /**
     * Returns this so that it can be chained after construction.
     */
    public FcmObject setPublic(Boolean ispublic) {
        isPublic = ispublic;
        return this;
    }

    @Override
    public int hashCode() {
        // Covers eight fields but not isPublic; equals checks all of these plus isPublic, so
        // objects that are equal always share a hash.
        return Objects.hash(payload, id, type, received, read, response, answered, dateReceived);
    }

    @Override
    public boolean equals(Object o) {
        // Compares raw fields, so a null read and a false read are unequal even though getRead
        // returns false for both.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FcmObject that = (FcmObject) o;
        return Objects.equals(payload, that.payload) && Objects.equals(id, that.id) && Objects.equals(type, that.type) && Objects.equals(received, that.received) && Objects.equals(read, that.read) && Objects.equals(response, that.response) && Objects.equals(answered, that.answered) && Objects.equals(isPublic, that.isPublic) && Objects.equals(dateReceived, that.dateReceived);
    }

    @Override
    public String toString() {
        // Prints the raw fields, so absent values appear as null rather than as their getter
        // defaults.
        return "FcmObject{" + "payload=" + payload + ", id=" + id + ", type='" + type + '\'' + ", received=" + received + ", read=" + read + ", response='" + response + '\'' + ", answered=" + answered + ", isPrivate=" + isPublic + ", dateReceived='" + dateReceived + '\'' + '}';
    }

    public static class Payload implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * JSON keys are capitalised, for example "Title" and "Choices".
         */
        @SerializedName("Lang")
        private String        lang;
        @SerializedName("Title")
        private String        title;
        @SerializedName("Content")
        private String        content;
        @SerializedName("Choices")
        private List<Choices> choices = new ArrayList<>();

        public Payload(String lang, String title, String content, List<Choices> choices) {
            this.lang = lang;
            this.title = title;
            this.content = content;
            this.choices = choices;
        }

        public String getLang() {
            return null == lang ? "" : lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getTitle() {
            return null == title ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return null == content ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<Choices> getChoices() {
            // A null choice list yields a fresh empty list, so callers that size or loop over it
            // see zero items.
            return null == choices ? new ArrayList<>() : choices;
        }

        public void setChoices(List<Choices> choices) {
            this.choices = choices;
        }

        @Override
        public int hashCode() {
            return Objects.hash(lang, title, content, choices);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Payload payload = (Payload) o;
            return Objects.equals(lang, payload.lang) && Objects.equals(title, payload.title) && Objects.equals(content, payload.content) && Objects.equals(choices, payload.choices);
        }

        @Override
        public String toString() {
            return "Payload{" + "lang='" + lang + '\'' + ", title='" + title + '\'' + ", content='" + content + '\'' + ", choices=" + choices + '}';
        }

        /**
         * One selectable answer; the dialog shows only its text and sends the row index, not
         * choiceId.
         */
        public static class Choices implements Serializable {

            private static final long serialVersionUID = 1L;
            @SerializedName("ChoiceID")
            private Integer choiceId;
            @SerializedName("Text")
            private String  text;

            public Choices(Integer choiceId, String text) {
                this.choiceId = choiceId;
                this.text = text;
            }

            public Integer getChoiceId() {
                // -1 when the JSON had no ChoiceID.
                return choiceId != null ? choiceId : -1;
            }

            public void setChoiceId(Integer choiceId) {
                this.choiceId = choiceId;
            }

            public String getText() {
                return null == text ? "" : text;
            }

            public void setText(String text) {
                this.text = text;
            }

            @Override
            public int hashCode() {
                return Objects.hash(choiceId, text);
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                Choices choices = (Choices) o;
                return Objects.equals(choiceId, choices.choiceId) && Objects.equals(text, choices.text);
            }

            @Override
            public String toString() {
                return "Choices{" + "choiceId=" + choiceId + ", text='" + text + '\'' + '}';
            }
        }
    }
}
