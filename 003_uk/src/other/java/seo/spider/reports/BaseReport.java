/*
 * Holds the shared state of a report over one crawl view: the results store, the stored view to
 * read, where output goes and the crawl settings. Each accessor sends its lookup through the store
 * with that fixed view. Where the store needs the diff-side form for URL lists, the view is
 * converted with ParityUtils.toDiffSide. All fields are final and set once in the constructor, so
 * subclasses get them read-only.
 */
package seo.spider.reports;

import java.io.File;
import java.util.Objects;

import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

public abstract class BaseReport {
  private final ResultsManager store;
  private final CrawlStorageType view;
  private final SaveLocationData outputFile;
  private final CrawlSettings config;

  protected BaseReport(final ResultsManager store, final CrawlStorageType view,
      final SaveLocationData outputFile, final CrawlSettings config) {
    // Store and view fail fast on null. The output location and settings are not checked, and
    // getOutputFile dereferences the location directly.
    this.store = Objects.requireNonNull(store);
    this.view = Objects.requireNonNull(view);
    this.outputFile = outputFile;
    this.config = config;
  }

  public final File getOutputFile() {
    return outputFile.getFile();
  }

  public final SaveLocationData getOutputFileRef() {
    return outputFile;
  }

  public final CrawlSettings getConfig() {
    return config;
  }

  public final ResultsManager getStore() {
    return store;
  }

  /**
   * Looks the id up within this report's view only, not across every view in the store.
   */
  public AbstractCacheableData lookupRow(final String id) {
    return store.findData(id, view);
  }

  public final CrawlResults2 getResultsFor() {
    return store.getResults(view);
  }

  /**
   * Get all pages in store for given elementKey
   */

  public final ScopedUrlList fetchAt(final int linkVersion, final SeoElementFilterKey elementKey) {
    // Works like fetchAll, but reads the caller's link version instead of the store's current
    // config version.
    return store.fetchUrls(linkVersion, ParityUtils.toDiffSide(view), elementKey);
  }

  public final ScopedUrlList fetchAll(final SeoElementFilterKey elementKey) {
    return store.fetchUrls(store.getConfigVersion(), ParityUtils.toDiffSide(view), elementKey);
  }

  public final CrawlStorageType getView() {
    return view;
  }

  /**
   * Returns the diff-side form of the view, the same value the URL fetches pass to the store.
   */
  public final RowSink getElementSettings() {
    return ParityUtils.toDiffSide(view);
  }

  /**
   * Ready only when the persisted state of this view's results reports a ready status.
   */
  public final boolean isReady() {
    return getResultsFor().getPersistableState().getStatus().isReady();
  }
}
