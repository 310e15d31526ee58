/*
 * Resets the crawl session's language-check results in one pass. It clears the stored language
 * errors, empties the misspelt and grammar filter lists, then resets the session statistics and
 * clears its issue store.
 */
package uk.co.mivotor.seospider.analysis2;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;

public final class LanguageToolClearTask extends OneShotProgressableTask {

    private final ContentTab services;

    public LanguageToolClearTask(ContentTab services) {
        this.services = services;
    }

    @Override
    protected void performOnce() {
        // The errors are cleared for the crawler's current session, the same session whose stats
        // and issues are reset below.
        LanguageErrorStore.clear(services.getCrawler().getCrawlSession());

        // clear the language filters
        services.getCurrentList(ContentTab.contentLanguageMisspelt).clearList();
        services.getCurrentList(ContentTab.contentLanguageGrammar).clearList();

        services.getCrawler().getCrawlSession().getStats().reset();
        services.getCrawler().getCrawlSession().getIssueStore().clear();
    }

    @Override
    public String getName() {
        return "LanguageToolClearTask";
    }
}
