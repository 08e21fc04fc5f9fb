/*
 * Holds the settings for one scheduled job: its JobScheduler id, the JobService class to run, the
 * period in milliseconds and a preference name. JobSchedule.launchAllJob reads the id, class and
 * interval; the setters let a model change before it is scheduled.
 */
package com.melvonor.melvonor.jobs;

public class ServiceModel {
    private String namePref;
    private int id;
    private Class jobClass;
    private Long interval;

    public ServiceModel(String namePref, int id, Class jobClass, Long interval) {
        this.namePref = namePref;
        this.id = id;
        this.jobClass = jobClass;
        this.interval = interval;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNamePref() {
        return namePref;
    }

    public void setNamePref(String namePref) {
        this.namePref = namePref;
    }

    public Class getJobClass() {
        return jobClass;
    }

    public void setJobClass(Class jobClass) {
        this.jobClass = jobClass;
    }

    public Long getInterval() {
        return interval;
    }

    public void setInterval(Long interval) {
        this.interval = interval;
    }
}
