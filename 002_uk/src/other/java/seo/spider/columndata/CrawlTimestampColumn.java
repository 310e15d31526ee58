/*
 * Shows each URL's crawl timestamp as date-time text in the system's default time zone, or an
 * empty string when no timestamp is recorded.
 */
package seo.spider.columndata;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public final class CrawlTimestampColumn extends ColumnDefinition {
    public CrawlTimestampColumn() {
        super("CrawlTimestamp", Messages.getString("table.column.timestamp"), 150);
    }

    /**
     * Passes the JVM's default zone and the pattern uuuu-MM-dd HH:mm:ss to the formatter, so the
     * output depends on the machine's zone setting.
     */
    public static String formatTimestamp(long timestamp) {
        return DateUtils.format(timestamp, ZoneId.systemDefault(),
                DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss"));
    }

    @Override
    public final Class<?> getType() {
        return Long.class;
    }

    @Override
    protected final Object getValue(UrlData urlData) {
        String value = "";
        long timestamp;

        // A timestamp of zero or less counts as not recorded and leaves the empty string in place.
        if ((timestamp = urlData.getTimestamp()) > 0L) {
            value = formatTimestamp(timestamp);
        }
        return value;
    }
}
