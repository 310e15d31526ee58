/*
 * Word-list tab whose edits go to the ignore-words list held in the crawl config's exclude
 * settings, stored per language through the shared WordListTab editor.
 */
package uk.co.mivotor.seospider.ui.crawl_config.spelling_grammar;

import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;

public final class DictionaryTab extends WordListTab {

    public DictionaryTab(CrawlConfigContext context) {
        super(context,
                "configuration.content.spelling_and_grammar.dictionary.title",
                "configuration.content.spelling_and_grammar.dictionary.intro",
                context.getConfig().getExcludeConfig().getIgnoreWordsConfig(),
                "spelling_grammar_config_global_ignore_tab");
    }
}
