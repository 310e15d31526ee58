package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.SeoElement;

/**
 * Overview item that represents a single row of an overview table
 */
public abstract class DataRow extends OverviewItem {

    /** Must be mutable because rows are reused */
    protected SeoElement element;

    protected DataRow(final String label, final String description, final SeoElement element) {
        super(label, description);
        this.element = element;
    }

    @Override
    public final SeoElement getSourceType() {
        return element;
    }

    @Override
    public final String getKey() {
        // The key combines the current element with this row's filter key. It follows the element
        // after a row is reused.
        return element.describeKey(getFilterKey());
    }

    /**
     * The snapshot id is read from the element's results, so it changes when the element is
     * reassigned.
     */
    protected final int getSnapshotId() {
        return element.getResults().getApi();
    }

}
