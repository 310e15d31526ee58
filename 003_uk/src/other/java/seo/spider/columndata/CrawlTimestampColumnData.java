/*
 * Shows each record's crawl timestamp as local date and time text.
 */
package seo.spider.columndata;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class CrawlTimestampColumnData extends AbstractColumnData {

    public CrawlTimestampColumnData() {
        super("CrawlTimestamp", Messages.translate("table.column.timestamp"), 150);
    }

    /**
     * Formats in the system default zone with the pattern uuuu-MM-dd HH:mm:ss, so one timestamp
     * can render differently on machines set to other zones.
     */
    public static String formatTimestamp(long timestamp) {
        final ZoneId z = ZoneId.systemDefault();
        final String format = "uuuu-MM-dd HH:mm:ss";

        return DateTimeUtils.formatWithFormatter(timestamp, z, DateTimeFormatter.ofPattern(format));
    }

    @Override
    public final Class<?> getValueType() {
        return Long.class;
    }

    @Override
    protected final Object computeValue(AbstractLink record) {
        String v = "";
        long timestamp = record.getCrawlTimestamp();
        // Zero or negative timestamps count as absent and yield an empty string instead of a
        // formatted date.
        if (timestamp > 0) {
            v = formatTimestamp(timestamp);
        }
        return v;
    }

}
