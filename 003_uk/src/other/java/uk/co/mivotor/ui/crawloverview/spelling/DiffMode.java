/*
 * Pairs each side of a crawl comparison with a display label, a description and the storage type
 * used to read that side's data. The toolbar's dropdown lists these constants, and callers pass
 * getDiffMode() to the results manager to choose which crawl session to query.
 */
package uk.co.mivotor.ui.crawloverview.spelling;

import seo.spider.results.CrawlStorageType;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

public enum DiffMode implements Labeled2 {

    CURRENT(
            Messages.get("crawldiff.link_details_diff.current"),
            Messages.get("crawldiff.link_details_diff.current.description"),
            CrawlStorageType.DIFF_CURRENT),

    PREVIOUS(
            Messages.get("crawldiff.link_details_diff.previous"),
            Messages.get("crawldiff.link_details_diff.previous.description"),
            CrawlStorageType.DIFF_PREVIOUS);

    private final String title;
    private final String description;
    /**
     * The storage type passed to ResultsManager.getCrawlSession: CURRENT maps to DIFF_CURRENT and
     * PREVIOUS maps to DIFF_PREVIOUS.
     */
    private final CrawlStorageType diffMode;

    DiffMode(final String title,
             final String description,
             final CrawlStorageType diffMode) {
        this.title = title;
        this.description = description;
        this.diffMode = diffMode;
    }

    public final CrawlStorageType getDiffMode() {
        return diffMode;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    /**
     * The constant's name is the key, so renaming a constant changes its key.
     */
    @Override
    public final String getKey() {
        return name();
    }
}
