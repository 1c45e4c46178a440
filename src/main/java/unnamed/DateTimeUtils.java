/*
 * Static wrappers over java.time formatting and date calls, plus one BitmapFactory option setter.
 * Each method forwards its arguments to a single library call and adds no state.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.chrono.Chronology;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.time.format.TextStyle;
import java.util.Locale;

public abstract class DateTimeUtils {
    public static String getFullDayName(DayOfWeek dayOfWeek, Locale locale) {
        return dayOfWeek.getDisplayName(TextStyle.FULL, locale);
    }

    public static String getNarrowDayName(DayOfWeek dayOfWeek, Locale locale) {
        return dayOfWeek.getDisplayName(TextStyle.NARROW, locale);
    }

    public static String getLocalizedShortPattern(Chronology chronology, Locale locale) {
        // The time style is null, so the returned pattern covers only the short date format for
        // the chronology and locale.
        return DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.SHORT, null, chronology, locale);
    }

    public static LocalDate firstOfMonth(int year, int month) {
        // LocalDate.of throws a DateTimeException for a month outside 1 to 12, for example month
        // 13.
        return LocalDate.of(year, month, 1);
    }

    public static ZoneId utcZone() {
        // ZoneId.of("UTC") gives a region-based zone, which does not equal ZoneOffset.UTC though
        // it has the same zero offset.
        return ZoneId.of("UTC");
    }

    public static ZonedDateTime firstDayOfMonth(ZonedDateTime zonedDateTime) {
        // Only the day changes; time of day and zone stay, so 15 March 10:30 becomes 1 March
        // 10:30.
        return zonedDateTime.withDayOfMonth(1);
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }
}
