/*
 * Gives the shared spelling tab logic the dictionary title and intro keys, the ignore-word config
 * found under parentTab, and a fixed tab id.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g.a;

public final class DictionaryTab extends AbstractSpellingTab {

    public DictionaryTab(uk.co.mivotor.seospider.ui.crawl_config.id parentTab) {
        super(
                parentTab,
                "configuration.content.spelling_and_grammar.dictionary.title",
                "configuration.content.spelling_and_grammar.dictionary.intro",
                parentTab.id185793919().id185793919().id1702790497(),
                "spelling_grammar_config_global_ignore_tab"
        );
    }
}
