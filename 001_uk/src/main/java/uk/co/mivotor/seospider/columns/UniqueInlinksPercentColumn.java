/*
 * Numeric column, 100 wide, that shows each link's unique inlinks as a percentage of the total.
 * The session statistics compute the figure for the segment id supplied by the segments config.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.SpiderStats;
import uk.co.mivotor.utils.fields.FieldId;

public final class UniqueInlinksPercentColumn extends BaseColumn {
    private static FieldId label = new FieldId("Unique Inlinks % of Total");
    private static String key = Messages.translate("table.column.percent_of_total");

    public UniqueInlinksPercentColumn() {
        super(label, key);
    }

    /**
     * Returns null when storing internal links is off, so the statistics are
     * not queried.
     */
    public static Double computePercentOfTotal(final AbstractLink link) {
        final Double val;
        final SpiderConfigPersistableState config = link.getOwner().getConfig();
        final boolean percentOfTotal = config.getCrawlConfig().getStoreInternalLinks();
        // The statistics object is the session's crawl stats; the calculation is done there.
        final SpiderStats stats = link.getOwner().getStats();
        if (percentOfTotal) {
            // The segment id is whatever getNextSegmentId returns at call time, so the result
            // depends on the segments config state when the cell is filled.
            val = stats.getPercentage(config.getSegmentsConfig().getNextSegmentId(), link);
        } else {
            val = null;
        }
        return val;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 100;
    }

    @Nullable
    @Override
    public final Object extractValue(final AbstractLink link) {
        return computePercentOfTotal(link);
    }
}
