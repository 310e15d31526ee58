/*
 * Word-list tab bound to the ignore words kept on the persistable LanguageTool config, editing a
 * different list from the dictionary tab through the same editor.
 */
package uk.co.mivotor.seospider.ui.crawl_config.spelling_grammar;

import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;

public final class IgnoreTab extends WordListTab {

    public IgnoreTab(CrawlConfigContext context) {
        super(context,
                "configuration.content.spelling_and_grammar.ignore.title",
                "configuration.content.spelling_and_grammar.ignore.intro",
                context.getPersistableState().getLanguageToolConfig().getIgnoreWords(),
                "spelling_grammar_config_ignore_tab");
    }
}
