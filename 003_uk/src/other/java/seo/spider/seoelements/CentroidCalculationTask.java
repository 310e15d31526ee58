/*
 * Background task that walks the application's scoped URL list one record per step and feeds each
 * stored embedding into a centroid calculator. Each call to hasMoreItems handles the record at the
 * current index and then advances the index. The caller therefore drives the work by calling
 * hasMoreItems until it returns false, and reads the result from getCentroid afterwards.
 */
package seo.spider.seoelements;

import seo.spider.results.CrawlStateProvider;

import uk.co.mivotor.seospider.embeddings.analysis.CentroidCalculator;
import uk.co.mivotor.seospider.embeddings.vectors.EmbeddingResult;
import uk.co.mivotor.seospider.embeddings.vectors.EmbeddingUtils;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

public final class CentroidCalculationTask extends AbstractSingleProgressableTask {
  private ScopedUrlList settings;
  /**
   * List size captured at construction, so the walk stops here even if the list changes later,
   * while getTotalCount reads the live size.
   */
  private final int total;
  private int index;
  private final CentroidCalculator calculator;

  CentroidCalculationTask(CrawlContext context, CrawlStateProvider crawlState) {
    super(crawlState.getCrawlState(), FilterKeyType.POST_CRAWL_ANALYSIS);
    settings = context.getScopedUrls(CrawlContext.AppContext);
    total = settings.size();
    index = 0;
    calculator = CentroidCalculator.create().newState();
  }

  @Override
  public int getTotalCount() {
    return settings.size();
  }

  @Override
  public boolean hasMoreItems() {
    if (hasMore()) {
      var record = settings.getUrlAt(index);
      // Only records eligible for both summary and topics contribute. A record with no stored
      // vector is skipped, but the index still advances, so the walk always ends.
      if (EmbeddingUtils.isEligibleForSummary(record) && EmbeddingUtils.isEligibleForTopics(record)) {
        EmbeddingPrompt prompt = record.getContext().getDefaultKey().getEmbeddingProvider().getPrompt();
        var vector = EmbeddingUtils.loadEmbedding(record.getCacheKey(), prompt, record.getContext());

        if (vector != null) {
          calculator.addVector(new EmbeddingResult(record.getCacheKey(), vector, index, total));
        }
      }
      index++;
    }
    return hasMore();
  }

  @Override
  public void cancel() {

  }

  @Override
  public String getTitle() {
    throw new IllegalStateException();
  }

  @Override
  public String getName() {
    return "Centroid Calculation";
  }

  public double[] getCentroid() {
    return calculator.getCentroid();
  }
  private boolean hasMore() {
    return index < total;
  }
}
