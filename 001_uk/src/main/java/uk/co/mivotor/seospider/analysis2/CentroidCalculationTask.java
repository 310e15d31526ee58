/*
 * Computes a centroid of page embeddings over the content tab's full URL list, one page per
 * hasMoreItems call. Each page that passes EmbeddingSearch's meta and link filters is embedded
 * with its config's prompt, and the vector goes into a CentroidAccumulator; getCentroid reads that
 * accumulator, so it covers only the pages processed so far.
 */
package uk.co.mivotor.seospider.analysis2;

import seo.spider.results.CrawlContext;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.clustering.CentroidAccumulator;
import uk.co.mivotor.seospider.embeddings.EmbeddingNotification;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

public final class CentroidCalculationTask extends AbstractSingleProgressableTask {

    /** Store of pages to process */
    private final UrlListView pageStore;

    /** List size at construction */
    private final int pageCount;

    /** iteration index */
    private int index;

    private final CentroidAccumulator resultWriter;

    public CentroidCalculationTask(ContentTab tab, CrawlContext crawlContext) {
        super(crawlContext.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS);
        pageStore = tab.getCurrentList(ContentTab.contentAll);
        pageCount = pageStore.size();
        index = 0;

        resultWriter = CentroidAccumulator.builder().build();
    }

    @Override
    public final boolean hasMoreItems() {
        // index advances even for a filtered-out page or a null vector, so each page is visited
        // once and the loop ends after pageCount calls.
        if (hasRemaining()) {
            final AbstractLink url = pageStore.getUrl(index);
            if (EmbeddingSearch.passesMetaFilter(url) && EmbeddingSearch.passesLinkFilter(url)) {
                final EmbeddingPrompt prompt = url.getOwner().getConfig().getEmbeddingsConfig().getEmbeddingPrompt();
                final double[] vector = EmbeddingSearch.embedMatch(url.getUrl(), prompt, url.getOwner(), true);
                // A null vector means no embedding came back; the page is skipped and adds nothing
                // to the centroid.
                if (vector != null) {
                    final EmbeddingNotification result =
                            new EmbeddingNotification(url.getUrl(), vector, index, pageCount);
                    resultWriter.addVector(result);
                }
            }
            index++;
        }
        return hasRemaining();
    }

    @Override
    public final void cancel() {
        // no-op
    }

    @Override
    public final String getTitle() {
        // Always throws, so getName is the only label this task gives.
        throw new IllegalStateException();
    }

    @Override
    public final String getName() {
        return "Centroid Calculation";
    }

    public final double[] getCentroid() {
        return resultWriter.getCentroid();
    }

    private boolean hasRemaining() {
        return index < pageCount;
    }

    @Override
    public final int getTotalCount() {
        // Reads the live list size, while iteration stops at pageCount, which is fixed in the
        // constructor.
        return pageStore.size();
    }
}
