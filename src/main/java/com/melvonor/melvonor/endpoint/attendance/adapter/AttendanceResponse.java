/*
 * Holds one attendance record that Gson maps from JSON keys of the same names, and the class is
 * Serializable. The getters for details, title, uid and justification turn null into an empty
 * string. Start, end and justified are returned as stored. equals and hashCode both go through
 * these getters, so a null and an empty string count as the same value in either.
 */
package com.melvonor.melvonor.endpoint.attendance.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class AttendanceResponse implements Serializable {

    @SerializedName("details")
    @Expose
    public String details;

    @SerializedName("end")
    @Expose
    public String end;

    @SerializedName("start")
    @Expose
    public String start;

    @SerializedName("justified")
    @Expose
    public Boolean justified;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("uid")
    @Expose
    public String uid;

    @SerializedName("justification")
    @Expose
    public String justification;

    /**
     * Assigns all seven fields as given; nulls are allowed and are handled by the getters.
     */
    public AttendanceResponse(String details, String end, String start, Boolean justified, String title, String uid, String justification) {
        this.details = details;
        this.end = end;
        this.start = start;
        this.justified = justified;
        this.title = title;
        this.uid = uid;
        this.justification = justification;
    }

    public String getDetails() {
        // Never returns null, so callers such as the adapter can trim the result directly.
        return details != null ? details : "";
    }

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public Boolean getJustified() {
        return justified;
    }

    public void setJustified(Boolean justified) {
        this.justified = justified;
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getUid() {
        return uid != null ? uid : "";
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getJustification() {
        return justification != null ? justification : "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AttendanceResponse attendanceResponse = (AttendanceResponse) o;
        // res collects every field comparison with &= and is returned at the end; an early false
        // happens only when one side is null and the other is not. Four of the getters never
        // return null, so those null branches can only be reached for end, start and justified.
        boolean res = true;
        if(getDetails() != null) {
            res = getDetails().equals(attendanceResponse.getDetails());
        } else if(attendanceResponse.getDetails() != null) {
            return false;
        }
        if(getEnd() != null) {
            res &= getEnd().equals(attendanceResponse.getEnd());
        } else if (attendanceResponse.getEnd() != null) {
            return false;
        }
        if(getStart() != null) {
            res &= getStart().equals(attendanceResponse.getStart());
        } else if(attendanceResponse.getStart() != null) {
            return false;
        }
        if(getUid() != null) {
            res &= getUid().equals(attendanceResponse.getUid());
        } else if(attendanceResponse.getUid() != null) {
            return false;
        }
        if(getJustified() != null) {
            res &= getJustified().equals(attendanceResponse.getJustified());
        } else if(attendanceResponse.getJustified() != null) {
            return false;
        }
        if(getJustification() != null) {
            res &= getJustification().equals(attendanceResponse.getJustification());
        } else if(attendanceResponse.getJustification() != null) {
            return false;
        }
        if(getTitle() != null) {
            res &= getTitle().equals(attendanceResponse.getTitle());
        } else if(attendanceResponse.getTitle() != null) {
            return false;
        }
        return res;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven getter values that equals compares, so equal records get equal
        // hashes; a null title and an empty title hash alike.
        return Objects.hash(getDetails(), getEnd(), getStart(), getUid(), getJustified(), getJustification(), getTitle());
    }

    @Override
    public String toString() {
        // Uses the raw fields, so nulls print as null here even though the getters would give
        // empty strings.
        return "AttendanceResponse{" +
                "details='" + details + '\'' +
                ", end='" + end + '\'' +
                ", start='" + start + '\'' +
                ", justified=" + justified +
                ", title='" + title + '\'' +
                ", uid='" + uid + '\'' +
                ", justification='" + justification + '\'' +
                '}';
    }
}
