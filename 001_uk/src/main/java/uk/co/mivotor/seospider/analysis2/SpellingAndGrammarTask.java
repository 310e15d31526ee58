package uk.co.mivotor.seospider.analysis2;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.seospider.storage.LanguageErrorCountsMap;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.progress.AbstractMultiThreadedProgressableTask;

/**
 * Task to start the Spell and Grammar check on crawled data.
 *
 */
public final class SpellingAndGrammarTask extends AbstractMultiThreadedProgressableTask<LanguageErrorCollection> {

    private final ContentTab store;

    private final SpiderConfig config;

    public SpellingAndGrammarTask(ContentTab store, SpiderConfig config, CrawlSession session) {
        super(session, FilterKeyType.SPELLING_AND_GRAMMAR, store.getCurrentList(ContentTab.contentAll),
                LanguageErrorCollection::new);
        this.store = store;
        this.config = config;
        // Started during construction, before any page is checked.
        start();
    }

    @Override
    public final String getTitle() {
        return Messages.translate("languagetool.runtask.name");
    }

    @Override
    public final String getName() {
        return Messages.translate("languagetool.runtask.name");
    }

    /**
     * Add the spelling errors to the list of misspelt urls and grammatical errors to the list of
     * grammar erroneous urls.
     */
    @Override
    protected final void processItem(AbstractLink thisUrl, LanguageErrorCollection value) {
        // The URL's old counts are removed before saving and added back after, so the counts include
        // this URL's new errors.
        final LanguageErrorCountsMap errorCounts = thisUrl.getOwner().getIssueStore();
        errorCounts.decrement(thisUrl);

        LanguageErrorStore.save(thisUrl, value);

        errorCounts.increment(thisUrl);
        thisUrl.getOwner().getStats().updateUrl(thisUrl);

        // A URL can land in both the grammar and the misspelt lists.
        final LanguageErrorResults result = LanguageErrorStore.loadResults(thisUrl);
        if (result.getNumGrammarErrors() > 0) {
            store.getCurrentList(ContentTab.contentLanguageGrammar).addUrl(thisUrl);
        }
        if (result.getNumSpellingErrors() > 0) {
            store.getCurrentList(ContentTab.contentLanguageMisspelt).addUrl(thisUrl);
        }
    }

    /**
     * Runs the language check on the url, collecting the results in the scratch space.
     */
    @Override
    protected final void onItemFinished(AbstractLink thisUrl, LanguageErrorCollection scratchSpace) {
        // Despite the inherited name, this runs the language check; it does not search for
        // duplicates.
        scratchSpace.check(thisUrl, config);
    }

}
