/*
 * Clears four lists of the links tab in one step: follow and nofollow inlinks, internal
 * nofollow-only inlinks, high crawl depth, and non-indexable-page-only inlinks. The tab passed in
 * must not be null.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class LinksCrawlClearTask extends OneShotProgressableTask {
    private LinksTab tab;

    LinksCrawlClearTask(final LinksTab linksConfig) {
        tab = Objects.requireNonNull(linksConfig);
    }

    @Override
    protected void performOnce() {
        tab.getCurrentList(LinksTab.followNofollowInlinksKey).clearList();
        tab.getCurrentList(LinksTab.internalNofollowInlinksOnlyKey).clearList();
        tab.getCurrentList(LinksTab.highCrawlDepthKey).clearList();
        tab.getCurrentList(LinksTab.nonIndexablePageInlinksOnlyKey).clearList();
    }

    @Override
    public String getName() {
        return "LinksCrawlAnalysisClearTask";
    }
}
