package com.melvonor.melvonor.observer;

import java.io.Serializable;

/**
 * The payload of a notification, put as an Intent extra. object is the changed data, stored as
 * JSON in the notification center; id identifies the notification.
 */
public class ObjectNotification implements Serializable {

    public Object object;

    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
