/*
 * Holds one planning event mapped to and from JSON by Gson annotations: text fields, string lists,
 * a list of LocationId and a nested LinksResponse. LinksResponse holds three link lists, one of
 * Videconference entries with a label and url, and two of url-only Misc entries. Getters replace
 * null with "" or with a fresh empty list or links object, so callers never see null, but edits to
 * such a fresh object are not kept. equals and hashCode compare the raw fields, and clone copies
 * references rather than contents.
 */
package com.melvonor.melvonor.endpoint.planning.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlanningResponse implements Serializable {

    @Expose
    @SerializedName("uid")
    public String uid;

    @Expose
    @SerializedName("summary")
    public String summary;

    @Expose
    @SerializedName("description")
    public String description;

    /**
     * Start and end are kept as raw text; ObjectPlanningUpdate parses them with the pattern
     * yyyy-MM-dd HH:mm:ss Z, so text in another shape fails there.
     */
    @Expose
    @SerializedName("dtstart")
    public String dtstart;

    @Expose
    @SerializedName("dtend")
    public String dtend;

    /**
     * Zone ID text; ObjectPlanningUpdate passes it to TimeZone.getTimeZone to decide which day of
     * year an event falls on.
     */
    @Expose
    @SerializedName("timezone")
    public String timezone;

    @Expose
    @SerializedName("url")
    public String url;

    /**
     * The single and list forms of location and of teacher are separate fields filled from
     * separate JSON keys; nothing in this class derives one from the other.
     */
    @Expose
    @SerializedName("location")
    public String location;

    @Expose
    @SerializedName("locations")
    public ArrayList<String> locations;

    /**
     * The Java name differs from the JSON key "locations_with_id"; setLocationsId takes a
     * parameter named locations but writes this field.
     */
    @Expose
    @SerializedName("locations_with_id")
    public ArrayList<LocationId> locationsId;

    @Expose
    @SerializedName("teachers")
    public ArrayList<String> teachers;

    @Expose
    @SerializedName("teacher")
    public String teacher;

    @Expose
    @SerializedName("color")
    public String color;

    @Expose
    @SerializedName("links")
    public LinksResponse links;

    /**
     * A non-static inner class, so each instance is tied to an enclosing PlanningResponse and must
     * be created through one. Its three list fields use JSON keys that begin with "@".
     */
    public class LinksResponse implements Serializable {

        /**
         * An inner class of LinksResponse, so an instance needs an enclosing LinksResponse; label
         * is public while url is package-private and read through getUrl.
         */
        public class Videconference implements Serializable {

            @Expose
            @SerializedName("label")
            public String label;

            @Expose
            @SerializedName("url")
            String url;

            public Videconference(String label, String url) {
                this.label = label;
                this.url = url;
            }

            public String getLabel() {
                return label == null ? "" : label;
            }

            public Videconference setLabel(String label) {
                this.label = label;
                return this;
            }

            public String getUrl() {
                return url == null ? "" : url;
            }

            public Videconference setUrl(String url) {
                this.url = url;
                return this;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                Videconference that = (Videconference) o;
                return Objects.equals(label, that.label) &&
                        Objects.equals(url, that.url);
            }

            @Override
            public int hashCode() {
                return Objects.hash(label, url);
            }

            @Override
            public String toString() {
                return "Videconference{" +
                        "label=" + label +
                        "url=" + url +
                        "}";
            }
        }

        public class Misc implements Serializable {

            @Expose
            @SerializedName("url")
            String url;

            public Misc(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url == null ? "" : url;
            }

            public Misc setUrl(String url) {
                this.url = url;
                return this;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                Misc misc = (Misc) o;
                return Objects.equals(url, misc.url);
            }

            @Override
            public int hashCode() {
                return Objects.hash(url);
            }

            @Override
            public String toString() {
                return "Misc{" +
                        "url=" + url +
                        "}";
            }
        }

        @Expose
        @SerializedName("@videoconference")
        public List<Videconference> videoconferences;

        @Expose
        @SerializedName("@misc")
        public List<Misc> miscs;

        @Expose
        @SerializedName("@lms")
        public List<Misc> lms;

        public LinksResponse(List<Videconference> videoconferences, List<Misc> miscs, List<Misc> lms) {
            this.videoconferences = videoconferences;
            this.miscs = miscs;
            this.lms = lms;
        }

        /**
         * Returns a new empty list when the field is null; that list is not stored, so adding to
         * it leaves this object unchanged unless it is passed to the setter.
         */
        public List<Videconference> getVideoconferences() {
            return videoconferences == null ? new ArrayList<>() : videoconferences;
        }

        public LinksResponse setVideoconferences(List<Videconference> videoconferences) {
            this.videoconferences = videoconferences;
            return this;
        }

        public List<Misc> getMiscs() {
            return miscs == null ? new ArrayList<>() : miscs;
        }

        public LinksResponse setMiscs(List<Misc> miscs) {
            this.miscs = miscs;
            return this;
        }

        public List<Misc> getLms() {
            return lms == null ? new ArrayList<>() : lms;
        }

        public LinksResponse setLms(List<Misc> lms) {
            this.lms = lms;
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // The raw lists are compared, so a null list and an empty list are unequal even though
            // the getters return the same thing for both.
            LinksResponse that = (LinksResponse) o;
            return Objects.equals(videoconferences, that.videoconferences) &&
                    Objects.equals(miscs, that.miscs) &&
                    Objects.equals(lms, that.lms);
        }

        @Override
        public int hashCode() {
            return Objects.hash(videoconferences, miscs, lms);
        }

        @Override
        public String toString() {
            return "LinksResponse{" +
                    "videoconferences=" + videoconferences +
                    "miscs=" + miscs +
                    "lms=" + lms +
                    "}";
        }
    }

    /**
     * Each string getter returns "" for null, so a missing JSON key and an empty value read the
     * same through getters, while equals still tells them apart.
     */
    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDtstart() {
        return dtstart == null ? "" : dtstart;
    }

    public void setDtstart(String dtstart) {
        this.dtstart = dtstart;
    }

    public String getDtend() {
        return dtend == null ? "" : dtend;
    }

    public void setDtend(String dtend) {
        this.dtend = dtend;
    }

    public String getTimezone() {
        return timezone == null ? "" : timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The list getters follow the same rule as in LinksResponse: a fresh, unstored empty list
     * stands in for null.
     */
    public ArrayList<String> getLocations() {
        return locations == null ? new ArrayList<>() : locations;
    }

    public void setLocations(ArrayList<String> locations) {
        this.locations = locations;
    }

    public ArrayList<LocationId> getLocationsId() {
        return locationsId == null ? new ArrayList<>() : locationsId;
    }

    public void setLocationsId(ArrayList<LocationId> locations) {
        this.locationsId = locations;
    }

    public ArrayList<String> getTeachers() {
        return teachers == null ? new ArrayList<>() : teachers;
    }

    public void setTeachers(ArrayList<String> teachers) {
        this.teachers = teachers;
    }

    public String getTeacher() {
        return teacher == null ? "" : teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getColor() {
        return color == null ? "" : color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * When links is null, this builds a new LinksResponse bound to this object with three empty
     * lists; it is not stored, so each call yields a different instance.
     */
    public LinksResponse getLinks() {
        return links == null ? new LinksResponse(new ArrayList<>(), new ArrayList<>(), new ArrayList<>()) : links;
    }

    public void setLinks(LinksResponse links) {
        this.links = links;
    }

    @Override
    public int hashCode() {
        // Covers the same fourteen raw fields that equals compares, so equal objects hash alike.
        return Objects.hash(uid, summary, description, dtstart, dtend, timezone, url, location, locations, locationsId, teachers, teacher, color, links);
    }

    @Override
    public boolean equals(Object o) {
        boolean result;

        if (this == o) {
            result = true;
        } else if (!(o instanceof PlanningResponse)) {
            result = false;
        } else {
            PlanningResponse that = (PlanningResponse) o;
            result = (Objects.equals(uid, that.uid) &&
                    Objects.equals(summary, that.summary) &&
                    Objects.equals(description, that.description) &&
                    Objects.equals(dtstart, that.dtstart) &&
                    Objects.equals(dtend, that.dtend) &&
                    Objects.equals(timezone, that.timezone) &&
                    Objects.equals(url, that.url) &&
                    Objects.equals(location, that.location) &&
                    Objects.equals(locations, that.locations) &&
                    Objects.equals(locationsId, that.locationsId) &&
                    Objects.equals(teachers, that.teachers) &&
                    Objects.equals(teacher, that.teacher) &&
                    Objects.equals(color, that.color) &&
                    Objects.equals(links, that.links));
        }

        return result;
    }

    @Override
    public PlanningResponse clone() {
        // Builds the copy through the setters rather than Object.clone. The locations, locationsId
        // and teachers lists and the links object are shared with the original, so changing one of
        // them shows in both copies.
        PlanningResponse planningResponse = new PlanningResponse();
        planningResponse.setUid(this.uid);
        planningResponse.setSummary(this.summary);
        planningResponse.setDescription(this.description);
        planningResponse.setDtstart(this.dtstart);
        planningResponse.setDtend(this.dtend);
        planningResponse.setTimezone(this.timezone);
        planningResponse.setUrl(this.url);
        planningResponse.setLocation(this.location);
        planningResponse.setLocations(this.locations);
        planningResponse.setLocationsId(this.locationsId);
        planningResponse.setTeachers(this.teachers);
        planningResponse.setTeacher(this.teacher);
        planningResponse.setColor(this.color);
        planningResponse.setLinks(this.links);

        return planningResponse;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null field prints as 'null'.
        return "PlanningResponse{" +
                "uid='" + uid + '\'' +
                ", summary='" + summary + '\'' +
                ", description='" + description + '\'' +
                ", dtstart='" + dtstart + '\'' +
                ", dtend='" + dtend + '\'' +
                ", timezone='" + timezone + '\'' +
                ", url='" + url + '\'' +
                ", location='" + location + '\'' +
                ", locations=" + locations +
                ", locationsId=" + locationsId +
                ", teachers=" + teachers +
                ", teacher='" + teacher + '\'' +
                ", color='" + color + '\'' +
                ", links=" + links +
                '}';
    }
}
