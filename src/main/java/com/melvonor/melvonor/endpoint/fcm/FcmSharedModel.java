/*
 * Holds a type label, a message id and an optional JSON body as one Serializable value. Getters
 * default a missing type to "" and a missing body to an empty JsonObject, and setters return this
 * so calls can be chained.
 */
package com.melvonor.melvonor.endpoint.fcm;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Objects;

public class FcmSharedModel implements Serializable {

    private static final long serialVersionUID = 6269548341891035470L;
    private String     type;
    /**
     * A primitive int, so an unset id is 0 rather than null.
     */
    private int        id;
    private JsonObject response;

    public FcmSharedModel(String type, int id, JsonObject response) {
        this.type = type;
        this.id = id;
        this.response = response;
    }

    public String getType() {
        return null == type ? "" : type;
    }

    public FcmSharedModel setType(String type) {
        this.type = type;
        return this;
    }

    public int getId() {
        return id;
    }

    public FcmSharedModel setId(int id) {
        this.id = id;
        return this;
    }

    public JsonObject getResponse() {
        return null == response ? new JsonObject() : response;
    }

    public FcmSharedModel setResponse(JsonObject response) {
        this.response = response;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id, response);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses, unlike the getClass check in FcmObject.
        if (!(o instanceof FcmSharedModel)) return false;
        FcmSharedModel that = (FcmSharedModel) o;
        return id == that.id && Objects.equals(type, that.type) && Objects.equals(response, that.response);
    }

    @Override
    public String toString() {
        return "FcmSharedModel{" + "type=" + type + "id=" + id + "response=" + response + '}';
    }
}
