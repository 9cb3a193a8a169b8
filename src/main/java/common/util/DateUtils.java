package common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {

    /**
     * Milliseconds since the epoch of the text read with the given format, or 0 when the text
     * does not match it.
     */
    public static long parseMillis(String text, SimpleDateFormat format) {
        try {
            // 0 also stands for the epoch itself. SimpleDateFormat is not thread-safe, so share
            // one across threads with care.
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
