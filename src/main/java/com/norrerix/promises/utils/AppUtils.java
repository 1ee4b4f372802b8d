package com.norrerix.promises.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.norrerix.promises.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppUtils {

    /**
     * Returns where target first occurs in text, under "startingPosition" and "endingPosition"
     * (end exclusive), ready for setSpan. The target must be in the text.
     */
    public static Map<String, Integer> startEndPosition(String text, String target) {
        Map<String, Integer> positions = new HashMap<>();
        // Only the first match counts, e.g. "an" in "banana" gives 1 and 3.
        int start = text.indexOf(target);
        positions.put("startingPosition", start);
        positions.put("endingPosition", start + target.length());
        return positions;
    }

    /**
     * Today as MM/dd/yyyy, the same form as the schedule end dates it is compared with.
     */
    public static String getTodaysDate() {
        // Locale.US keeps the digits ASCII whatever the device locale, so the text compares equal
        // to stored dates.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
    }

    /**
     * Bottom bar icons get either a colour id, which tints the current icon, or a drawable id,
     * which replaces the icon and drops any tint. The two are told apart by resource type.
     */
    public static void changeBottomIconColor(ImageView icon, int resId) {
        // getResourceTypeName throws Resources.NotFoundException for an id that is no resource.
        String type = icon.getResources().getResourceTypeName(resId);
        if (type.equals("color")) {
            icon.setColorFilter(ContextCompat.getColor(icon.getContext(), resId));
        } else {
            // The tint is cleared first so the new drawable shows its own colours.
            icon.clearColorFilter();
            icon.setImageResource(resId);
        }
    }

    /**
     * Greeting, short message and header image for the time of day: morning before 12,
     * afternoon before 17, evening after that.
     */
    public static Map<String, Object> getDayStatus(Context context) {
        Map<String, Object> status = new HashMap<>();
        // Device local time, 0–23: 11 is morning, 12 and 16 are afternoon, 17 is evening.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            status.put("welcomeTitle", context.getString(R.string.good_morning));
            status.put("welcomeDetails", context.getString(R.string.good_morning_details));
            status.put("bgImage", R.drawable.bg_header_morning);
        } else if (hour < 17) {
            status.put("welcomeTitle", context.getString(R.string.good_afternoon));
            status.put("welcomeDetails", context.getString(R.string.good_afternoon_details));
            status.put("bgImage", R.drawable.bg_header_afternoon);
        } else {
            status.put("welcomeTitle", context.getString(R.string.good_evening));
            status.put("welcomeDetails", context.getString(R.string.good_evening_details));
            status.put("bgImage", R.drawable.bg_header_evening);
        }
        return status;
    }

    /**
     * The day seven days after the given date, both MM/dd/yyyy like the app's other dates. A date
     * that cannot be read is returned as it is.
     */
    public static String getSeventhDate(String date) {
        if (date == null) {
            // Null gives an empty string, not null.
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Calendar calendar = Calendar.getInstance();
            // The parser is lenient, so an out-of-range day such as 02/30 rolls forward instead of
            // failing.
            calendar.setTime(sdf.parse(date));
            // Calendar carries over months and years: 12/28 plus seven days gives 01/04 of the
            // next year.
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Opens MIUI's permission editor for this app, where Xiaomi devices let the user allow
     * autostart and showing over the lock screen, which the alarms need.
     */
    public static void applyMiuiPermission(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // Bound to that one package. Where it is not installed, startActivity throws
        // ActivityNotFoundException.
        intent.setPackage("com.miui.securitycenter");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        activity.startActivity(intent);
    }
}
