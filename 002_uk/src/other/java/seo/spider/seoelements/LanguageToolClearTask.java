/*
 * Discards LanguageTool output for the crawl: the cache tied to the crawl data, the owner's
 * spelling and grammar filters, and the stored spelling and grammar results.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.I.BackgroundTask;
import uk.co.mivotor.seospider.languagetool.LanguageToolCache;

public final class LanguageToolClearTask extends BackgroundTask {
    private final SeoElementOwner owner;

    public LanguageToolClearTask(SeoElementOwner owner) {
        this.owner = owner;
    }

    @Override
    protected final void run() {
        LanguageToolCache.clear(this.owner.context.getData());
        this.owner.getFilter(SeoElementOwner.SPELLING_KEY).clear();
        this.owner.getFilter(SeoElementOwner.GRAMMAR_KEY).clear();
        // Spelling results are reset and grammar results are cleared, each through its own store's
        // method.
        this.owner.context.getData().getSpellingResults().reset();
        this.owner.context.getData().getGrammarResults().clear();
    }

    @Override
    public final String getName() {
        return "LanguageToolClearTask";
    }
}
