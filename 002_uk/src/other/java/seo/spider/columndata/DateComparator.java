/*
 * Sorts date text cells by time: each side is parsed to epoch seconds with an English-locale
 * formatter, and the two longs are compared.
 */
package seo.spider.columndata;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Compares date strings in HTTP date format; blank or unparseable values count as 0.
 */
public class DateComparator implements Comparator {

    private static final Logger LOGGER = LogManager.getLogger(DateComparator.class);

    /**
     * SimpleDateFormat keeps parse state, so this comparator must not be used by several threads
     * at once.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

    private long parseTime(final String timeString) {
        // Null input also stays 0, so it ties with blank and unparseable strings and sorts before
        // any date after 1970.
        var time = 0L;
        if (timeString != null && !timeString.isBlank()) {
            try {
                var date = dateFormat.parse(timeString);

                // seconds since the epoch
                time = date.getTime() / 1000;
            } catch (ParseException e) {
                LOGGER.debug(() -> "Failed to parse " + timeString + " " + e, e);
            }
        }
        return time;
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        var observableValue1 = (String) o1;
        var observableValue2 = (String) o2;

        return Long.compare(parseTime(observableValue1), parseTime(observableValue2));
    }

}
