/*
 * Converts date strings between the "yyyy-MM-dd" form and the spelled-out "MMMM dd, yyyy" form,
 * and formats dates with a given pattern, all in the default locale and time zone.
 */
package com.sydetro.sistersbl.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {

    public static String changeDateFormat(String inputDate){
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("MMMM dd, yyyy");
        Date date = null;
        String formattedDate = null;
        try {
            date = originalFormat.parse(inputDate);
            formattedDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // null when the input does not parse.
        return formattedDate;
    }

    public static long convertDateStringToUnixTimestamp(String dateString) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        Date date = simpleDateFormat.parse(dateString);
        // Parses the spelled-out form to midnight in the default zone and divides by 1000, giving
        // seconds since the epoch rather than milliseconds.
        return date.getTime() / 1000;
    }

    public static String getCalendarByDate(Date currentDate, String format){
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String strDate = sdf.format(currentDate);
        System.out.println(strDate);
        return strDate;
    }
}
