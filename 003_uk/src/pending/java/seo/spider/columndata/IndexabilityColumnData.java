package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Indexability;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.storage.UrlKeyCache;

/**
 * Shows the indexability label, or blank when indexability is disabled in the config.
 */
public final class IndexabilityColumnData extends AbstractColumnData {

    private static String indexabilityLabel = Messages.get("table.column.indexability");

    public IndexabilityColumnData() {
        super("Indexability", indexabilityLabel, 135);
    }

    @Override
    public Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected Object computeValue(AbstractCacheableData data) {
        boolean isEnabled = data.getContext().getPersistableState().getCrawlConfig().isIndexabilityEnabled();

        // The store is fetched before the enabled check, but it is only used when the check
        // passes.
        UrlKeyCache keyStore = data.getContext().getUrlStore();
        if (isEnabled) {
            return Indexability.getIndexabilityLabel(keyStore.getKey(data));
        } else {
            return null;
        }
    }
}
