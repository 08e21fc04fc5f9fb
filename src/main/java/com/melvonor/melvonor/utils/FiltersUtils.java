/*
 * Trims category and FCM message data for display. It picks one translation per category and
 * subcategory, filters a category by private or public visibility, keeps one payload language per
 * message, and orders messages unanswered first and newest first. filterCategories and
 * filterFcmObject return the very instances they were given after changing them, and filterFcmDate
 * sorts its list in place.
 */
package com.melvonor.melvonor.utils;

import android.content.Context;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesResponse;
import com.melvonor.melvonor.endpoint.fcm.FcmObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class FiltersUtils {
    public static final String PRIVATE = "private";
    public static final String ALL = "all";
    public static final String PROFILES = "profiles";
    public static final String PUBLIC = "public";
    public static final String TAGS = "tags";

    /**
     * Leaves each category and subcategory with one translation: the current locale's if present,
     * otherwise the R.string.trad_default_lang one, otherwise the first. For example, with locale
     * fr, default en and [de, en, fr], en is picked first and then replaced by fr, giving [fr].
     * With [de, it], neither matches and [de] is kept.
     */
    public static List<CategoriesResponse> filterCategories(Context context, List<CategoriesResponse> categoriesResponses) {
        String currentLocale = Locale.getDefault().getLanguage();

        for (CategoriesResponse categoriesResponse : categoriesResponses) {
            List<CategoriesResponse.Translation> newTrad;
            List<CategoriesResponse.Translation> newSubTrad;

            newTrad = new ArrayList<>();
            newTrad.add(categoriesResponse.getTranslations().get(0));
            boolean hasTranslation = false;

            // This pass only checks whether any translation matches. When one does and there are
            // several translations, the loop below chooses among them.
            for (int i = 0; i < categoriesResponse.getTranslations().size(); i++) {
                String lang = categoriesResponse.getTranslations().get(i).getLanguage();
                if (lang.equals(currentLocale) || lang.equals(context.getString(R.string.trad_default_lang))) {
                    hasTranslation = true;
                }
            }

            if (!hasTranslation) {
                categoriesResponse.setTranslations(newTrad);
            } else if (categoriesResponse.getTranslations().size() > 1) {

                newTrad = new ArrayList<>();

                for (CategoriesResponse.Translation translation : categoriesResponse.getTranslations()) {
                    if (translation.getLanguage().equals(currentLocale)) {
                        newTrad = new ArrayList<>();
                        newTrad.add(translation);
                    } else if (newTrad.isEmpty() && translation.getLanguage().equals(context.getString(R.string.trad_default_lang))) {
                        newTrad.add(translation);
                    }
                }

                categoriesResponse.setTranslations(newTrad);
            }

            // Applies the same selection as above to each subcategory's translations.
            for (int i = 0; i < categoriesResponse.getSubcategories().size(); i++) {
                newSubTrad = new ArrayList<>();
                newSubTrad.add(categoriesResponse.getSubcategories().get(i).getTranslations().get(0));
                boolean hasSubTranslation = false;

                for (int j = 0; j < categoriesResponse.getSubcategories().get(i).getTranslations().size(); j++) {
                    String lang = categoriesResponse.getSubcategories().get(i).getTranslations().get(j).getLanguage();
                    if (lang.equals(currentLocale) || lang.equals(context.getString(R.string.trad_default_lang))) {
                        hasSubTranslation = true;
                    }
                }

                if (!hasSubTranslation) {
                    categoriesResponse.getSubcategories().get(i).setTranslations(newSubTrad);
                } else if (categoriesResponse.getSubcategories().get(i).getTranslations().size() > 1) {
                    newSubTrad = new ArrayList<>();
                    for (CategoriesResponse.Translation translation : categoriesResponse.getSubcategories().get(i).getTranslations()) {
                        if (translation.getLanguage().equals(currentLocale)) {
                            newSubTrad = new ArrayList<>();
                            newSubTrad.add(translation);
                        } else if (newSubTrad.isEmpty() && translation.getLanguage().equals(context.getString(R.string.trad_default_lang))) {
                            newSubTrad.add(translation);
                        }
                    }

                    categoriesResponse.getSubcategories().get(i).setTranslations(newSubTrad);
                }
            }
        }

        return categoriesResponses;
    }

    /**
     * Looks only at the category at index i and returns a new list holding it or nothing. Private
     * mode accepts private, all and tags; public mode accepts public, all, tags and profiles. A
     * category with subcategories is always returned, with its subcategory list replaced by the
     * accepted ones even if none remain. A category without subcategories is returned only if its
     * own visibility is accepted.
     */
    public static List<CategoriesResponse> filterVisibilityCategories(List<CategoriesResponse> categoriesResponses, Boolean isPrivate, int i) {
        List<CategoriesResponse> newCategories = new ArrayList<>();

        // An empty input returns an empty list without reading index i.
        if(!categoriesResponses.isEmpty()) {
            List<CategoriesResponse> split = new ArrayList<>();
            if (isPrivate) {
                if (!categoriesResponses.get(i).getSubcategories().isEmpty()) {
                    for (CategoriesResponse category : categoriesResponses.get(i).getSubcategories()) {
                        if (category.getVisibility().equals(FiltersUtils.PRIVATE)
                                || category.getVisibility().equals(FiltersUtils.ALL)
                                || category.getVisibility().equals(FiltersUtils.TAGS)) {
                            split.add(category);
                        }
                    }
                    categoriesResponses.get(i).setSubcategories(split);
                    newCategories.add(categoriesResponses.get(i));
                } else {
                    if (categoriesResponses.get(i).getVisibility().equals(FiltersUtils.PRIVATE)
                            || categoriesResponses.get(i).getVisibility().equals(FiltersUtils.ALL)
                            || categoriesResponses.get(i).getVisibility().equals(FiltersUtils.TAGS)) {
                        newCategories.add(categoriesResponses.get(i));
                    }
                }
            } else {
                if (!categoriesResponses.get(i).getSubcategories().isEmpty()) {
                    for (CategoriesResponse category : categoriesResponses.get(i).getSubcategories()) {
                        if (category.getVisibility().equals(FiltersUtils.PUBLIC)
                                || category.getVisibility().equals(FiltersUtils.ALL)
                                || category.getVisibility().equals(FiltersUtils.TAGS)
                                || category.getVisibility().equals(FiltersUtils.PROFILES)) {
                            split.add(category);
                        }
                    }
                    categoriesResponses.get(i).setSubcategories(split);
                    newCategories.add(categoriesResponses.get(i));
                } else {
                    if (categoriesResponses.get(i).getVisibility().equals(FiltersUtils.PUBLIC)
                            || categoriesResponses.get(i).getVisibility().equals(FiltersUtils.ALL)
                            || categoriesResponses.get(i).getVisibility().equals(FiltersUtils.TAGS)
                            || categoriesResponses.get(i).getVisibility().equals(FiltersUtils.PROFILES)) {
                        newCategories.add(categoriesResponses.get(i));
                    }
                }
            }
        }

        return newCategories;
    }

    /**
     * Keeps one payload: the currentLang one when present, otherwise the tradDefault one,
     * otherwise the original first. Payload languages are lowercased before comparison, so
     * currentLang and tradDefault must be lowercase to match. An empty payload list is returned as
     * is.
     */
    public static FcmObject filterFcmObject(FcmObject fcmObject, String currentLang, String tradDefault) {
        if(fcmObject.getPayload().isEmpty()) { return fcmObject; }
        FcmObject.Payload defaultTrad = fcmObject.getPayload().get(0);
        boolean defaultFound = false;
        // Removes non-matching payloads in place; j-- makes the loop re-read the element that
        // shifted into slot j. For example, [de, en, fr] with fr and en drops de and keeps en and
        // fr, and the step below then drops en, leaving [fr].
        for (int j = 0; j < fcmObject.getPayload().size(); j++) {
            String lang = fcmObject.getPayload().get(j).getLang().toLowerCase(Locale.getDefault());
            if (!lang.equals(currentLang) && !lang.equals(tradDefault)) {
                fcmObject.getPayload().remove(j);
                j--;
            } else {
                defaultTrad = fcmObject.getPayload().get(j);
                defaultFound = true;
            }
        }

        // Nothing matched, so every payload was removed; defaultTrad still holds the original
        // first payload, which becomes the only one.
        if (!defaultFound) {
            fcmObject.setPayload(new ArrayList<>());
            fcmObject.getPayload().add(defaultTrad);
        } else  if (fcmObject.getPayload().size() > 1) {
            // With [fr, en] and currentLang fr, only fr is kept. This check lowercases the
            // language as the loop does.
            if(fcmObject.getPayload().get(0).getLang().toLowerCase(Locale.getDefault()).equals(currentLang)) {
                fcmObject.getPayload().remove(1);
            } else {
                fcmObject.getPayload().remove(0);
            }
        }

        return fcmObject;
    }

    /**
     * Builds a new list with unanswered messages first and answered ones after, each group newest
     * first. Logged-out users see only messages whose getPublic() is true, and logged-in users see
     * all of them. For example, answered A at 10:00, unanswered B at 09:00 and unanswered C at
     * 11:00 give [C, B, A]. Null or empty input yields a new empty list.
     */
    public static List<FcmObject> filterAnswered(List<FcmObject> fcmObjects, boolean isLogged) {
        if (fcmObjects == null || fcmObjects.isEmpty()) {
            return new ArrayList<>();
        }
        List<FcmObject> answered = new ArrayList<>();
        List<FcmObject> noAnswered = new ArrayList<>();

        if (!isLogged) {
            for (FcmObject fcmObject : fcmObjects) {
                if(fcmObject.getPublic()) {
                    if (fcmObject.getAnswered()) {
                        answered.add(fcmObject);
                    } else {
                        noAnswered.add(fcmObject);
                    }
                }
            }
        } else {
            for (FcmObject fcmObject : fcmObjects) {
                if (fcmObject.getAnswered()) {
                    answered.add(fcmObject);
                } else {
                    noAnswered.add(fcmObject);
                }
            }
        }

        answered = FiltersUtils.filterFcmDate(answered);
        noAnswered = FiltersUtils.filterFcmDate(noAnswered);

        // Inserting at size() appends, so answered messages follow all unanswered ones.
        noAnswered.addAll(noAnswered.size(), answered);

        return noAnswered;
    }

    /**
     * Sorts the given list in place with the newest dateReceived first, because the comparator
     * compares the second date to the first. Dates are parsed as yyyy-MM-dd HH:mm:ss from
     * String.valueOf of the value. If either date fails to parse, the error is printed and the
     * pair compares as equal.
     */
    public static List<FcmObject> filterFcmDate(List<FcmObject> fcmObjects) {
        if(fcmObjects == null  || fcmObjects.isEmpty()) {
            return new ArrayList<>();
        }

        Collections.sort(fcmObjects, (o1, o2) -> {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date dateResource1 = simpleDateFormat.parse(String.valueOf(o1.getDateReceived()));
                Date dateResource2 = simpleDateFormat.parse(String.valueOf(o2.getDateReceived()));
                return dateResource2.compareTo(dateResource1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return 0;
        });

        return fcmObjects;
    }

    /**
     * Returns a new list of only the unanswered messages, newest first; the input list is not
     * modified.
     */
    public static List<FcmObject> notAnswered(List<FcmObject> fcmObjects) {
        if(fcmObjects == null || fcmObjects.isEmpty()) {
            return new ArrayList<>();
        }

        List<FcmObject> willBeRemoved = new ArrayList<>();

        for(FcmObject fcmObject : fcmObjects) {
            if(!fcmObject.getAnswered()) {
                willBeRemoved.add(fcmObject);
            }
        }

        return FiltersUtils.filterFcmDate(willBeRemoved);
    }
}
