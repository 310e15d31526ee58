/*
 * Sorts crawled records into the AMP tab's VALID and INVALID lists as a post-crawl progress task.
 * Each call to hasMoreItems takes one record from the storage map's values iterator, classifies
 * it, and reports whether another remains. getTotalCount gives the map size as the progress total.
 */
package seo.spider.seoelements;

import java.util.Iterator;
import java.util.Map;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class AmpIterator extends AbstractSingleProgressableTask {
    private final Iterator<AbstractCacheableData> urlIterator;
    private final Map<String, AbstractCacheableData> elementsByUrl;
    private AmpElement owner;

    AmpIterator(AmpElement elt) {
        super(elt.getResults().getCrawlState(), FilterKeyType.POST_CRAWL_ANALYSIS);
        owner = elt;
        elementsByUrl = owner.getResults().getCrawlState().getStorage().getRecords();
        urlIterator = elementsByUrl.values().iterator();
    }

    @Override
    public final int getTotalCount() {
        return elementsByUrl.size();
    }

    @Override
    public final boolean hasMoreItems() {
        // On an empty map the first call returns false without classifying anything, and the call
        // that handles the last record also returns false.
        if (urlIterator.hasNext()) {
            AbstractCacheableData dataObject = urlIterator.next();
            // Only records with at least one outlink in the link index are classified; the rest
            // are passed over.
            boolean hasOutlinks = !dataObject.getContext().getLinkIndex().get(dataObject.getUrl()).getOutlinks().isEmpty();
            if (hasOutlinks) {
                //Start checking for valid amp
                if (StatusCodes.isStatus2xx(dataObject) && !dataObject.isDuplicate()) {
                    owner.getElement(AmpElement.VALID).addToTypes(dataObject);
                }
                if (!StatusCodes.isStatus2xx(dataObject)) {
                    owner.getElement(AmpElement.INVALID).addToTypes(dataObject);
                }
            }
        }
        return urlIterator.hasNext();
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final String getTitle() {
        return SeoElementTab.AMP.getTitle();
    }

    @Override
    public final String getName() {
        return SeoElementTab.AMP.getName();
    }
}
