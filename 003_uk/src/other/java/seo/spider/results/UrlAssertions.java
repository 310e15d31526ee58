package seo.spider.results;

import java.time.ZoneId;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.utils.utils.DateTimeUtils;

/**
 * Utility methods for assertions on {@link AbstractCacheableData} instances
 */
public final class UrlAssertions
{
    /**
     * Compares by reference, not equals. The message prints "null" when previousUrl is null.
     */
    public static void assertSameInstance(final AbstractCacheableData urlToRemove, final AbstractCacheableData previousUrl, final String where)
    {
        if (urlToRemove != previousUrl)
        {
            final String message;
            message = "URL " + describeUrl(urlToRemove) + " not same instance as " +
                "url in " + where + ": " + (previousUrl == null ? "null" : describeUrl(previousUrl));
            throw new AssertionError(message);
        }
    }

    /**
     * Fails whenever anything was removed, whether or not it matches url.
     */
    public static void assertAbsent(final MemorySpiderURL url, final MemorySpiderURL removedUrl, final String where)
    {
        if (removedUrl != null)
        {
            final String message;
            message = "URL " + describeUrl(url) + " should not have been in " +
                where + ": removedUrl: " + describeUrl(removedUrl);
            throw new AssertionError(message);
        }
    }

    /**
     * Fails when previousUrl is non-null, meaning the store already held an entry for the key.
     */
    public static void assertNotAlreadyDone(final AbstractCacheableData url, final AbstractCacheableData previousUrl, final String where)
    {
        if (previousUrl != null)
        {
            final String message;
            message = "Done URL " + describeUrl(url) + " already exists in " +
                where + ": " + describeUrl(previousUrl);
            throw new AssertionError(message);
        }
    }

    /**
     * Human-readable description of a URL: its key, revision and time.
     *
     * @param url the url
     * @return the description
     */
    private static String describeUrl(final AbstractCacheableData url)
    {
        final String urlKey = url.getKey();
        final int revision = url.getRevision();
        // The result is the key, the revision in parentheses, a colon and the formatted response
        // time, for example "k (3):" followed by the time.
        return urlKey + " (" + revision + "):" + formatTime(url.getResponseTime());
    }

    /**
     * Format time with millisecond precision in the system time zone
     *
     * @param timeLastModified time in ms since epoch
     *
     * @return formatted time as String
     */
    private static String formatTime(final long timeLastModified)
    {
        // Uses the host's default zone, so the same instant can print differently on different
        // machines. SSS gives millisecond precision.
        return DateTimeUtils.formatDateTimeWithPattern(
            timeLastModified, ZoneId.systemDefault(), "uuuu-MM-dd HH:mm:ss" + ".SSS");
    }

}
