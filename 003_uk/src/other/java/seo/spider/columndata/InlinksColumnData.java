/*
 * Integer column for a URL's inlink count, held in the static getInlinkCount that computeValue
 * calls. The count is produced only when inlink counts are enabled in the owner's config, and is
 * null otherwise. When enabled, it is read from the InlinkCountsDatabase entry returned for the
 * link's URL key.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.InlinkCountsDatabase;

public final class InlinksColumnData extends AbstractColumnData {


    public InlinksColumnData() {
        super("Inlinks", Messages.translate("table.column.inlinks"), 75);
    }

    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }

    public static Integer getInlinkCount(AbstractLink data) {
        boolean isEnabled = data.getOwner().getConfig().getExcludeManager().isInlinkCountsEnabled();
        InlinkCountsDatabase inlinkCounts = data.getOwner().getResultStore();
        if (isEnabled) {
            return inlinkCounts.decrement(data.getUrlKey()).getCount();
        } else {
            return null;
        }
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        return getInlinkCount(data);
    }
}
