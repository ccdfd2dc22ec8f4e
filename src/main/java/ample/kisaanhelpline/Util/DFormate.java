/*
 * Reverses the three dash-separated date fields and, when a space-separated H:M:S time follows,
 * rewrites it in 12-hour form with AM or PM; input it can't reshape comes back as given.
 */
package ample.kisaanhelpline.Util;

public class DFormate {
    public static String changeDate(String date) {
        try {
            String str[] = date.split(" ");
            String parts[] = str[0].split("-");
            if (parts.length == 3) {
                String formatted = parts[2] + "-" + parts[1] + "-" + parts[0];
                // With no time part only the reversed date is returned; text after a second space
                // is ignored.
                if (str.length == 1) {
                    return formatted;
                }
                String arr[] = str[1].split(":");
                if (arr.length == 3) {
                    int hh = Integer.parseInt(arr[0]);
                    int mm = Integer.parseInt(arr[1]);
                    int ss = Integer.parseInt(arr[2]);
                    // Hour 0 gives 12 AM, 11 gives 11 AM, 12 gives 12 PM and 13 gives 01 PM.
                    if (hh == 0) {
                        return String.format("%s %02d:%02d:%02d AM", formatted, 12, mm, ss);
                    } else if (hh < 12) {
                        return String.format("%s %02d:%02d:%02d AM", formatted, hh, mm, ss);
                    } else if (hh == 12) {
                        return String.format("%s %02d:%02d:%02d PM", formatted, 12, mm, ss);
                    } else {
                        return String.format("%s %02d:%02d:%02d PM", formatted, hh - 12, mm, ss);
                    }
                } else {
                    return formatted;
                }
            } else {
                return date;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
}
