/*
 * Orders HTTP date header strings by the instant they denote. Each string is parsed with an RFC
 * 1123 style pattern that uses US month and day names. Null, blank or unparsable values count as
 * time zero.
 */
package uk.co.mivotor.seospider.columns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class DateHeaderComparator implements Comparator<String> {
    private static final Logger log = LogManager.getLogger(DateHeaderComparator.class);
    /**
     * SimpleDateFormat keeps mutable parse state, so one comparator instance must not be used by
     * concurrent sorts.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

    private long parseTime(final String value) {
        long time = 0L;
        if (value != null && !value.isBlank()) {
            try {
                final Date date = dateFormat.parse(value);
                // Times are truncated to whole seconds, so two headers within the same second
                // compare as equal.
                time = date.getTime() / 1000L;
            } catch (ParseException e) {
                log.debug(() -> "Failed to parse " + value + " " + e, e);
            }
        }
        return time;
    }

    @Override
    public int compare(final String o1, final String o2) {
        final long time1 = parseTime(o1);
        final long time2 = parseTime(o2);
        return Long.compare(time1, time2);
    }
}
