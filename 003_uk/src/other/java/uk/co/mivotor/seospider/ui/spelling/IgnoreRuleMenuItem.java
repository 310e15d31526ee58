/*
 * Context menu item that, when chosen, adds each selected error's rule id to the ignored rules for
 * that error's language in the given config, then saves the config once after the loop.
 */
package uk.co.mivotor.seospider.ui.spelling;

import java.util.Collections;
import java.util.List;

import seo.spider.config.LanguageToolConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

public final class IgnoreRuleMenuItem<T extends LanguageError> extends ContextMenuItem {
    public IgnoreRuleMenuItem(final LanguageToolConfig config, final List<T> selectedItem) {
        super(Messages.translate("spelling_and_grammar.contextmenu.ignore_grammar_rule"), (event -> {
            for (LanguageError error : selectedItem) {
                config.ignoreRules(error.getLanguage(), Collections.singletonList(error.getRuleId()));
            }
            config.save();
        }));
    }
}
