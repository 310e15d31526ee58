/*
 * Column showing a page's indexability label, computed only when indexability is enabled in the
 * exclude manager of the owner's config, and null otherwise. The stored value is fetched from the
 * owner's link store, a ComputedStringCache, using the link itself, then turned into text by
 * Indexability.getIndexabilityLabel.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Indexability;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.ComputedStringCache;

public final class IndexabilityColumnData extends AbstractColumnData {

    private static String indexabilityLabel = Messages.translate("table.column.indexability");

    public IndexabilityColumnData() {
        super("Indexability", indexabilityLabel, 135);
    }

    @Override
    public Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        boolean isEnabled = data.getOwner().getConfig().getExcludeManager().isIndexabilityEnabled();

        ComputedStringCache keyStore = data.getOwner().getLinkStore();
        if (isEnabled) {
            return Indexability.getIndexabilityLabel(keyStore.get(data));
        } else {
            return null;
        }
    }
}
