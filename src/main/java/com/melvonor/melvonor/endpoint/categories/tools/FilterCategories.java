/*
 * Filters a category response down to the kinds that are shown, looking only at the first element
 * of the list. Either that element's subcategories are pruned, or the element itself is kept or
 * dropped.
 */
package com.melvonor.melvonor.endpoint.categories.tools;

import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse;

import java.util.ArrayList;
import java.util.List;

public class FilterCategories {

    private static final String TAG = "FilterCategories";

    /**
     * Kinds the filter accepts; an empty kind is accepted as well.
     */
    public static final String KIND_LINK = "link";
    public static final String KIND_YOUTUBE = "youtube";
    public static final String KIND_TEXT = "text";

    public static List<CategoriesResponse> filterVisibilityCategories(List<CategoriesResponse> categoriesResponse){
        List<CategoriesResponse> finalListCategoriesResponse = new ArrayList<>();
        // Returns a list of at most one element. Empty input yields an empty list, and so does a
        // first element of another kind that has no subcategories.
        if(!categoriesResponse.isEmpty()){
            List<CategoriesResponse> listSubcategories = new ArrayList<>();
            if(categoriesResponse.size()>0){
                if(!categoriesResponse.get(0).getSubcategories().isEmpty()){
                    for (CategoriesResponse category : categoriesResponse.get(0).getSubcategories()){
                        if(category.getKind().equals(KIND_LINK) ||
                                category.getKind().equals(KIND_YOUTUBE) ||
                                category.getKind().equals(KIND_TEXT) ||
                                category.getKind().isEmpty()) {
                            listSubcategories.add(category);
                        }
                    }
                    // Replaces the first element's subcategories in place, so the caller's object
                    // changes too. The element is returned even when no subcategory survives.
                    categoriesResponse.get(0).setSubcategories(listSubcategories);
                    finalListCategoriesResponse.add(categoriesResponse.get(0));
                }else{
                    if(categoriesResponse.get(0).getKind().equals(KIND_LINK) ||
                            categoriesResponse.get(0).getKind().equals(KIND_YOUTUBE) ||
                            categoriesResponse.get(0).getKind().equals(KIND_TEXT) ||
                            categoriesResponse.get(0).getKind().isEmpty()){
                        finalListCategoriesResponse.add(categoriesResponse.get(0));
                    }
                }
            }
        }
        return finalListCategoriesResponse;
    }

}
