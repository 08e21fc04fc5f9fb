/*
 * Packages added and changed attendance entries into a Serializable object. AttendanceUpdate puts
 * it into a notification intent extra and, as JSON, into the notification center store. The
 * constructor sorts each entry into a justified or a to-be-justified list, modified entries first
 * and then added ones. Each entry is wrapped in its own ShortedAttendanceByDate, which holds one
 * value per field list.
 */
package com.melvonor.melvonor.endpoint.attendance.jobs;

import com.melvonor.melvonor.endpoint.attendance.adapter.AttendanceResponse;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ObjectAttendanceResponse implements Serializable {

    /**
     * Entries whose justified flag is false, in the order the input lists supply them.
     */
    public List<ShortedAttendanceByDate> shortedToBeJustifiedByDateList = new ArrayList<>();
    public List<ShortedAttendanceByDate> shortedJustifiedByDateList = new ArrayList<>();

    /**
     * Set by AttendanceUpdate to the hash returned for the notification center entry.
     */
    public int id;

    public ObjectAttendanceResponse(List<AttendanceResponse> attendanceModified, List<AttendanceResponse> attendanceAdded) {
        shortedAttendanceByDate(attendanceModified);
        shortedAttendanceByDate(attendanceAdded);
    }

    private void shortedAttendanceByDate(List<AttendanceResponse> attendanceResponses) {
        ShortedAttendanceByDate shortedAttendanceByDate;

        // Start and end strings must match this pattern of date, time and zone offset, parsed with
        // the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
        // The try wraps the whole loop, so the first unparsable start or end stops that input
        // list. The entry being built is lost, because it is only added to a list after both dates
        // parse. Entries already sorted remain, and the constructor's other call still runs.
        try {
            for (AttendanceResponse attendanceResponse : attendanceResponses) {
                shortedAttendanceByDate = new ShortedAttendanceByDate();
                shortedAttendanceByDate.details.add(attendanceResponse.getDetails());
                shortedAttendanceByDate.title.add(attendanceResponse.getTitle());
                shortedAttendanceByDate.justified.add(attendanceResponse.getJustified());
                shortedAttendanceByDate.start.add(simpleDateFormat.parse(attendanceResponse.getStart()));
                shortedAttendanceByDate.end.add(simpleDateFormat.parse(attendanceResponse.getEnd()));
                shortedAttendanceByDate.uid.add(attendanceResponse.getUid());
                if (attendanceResponse.getJustified()) {
                    this.shortedJustifiedByDateList.add(shortedAttendanceByDate);
                } else {
                    this.shortedToBeJustifiedByDateList.add(shortedAttendanceByDate);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each instance built in this class holds exactly one element per list, describing a single
     * attendance entry.
     */
    public class ShortedAttendanceByDate implements Serializable {

        public List<String> details = new ArrayList<>();
        public List<String> title = new ArrayList<>();
        public List<Boolean> justified = new ArrayList<>();
        public List<Date> start = new ArrayList<>();
        public List<Date> end = new ArrayList<>();
        public List<String> uid = new ArrayList<>();

        @Override
        public boolean equals(Object o) {
            // Equality compares all six lists null-safely and element by element in order.
            // hashCode uses the same six fields, so equal instances hash alike.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ShortedAttendanceByDate that = (ShortedAttendanceByDate) o;

            if (details != null ? !details.equals(that.details) : that.details != null) return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (justified != null ? !justified.equals(that.justified) : that.justified != null)
                return false;
            if (start != null ? !start.equals(that.start) : that.start != null) return false;
            if (uid != null ? !uid.equals(that.uid) : that.uid != null) return false;
            return end != null ? end.equals(that.end) : that.end == null;
        }

        @Override
        public int hashCode() {
            return Objects.hash(details, title, justified, start, uid, end);
        }

        @Override
        public String toString() {
            return "ShortedAttendanceByDate{" +
                    "details=" + details +
                    ", title=" + title +
                    ", justified=" + justified +
                    ", start=" + start +
                    ", end=" + end +
                    ", uid=" + uid +
                    '}';
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
