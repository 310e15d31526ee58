/*
 * Groups the spelling and grammar settings into one tabbed section made of four sub-tabs, each
 * built from the same crawl config context, and supplies a help link as its second description.
 */
package uk.co.mivotor.seospider.ui.crawl_config.spelling_grammar;

import java.util.List;
import java.util.Optional;

import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.TabbedConfigSection;
import uk.co.mivotor.utils.settings.SettingsSection;

public final class SpellingGrammarTab extends TabbedConfigSection {

    private final CrawlConfigContext context;

    public SpellingGrammarTab(CrawlConfigContext context) {
        super(context, "configuration.spider.content.spelling_and_grammar.title");
        this.context = context;
    }

    @Override
    protected final List<SettingsSection> getSections() {
        return List.of(
                new SettingsTab(context),
                new GrammarRulesTab(context),
                new IgnoreTab(context),
                new DictionaryTab(context));
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.of(ConfigLinks.spellingGrammar);
    }
}
