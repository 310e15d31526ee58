/*
 * Shows one Google Analytics metric per column, built from a column header whose name serves as
 * the label, key and base name. The value type comes from a metric item that GAMetricItemFactory
 * creates for the header. The cell value comes from GaNumberFormatter, using the header key.
 */
package seo.spider.columndata;

import java.util.HashMap;
import java.util.Map;

import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.googleanalytics.GaNumberFormatter;
import seo.spider.googleanalytics.metricitems.GAMetricItemFactory;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public final class GoogleAnalyticsColumn extends AbstractColumnData {

    public GoogleAnalyticsColumn(GAColumnHeader header, boolean visible) {
        super(header.getName(), header.getName(), header.getName(), 150, visible);
        this.header = header;
    }

    private final GAColumnHeader header;

    public final GAColumnHeader getHeader() {
        return header;
    }

    @Override
    public final Class<?> getValueType() {
        return GAMetricItemFactory.create(header).getType();
    }

    @Override
    protected final Object computeValue(final AbstractCacheableData acd) {
        return GaNumberFormatter.formatValue(header.getKey(), acd);
    }

    /**
     * Maps a column name to a replacement display label. Only a name equal to the
     * page-views-per-session key is replaced.
     */
    private static final Map<String, String> labelOverrides = new HashMap<>();

    static {
        labelOverrides.put(GAColumnHeaderType.PAGE_VIEWS_PER_SESSION.getKey(), "GA Page Views Per Session");
    }

    /**
     * Export uses the overridden display name, so the replacement label also appears on export.
     */
    @Override
    public final String getExportName2() {
        return getName4();
    }

    @Override
    public final String getName4() {
        return labelOverrides.getOrDefault(super.getName4(), super.getName4());
    }

}
