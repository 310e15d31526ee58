/*
 * Used as a raw Comparator, so both arguments are cast to String and any other value type throws
 * ClassCastException. Each comparator instance keeps one SimpleDateFormat and reuses it for every
 * comparison.
 */
package seo.spider.columndata;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Compares date strings in the "EEE, dd MMM yyyy HH:mm:ss zzz" format by their epoch seconds; blank or unparseable
 * values count as 0.
 */
public class DateComparator implements Comparator
{
    private static final Logger logger = LogManager.getLogger(DateComparator.class);

    /**
     * Locale.US keeps English day and month names parseable whatever the default locale is.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

    private long parseDate(final String val)
    {
        long result = 0;
        if (val != null && !val.isBlank())
        {
            try
            {
                final Date date = dateFormat.parse(val);
                // Milliseconds are cut down to whole seconds, so two dates within the same second
                // compare as equal.
                result = date.getTime() / 1000;
            }
            catch (final ParseException e)
            {
                // A parse failure is only logged at debug level and leaves the result at 0, so
                // unparseable values sort together with blank ones.
                logger.debug(() -> "Failed to parse " + val + " " + e, e);
            }
        }

        return result;
    }

    @Override
    public int compare(final Object o1, final Object o2)
    {
        // Long.compare avoids the overflow that subtracting the two epoch values could cause.
        return Long.compare(parseDate((String)o1), parseDate((String)o2));
    }
}
