/*
 * Runs once the crawl is over and goes through the owner's ALL element, handling one record each
 * time hasMoreItems is called. A record is added to ERRORS when one of its valid hreflang links
 * points to a stored record that InlinksExport.hasNoInlinks reports as having no inlinks. A record
 * is added to MISSING when it has no hreflang links at all. The iterator is made in the
 * constructor, so ALL must be filled before this task is built.
 */
package seo.spider.seoelements;

import java.util.Iterator;

import seo.spider.reports.InlinksExport;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * Post-crawl hreflang analysis task.
 */
final class HrefLangFilter
    extends AbstractSingleProgressableTask {


  HrefLangFilter(HrefLangElements outer) {
    super(outer.results.getCrawlState(), FilterKeyType.POST_CRAWL_ANALYSIS);
    this.owner = outer;
    pageIterator = this.owner.getElement(HrefLangElements.ALL).iterator();
  }


  @Override
  public final int getTotalCount() {
    return owner.getElement(HrefLangElements.ALL).size();
  }

  @Override
  public final boolean hasMoreItems() {

    if (pageIterator.hasNext()) {
      final var record = pageIterator.next();
      // first check each link
      for (var link : record.getHrefLangLinks()) {
        if (link.isInvalid()) {
          continue;
        }
        final var href = link.getHref();

        final var linked = owner.results.getCrawlState().getStore()
            .getRecords()
            .get(href);
        // Links whose href has no stored record are skipped, not treated as errors.
        if (linked == null) {
          continue;
        }

        if (InlinksExport.hasNoInlinks(linked)) {
          owner.getElement(HrefLangElements.ERRORS)
              .add(record);
          // Returning here stops the loop over the remaining links, so a record is added to ERRORS
          // at most once.
          return pageIterator.hasNext();
        }
      }

      /* now flag pages that have no hreflang links */
      if (record.getHrefLangLinks()
          .isEmpty()) {
        owner.getElement(HrefLangElements.MISSING)
            .add(record);
      }
    }

    // Returns false after the last record, which ends the task; if ALL is empty, the first call
    // returns false.
    return pageIterator.hasNext();
  }

  @Override
  public final void onDone() {
    // nothing to do
  }

  @Override
  public final String getFilterKey() {
    return SeoElementTab.HREFLANG.getLocalizedName();
  }

  @Override
  public final String getDisplayName() {
    return SeoElementTab.HREFLANG.getDevName();
  }

  private HrefLangElements owner;
  private final Iterator<AbstractLink> pageIterator;
}
