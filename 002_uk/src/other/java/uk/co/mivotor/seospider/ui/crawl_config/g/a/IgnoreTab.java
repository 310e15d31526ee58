/*
 * Defines a tab whose constructor passes the spelling-and-grammar ignore title and intro keys, the
 * id() value of the crawl config's LanguageToolConfig, and a fixed node ID to the superclass
 * id1986286646.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g.a;

import uk.co.mivotor.seospider.ui.crawl_config.id;

public final class IgnoreTab
        extends id1986286646
{
    public IgnoreTab(id crawlConfig)
    {
        super(crawlConfig,
                "configuration.content.spelling_and_grammar.ignore.title",
                "configuration.content.spelling_and_grammar.ignore.intro",
                crawlConfig.id142006137().id575491747().id(),
                "spelling_grammar_config_ignore_tab");
    }
}
