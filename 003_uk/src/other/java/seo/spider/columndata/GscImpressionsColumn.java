/*
 * Shows a URL's Search Console impressions as an Integer column. The count is read through
 * UrlMetricsReader, and the value is null when no count is recorded.
 */
package seo.spider.columndata;

import seo.spider.google.searchconsole.UrlMetricsReader;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class GscImpressionsColumn extends AbstractColumnData {

    public GscImpressionsColumn(boolean visible) {
        super("Impressions",
                impressionsKey,
                impressionsKey,
                100,
                visible);
    }

    /**
     * Defaults to a visible column.
     */
    public GscImpressionsColumn() {
        this(true);
    }

    private static String impressionsLabel = "Impressions";
    private static String impressionsKey = Messages.translate("table.column.gsc.impressions");

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    /**
     * Returns null both when the reader returns null and when it returns the -1 marker, so only
     * real counts, including 0, are returned.
     */
    @Override
    protected final Object computeValue(final AbstractLink acd) {
        Integer impressions;
        // -1 marks missing impressions
        return (impressions = UrlMetricsReader.getImpressions(acd)) != null && impressions.intValue() != -1
                ? impressions
                : null;
    }

}
