/*
 * Groups four spelling and grammar sub-tabs under one titled section, handing each the same parent
 * tab, and reports a fixed identifier from id406866189.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g.a;

import java.util.List;
import java.util.Optional;

import uk.co.mivotor.utils.e.b.id2017611188;

public final class SpellingGrammarTab extends uk.co.mivotor.seospider.ui.crawl_config.id1986286646 {

    private final uk.co.mivotor.seospider.ui.crawl_config.id parentTab;

    public SpellingGrammarTab(uk.co.mivotor.seospider.ui.crawl_config.id parentTab) {
        super(parentTab, "configuration.spider.content.spelling_and_grammar.title");
        this.parentTab = parentTab;
    }

    @Override
    protected final List<id2017611188> id185793919() {
        return List.of(
                new id1434253325(parentTab),
                new id142006137(parentTab),
                new id(parentTab),
                new DictionaryTab(parentTab)
        );
    }

    @Override
    public final Optional<String> id406866189() {
        return Optional.of(seo.spider.e.id1986286646.id1491090013);
    }
}
