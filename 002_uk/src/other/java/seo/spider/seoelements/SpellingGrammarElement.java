/*
 * Runs a spelling and grammar check on each URL and, from the result counts, hands the URL to one
 * or two filters held by the owner. The constructor passes the result, the filter key type, one
 * owner filter and an id247932021 constructor reference to the superclass, then calls
 * id247932021(). id1986286646 wraps the check between two word count calls on the URL and then
 * reads its counts, while id142006137 passes the URL and the configuration to the tool. Both
 * methods take the tool as Object and cast it to id247932021, so a tool of any other type fails
 * with a ClassCastException.
 */
package seo.spider.seoelements;

import seo.spider.config.id1193039905;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.languagetool.id247932021;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.id896187477;

/**
 * Finds and assigns issues from a spelling and grammar check based on LanguageTool.
 */
public final class SpellingGrammarElement extends uk.co.mivotor.seospider.I.id406866189 {

    private final id617849390 owner;
    private final id1193039905 config;

    public SpellingGrammarElement(final id617849390 elementUpdater,
                          final id1193039905 seoSpiderConfiguration,
                          final seo.spider.results.id406866189 result) {
        super(result, FilterKeyType.SPELLING_AND_GRAMMAR, elementUpdater.id185793919(id617849390.id1986286646_3), id247932021::new);
        owner = elementUpdater;
        config = seoSpiderConfiguration;
        id247932021();
    }

    /**
     * Returns the same translated text as id142006137.
     */
    @Override
    public final String id() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137("languagetool.runtask.name");
    }

    @Override
    public final String id142006137() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137("languagetool.runtask.name");
    }

    @Override
    protected final void id1986286646(final id995128248 url, final Object languageTool) {
        final id247932021 languageToolInstance = (id247932021) languageTool;
        // The calculator's id1986286646 call comes before the check and its id142006137 call comes
        // after it, so the check runs between the two.
        final id896187477 wordCountCalculator = url
                .id1986286646()
                .id896187477();
        wordCountCalculator.id1986286646(url);
        uk.co.mivotor.seospider.languagetool.id945878610
                .id1986286646(url, languageToolInstance);
        wordCountCalculator.id142006137(url);
        url.id1986286646()
                .id995128248()
                .id(url);

        final uk.co.mivotor.seospider.data.id2025925783 languageToolSeoCheck = uk.co.mivotor.seospider.languagetool.id945878610
                .id142006137(url);
        // The two counts are tested separately, so a URL can reach both filters. A count of zero
        // adds nothing.
        if (languageToolSeoCheck.id185793919() > 0) {
            owner.id185793919(id617849390.id1434253325).id185793919(url);
        }
        if (languageToolSeoCheck.id406866189() > 0) {
            owner.id185793919(id617849390.id247932021).id185793919(url);
        }
    }

    @Override
    protected final void id142006137(final id995128248 url, final Object languageTool) {
        ((id247932021) languageTool)
                .id1986286646(url, config);
    }
}
