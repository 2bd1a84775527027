package util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatHelper {

    /**
     * The stored date text of a recording. Its fields run from the year down to the millisecond,
     * so the text order is the time order.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    }
}
