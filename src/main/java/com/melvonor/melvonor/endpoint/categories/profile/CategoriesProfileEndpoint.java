package com.melvonor.melvonor.endpoint.categories.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one knowledge-base profile. checked is not in the JSON: it is the user's pick in the
 * profile dialog.
 */
public class CategoriesProfileEndpoint {

    @SerializedName("uuid")
    @Expose
    private String uuid;

    @SerializedName("title")
    @Expose
    private String title;

    private boolean checked;

    /**
     * Copies the profile with the given checked flag.
     */
    public CategoriesProfileEndpoint(CategoriesProfileEndpoint profile, Boolean checked) {
        this.uuid = profile.uuid;
        this.title = profile.title;
        this.checked = checked;
    }

    public String getUuid() {
        return uuid != null ? uuid : "";
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * True when this profile's uuid is among the given ids.
     */
    public boolean isCheckedItems(List<String> checkedIds) {
        return checkedIds.contains(getUuid());
    }
}
