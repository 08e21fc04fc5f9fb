/*
 * Turns three lists of planning events (updated, added and deleted) into per-day groups, built
 * once in the constructor. Each event's start text is parsed, placed on a calendar in the event's
 * own zone, and filed under a ShortedEventByDate for that day of year. Each group keeps parallel
 * lists of summaries, locations, start instants and end instants. The three grouped lists are
 * public fields; id is set separately and is not part of equality.
 */
package com.melvonor.melvonor.endpoint.planning.job;

import com.melvonor.melvonor.endpoint.planning.adapter.PlanningResponse;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class ObjectPlanningUpdate implements Serializable {

    /**
     * One day's events as four parallel lists: index i in summary, locations, time and timeEnd
     * belongs to the same event, in the order the events were read.
     */
    public class ShortedEventByDate implements Serializable {

        public int dayOfYear;
        public List<String> summary = new ArrayList<>();
        public List<String> locations = new ArrayList<>();
        public List<Date> time = new ArrayList<>();
        public List<Date> timeEnd = new ArrayList<>();

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ShortedEventByDate that = (ShortedEventByDate) o;

            if (dayOfYear != that.dayOfYear) return false;
            if (summary != null ? !summary.equals(that.summary) : that.summary != null) return false;
            if (locations != null ? !locations.equals(that.locations) : that.locations != null)
                return false;
            if (timeEnd != null ? !timeEnd.equals(that.timeEnd) : that.timeEnd != null)
                return false;
            return time != null ? time.equals(that.time) : that.time == null;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dayOfYear, summary, locations, timeEnd, time);
        }

        @Override
        public String toString() {
            return "ShortedEventByDate{" +
                    "dayOfYear=" + dayOfYear +
                    ", summary=" + summary +
                    ", locations=" + locations +
                    ", time=" + time +
                    ", timeEnd=" + timeEnd +
                    '}';
        }
    }

    public int id;
    public List<ShortedEventByDate> shortedEventUpdateByDateList = new ArrayList<>();
    public List<ShortedEventByDate> shortedEventAddByDateList = new ArrayList<>();
    public List<ShortedEventByDate> shortedEventDeletedByDateList = new ArrayList<>();

    /**
     * Each input list must be non-null, because a for-each over null throws NullPointerException,
     * which the ParseException handler does not catch.
     */
    public ObjectPlanningUpdate(List<PlanningResponse> eventsUpdated, List<PlanningResponse> eventsAdded, List<PlanningResponse> eventsDeleted) {

        shortEventByDate(eventsUpdated, shortedEventUpdateByDateList);
        shortEventByDate(eventsAdded, shortedEventAddByDateList);
        shortEventByDate(eventsDeleted, shortedEventDeletedByDateList);
    }

    // Groups the events by day of year of their start date
    private void shortEventByDate(List<PlanningResponse> eventsList, List<ShortedEventByDate> shortedEventByDateList) {
        boolean found;
        // The Z part needs a numeric offset such as +0200; an empty start, which is what
        // getDtstart returns for null, throws ParseException.
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());

        // The try wraps the whole loop, so the first text that fails to parse ends the work for
        // this list. Groups built before it are kept, and the remaining events are skipped.
        try {
            for (PlanningResponse planningResponse : eventsList) {
                found = false;
                // An empty or unknown zone ID makes TimeZone.getTimeZone return GMT. The zone
                // decides the day: an instant at 23:30 +0000 falls on the next day of year in a
                // zone at +0200.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(planningResponse.getTimezone()));
                String dtstart = planningResponse.getDtstart();
                Date date = simpleFormat.parse(dtstart);
                calendar.setTimeInMillis(date.getTime());

                for (ShortedEventByDate shortedEventByDate : shortedEventByDateList) {
                    // Groups are keyed by day of year alone, and the year is not compared, so the
                    // same calendar day in two different years lands in one group. The search is
                    // linear and stops at the first match.
                    if (shortedEventByDate.dayOfYear == calendar.get(Calendar.DAY_OF_YEAR)) {
                        // The end is parsed first, so an end that fails adds nothing to the group.
                        shortedEventByDate.timeEnd.add(simpleFormat.parse(planningResponse.getDtend()));
                        shortedEventByDate.summary.add(planningResponse.getSummary());
                        // calendar.getTime() gives back the same instant that was parsed; the zone
                        // only affects which day is chosen.
                        shortedEventByDate.time.add(calendar.getTime());
                        shortedEventByDate.locations.add(planningResponse.getLocation());
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    ShortedEventByDate shortedEventByDate = new ShortedEventByDate();
                    shortedEventByDate.dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                    shortedEventByDate.summary.add(planningResponse.getSummary());
                    shortedEventByDate.locations.add(planningResponse.getLocation());
                    shortedEventByDate.time.add(calendar.getTime());
                    // The end is parsed after the other adds, but the group only joins the list on
                    // the next line, so a failure here still leaves the list unchanged.
                    shortedEventByDate.timeEnd.add(simpleFormat.parse(planningResponse.getDtend()));
                    shortedEventByDateList.add(shortedEventByDate);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    /**
     * The constructor never sets id, so it stays 0 until this is called.
     */
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        // equals and hashCode ignore id, so two updates with the same groups but different ids are
        // equal.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        ObjectPlanningUpdate that = (ObjectPlanningUpdate) obj;

        if (shortedEventUpdateByDateList != null ? !shortedEventUpdateByDateList.equals(that.shortedEventUpdateByDateList) : that.shortedEventUpdateByDateList != null)
            return false;
        if (shortedEventDeletedByDateList != null ? !shortedEventDeletedByDateList.equals(that.shortedEventDeletedByDateList) : that.shortedEventDeletedByDateList != null)
            return false;
        return shortedEventAddByDateList != null ? shortedEventAddByDateList.equals(that.shortedEventAddByDateList) : that.shortedEventAddByDateList == null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(shortedEventUpdateByDateList, shortedEventDeletedByDateList, shortedEventAddByDateList);
    }

    @Override
    public String toString() {
        return "ObjectPlanningUpdate{" +
                "shortedEventUpdateByDateList=" + shortedEventUpdateByDateList +
                ", shortedEventAddByDateList=" + shortedEventAddByDateList +
                ", shortedEventDeletedByDateList=" + shortedEventDeletedByDateList +
                '}';
    }
}
