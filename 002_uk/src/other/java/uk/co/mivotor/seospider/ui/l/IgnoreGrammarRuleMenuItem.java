/*
 * Context-menu item that, when chosen, ignores the grammar rule of every selected issue by
 * registering each issue's rule id under its category in the LanguageToolConfig, then calls
 * id1434253325() once.
 */
package uk.co.mivotor.seospider.ui.l;

import java.util.Collections;
import java.util.List;

import seo.spider.config.LanguageToolConfig;

public final class IgnoreGrammarRuleMenuItem<T extends SpellingIssue> extends uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem {
    public IgnoreGrammarRuleMenuItem(LanguageToolConfig config, List<T> selectedIssues) {
        super(uk.co.mivotor.seospider.i18n.Messages.translate("spelling_and_grammar.contextmenu.ignore_grammar_rule"), (event) -> {
            // Each issue is registered separately, so duplicates repeat the same registration;
            // with an empty selection only the final call runs.
            for (SpellingIssue issue : selectedIssues) {
                config.id1986286646(issue.category(), Collections.singletonList(issue.ruleId()));
            }

            config.id1434253325();
        });
    }
}
