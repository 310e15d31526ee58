package seo.spider.results;

import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Listens to changes of the results
 */
public interface ResultsListener
{
    /**
     * @param url the URL that was added
     */
    void onUrlAdded(AbstractLink url);

    /**
     * @param url the URL that was removed
     */
    void onUrlRemoved(AbstractLink url);

    void onStart();

    void onStop();

    /**
     * @param structuredDataColumnChange whether a structured data column changed
     * @param newColumnList the new columns
     */
    void onColumnsChanged(boolean structuredDataColumnChange, List<AbstractColumnData> newColumnList);
}
