package seo.spider.results;

import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Listens to changes of the results
 */
public interface ResultsListener
{
    /**
     * @param url the URL that was added
     */
    void onUrlAdded(AbstractCacheableData url);

    /**
     * @param url the URL that was removed
     */
    void onUrlRemoved(AbstractCacheableData url);

    /**
     * ResultsListenerGroup forwards this and onStop to every registered listener that has not yet
     * been garbage collected.
     */
    void onStart();

    void onStop();

    /**
     * @param structuredDataColumnChange whether a structured data column changed
     * @param newColumnList the new columns
     */
    void onColumnsChanged(boolean structuredDataColumnChange, List<AbstractColumnData> newColumnList);
}
