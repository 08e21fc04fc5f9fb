/*
 * Backs a list of profile categories that each carry a check state, limiting how many may be
 * checked and hiding rows whose title does not contain the search query. The constructor pairs
 * each endpoint with its flag. getView reads the current limit from the application's Config, then
 * hands each visible row to CategoriesProfileViewHolder, which also receives this adapter. clickAt
 * toggles a row through checkItemAt, which recomputes belowMaxSelection and redraws, and
 * getCheckedList reports the checked uuids.
 */
package com.melvonor.melvonor.endpoint.categories.profile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvonor.melvonor.endpoint.categories.profile.CategoriesProfileEndpoint;
import com.melvonor.melvonor.utils.config.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class ListCategoriesProfileAdapter extends BaseAdapter {

    private static final String TAG = "ListPlanningGroupsAdapt";
    private final ArrayList<CategoriesProfileEndpoint> categoriesProfileEndpoint =
            new ArrayList<>();

    private String query = "";

    /**
     * Until the first getView reads the limit from Config, no cap applies, so belowMaxSelection
     * stays true and any number of items can be checked.
     */
    private int maxSelection = Integer.MAX_VALUE;
    private boolean belowMaxSelection;

    /**
     * Pairs the two lists by index, so the checked list must be at least as long as the endpoint
     * list or get() throws.
     */
    public ListCategoriesProfileAdapter(List<CategoriesProfileEndpoint> categoriesProfileEndpoint
            , List<Boolean> categoriesProfileEndpointChecked) {

        for(int position=0; position<categoriesProfileEndpoint.size(); position++) {
            this.categoriesProfileEndpoint.add(new CategoriesProfileEndpoint(
                    categoriesProfileEndpoint.get(position),
                    categoriesProfileEndpointChecked.get(position))
            );
        }

        belowMaxSelection = isBelowMaxSelection();
    }

    @Override
    public int getCount() {
        return categoriesProfileEndpoint.size();
    }

    @Override
    public CategoriesProfileEndpoint getItem(int position) {
        return  categoriesProfileEndpoint.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Derived from the uuid's hash rather than the position, so an item keeps its id whichever
        // rows the query hides.
        return getItem(position).getUuid().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isMatch = true;

        // Case-insensitive substring match; quoting makes regex characters in the query literal.
        // For example, query "art" matches the title "Smart Home".
        if (!query.isEmpty()) {
            isMatch = Pattern.compile(".*" + Pattern.quote(query.toLowerCase(Locale.getDefault())) + ".*")
                    .matcher(getItem(position).getTitle().
                            toLowerCase(Locale.getDefault())).find();
        }

        Config contextApplication =
                (Config) parent.getContext().getApplicationContext();

        maxSelection = contextApplication.getMaxChecked();
        belowMaxSelection = isBelowMaxSelection();

        if(isMatch) {
            return new CategoriesProfileViewHolder(
                    this,
                    position,
                    convertView,
                    parent
            ).bind(getItem(position), isMatch, belowMaxSelection);
        }

        // A non-matching row becomes an empty placeholder View instead of being removed, so
        // positions and getCount stay unchanged.
        return new View(parent.getContext());
    }

    public void checkItemAt(int position, Boolean isChecked) {
        CategoriesProfileEndpoint category = getItem(position);

        // Single selection: clear every other choice first
        if(maxSelection==1){
            for(CategoriesProfileEndpoint categoryProfile : categoriesProfileEndpoint){
                categoryProfile.setChecked(false);
            }
        }

        category.setChecked(isChecked);
        categoriesProfileEndpoint.set(position, category);

        belowMaxSelection = isBelowMaxSelection();

        notifyDataSetChanged();
    }

    public Boolean isCheckAt(int position) {
        return getItem(position).getChecked();
    }

    public void clickAt(int position) {
        // Unchecking an item is always allowed; checking one is allowed only while fewer than
        // maxSelection items are checked.
        if (belowMaxSelection || isCheckAt(position)) {
            checkItemAt(position, !isCheckAt(position));
        }
    }

    public void setQuery(String query) {
        this.query = query;
        notifyDataSetChanged();
    }

    private boolean isBelowMaxSelection() {
        int counter = 0;

        // With a limit of 1 this is always true, since checkItemAt clears the others before
        // checking. With a limit of 3, two checked items give true and a third gives false.
        if(maxSelection != 1) {
            for (CategoriesProfileEndpoint category : categoriesProfileEndpoint) {
                if(category.getChecked()) {
                    counter += 1;
                }

                if(counter >= maxSelection){
                    return false;
                }
            }
        }

        return true;
    }

    public ArrayList<String> getCheckedList(){
        ArrayList<String> checkedListIds = new ArrayList<>();

        for (CategoriesProfileEndpoint category : categoriesProfileEndpoint){
            if(category.getChecked()){
                checkedListIds.add(category.getUuid());
            }
            // Stops after maxSelection ids. For example, a limit of 2 with three items checked
            // returns the first two in list order.
            if(checkedListIds.size() >= maxSelection){
                break;
            }
        }

        return checkedListIds;
    }
}
