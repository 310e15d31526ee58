/*
 * Builds a column that shows a link's impressions as an Integer cell, read through the URL metrics
 * reader; a null or -1 reading leaves the cell null.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Found via Search Console
 */
public final class ImpressionsColumn extends AbstractColumnData {

    private static String name = "Impressions";
    /**
     * Translated once when the class loads and passed as both header and tooltip.
     */
    private static String header = uk.co.mivotor.seospider.i18n.Messages.translate("table.column.gsc.impressions");

    public ImpressionsColumn(boolean enabledByDefault) {
        super(name, header, header, 100, enabledByDefault);
    }

    public ImpressionsColumn() {
        // With no argument the column is shown by default.
        this(true);
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object setVisible(final AbstractLink u) {
        // Stays null unless a real count is found.
        Integer data = null;
        Integer impressions;
        // A null result or -1 both leave the cell empty, so it never shows -1.
        if ((impressions = seo.spider.google.searchconsole.UrlMetricsReader.id185793919(u)) != null) {
            // -1 means no value
            if (impressions.intValue() != -1) {
                data = impressions;
            }
        }
        return data;
    }

}
