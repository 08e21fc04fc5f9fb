package com.melvonor.melvonor.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date comparison for strings in the form "yyyy-MM-dd HH:mm:ss Z".
 */
class DateUtils {

    /**
     * Tells wether 'dateCompareStr' is posterior to 'dateRefStr'
     *
     * @param dateRefStr Reference date
     * @param dateCompareStr Date to compare to Reference date
     * @return Boolean wether date to compare comes after the reference date
     * @throws ParseException if the date format is invalid
     */
    public static Boolean isTheLastDate(String dateRefStr, String dateCompareStr) throws ParseException {
        // The format is parsed with the default locale. A string that does not match throws
        // ParseException.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
        Date dateReference = dateFormat.parse(dateRefStr);

        Date dateToCompare = dateFormat.parse(dateCompareStr);

        // Strictly later only: equal instants return false.
        return dateToCompare.getTime() > dateReference.getTime();
    }
}
