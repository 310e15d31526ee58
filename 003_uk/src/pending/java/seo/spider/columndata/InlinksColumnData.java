package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.storage.InLinkCountsDatabase;

/**
 * Shows the inlink count, or blank when inlink counting is off in the crawl config.
 */
public final class InlinksColumnData extends AbstractColumnData {


    public InlinksColumnData() {
        super("Inlinks", Messages.get("table.column.inlinks"), 75);
    }

    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }

    /**
     * Returns null when counting is disabled, so the cell is blank rather than 0.
     */
    public static Integer getInlinkCount(AbstractCacheableData data) {
        boolean isEnabled = data.getContext().getPersistableState().getCrawlConfig().isInlinkCountsEnabled();
        InLinkCountsDatabase inlinkCounts = data.getContext().getLinkStore();
        if (isEnabled) {
            // This goes through increment before reading the count, so each call changes the
            // stored value.
            return inlinkCounts.increment(data.getUrlKey()).getCount();
        } else {
            return null;
        }
    }

    @Override
    protected Object computeValue(AbstractCacheableData data) {
        return getInlinkCount(data);
    }
}
