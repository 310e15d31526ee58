package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.Objects;

import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * Counts, on the status bar's worker thread, the embeddings the current prompt holds for the
 * selected segment and the segment's internal URLs, then shows both counts on the FX thread.
 */
final class RefreshTask extends AbstractCancellableTask {

  private final EmbeddingStatusBar owner;

  RefreshTask(final EmbeddingStatusBar owner) {
    this.owner = Objects.requireNonNull(owner);
  }

  @Override
  public void perform() {
    final EmbeddingPrompt prompt = owner.promptSupplier.get();
    // The segment count is the selected segment index, as in the status bar's refresh.
    final int segmentIdx = owner.results.getSegmentCount();
    // A one-element array so the callback lambda can increment it.
    final long[] embeddings = {0};
    if (prompt != null) {
      // Every embedding of the segment is counted; returning the cancelled flag stops the walk
      // once the task is cancelled.
      EmbeddingSearch.collectEmbeddings(
          owner.results.getSession(DiffType.CRAWL),
          prompt,
          segmentIdx,
          false,
          false,
          EmbeddingSearch.emptyPattern,
          notification -> {
            embeddings[0]++;
            return mCancelled;
          });
    }
    // Counted even with no prompt, so the URL total shows alongside an embedding count of 0.
    final int totalUrls = owner.results.getInternalRowCount(segmentIdx, CrawlDiffType.CURRENT);
    // Both counts are set in one FX runnable, so they change together.
    runOnFxThread(() -> {
      owner.setEmbeddings(embeddings[0]);
      owner.setTotalUrls(totalUrls);
    });
  }
}
