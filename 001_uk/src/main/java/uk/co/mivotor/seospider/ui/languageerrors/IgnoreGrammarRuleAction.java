/*
 * A context menu item that, when chosen, records an analytics event and disables each selected
 * error's grammar rule for that error's language in the LanguageTool config.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import java.util.Collections;
import java.util.List;

import seo.spider.config.LanguageToolConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

final class IgnoreGrammarRuleAction<T extends IgnorableLanguageError> extends ContextMenuItem {

	IgnoreGrammarRuleAction(AnalyticsTracker ta, LanguageToolConfig config, List<T> items) {
		super(Messages.translate("spelling_and_grammar.contextmenu.ignore_grammar_rule"), event -> {
			ta.track("Ignore Grammar Rule");
			for (T item : items) {
				config.addDisabledRules(item.getLanguageCode(), Collections.singletonList(item.getRuleId()));
			}
			// The config is marked changed once, after the loop rather than per item, so listeners
			// are told a single time.
			config.markChanged();
		});
	}

}
