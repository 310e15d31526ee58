package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.ComputedStringCache;

/**
 * For showing the indexability status after JavaScript has been executed.
 *
 */
public final class IndexabilityStatusColumn extends AbstractColumnData {

    /**
     * Title text is resolved once, when the class loads, and is shared by every instance.
     */
    public static final String titleKey = Messages.translate("table.column.indexability_status");

    public IndexabilityStatusColumn() {
        super("Indexability Status", titleKey, 200);
    }

    @Override
    public Class<?> getValueType() {
        return String.class;
    }

    /**
     * Empty (null) unless the crawl config is in rendered mode; otherwise the value comes from the
     * key cache for this row.
     */
    @Override
    protected Object computeValue(AbstractLink row) {
        // Only propagate this to the UI when we are in JavaScript rendering mode
        boolean fillColumn = row.getOwner().getSettings().getConfig().isRendered();
        ComputedStringCache keyCache = row.getOwner().getKeyCache();
        return fillColumn ? keyCache.get(row) : null;
    }
}
