/*
 * Provides a context menu entry that makes the language checker skip every listed error. A typo
 * adds its text to the ignored words for its language. Any other category disables its rule for
 * that language.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import java.util.Collections;
import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.LanguageToolConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.seospider.languagetool.ErrorType;

/**
 * Ignore all of selected issue types.
 */
final class IgnoreAllMenuItem<T extends IgnorableLanguageError> extends ContextMenuItem {

	IgnoreAllMenuItem(AnalyticsTracker category, LanguageToolConfig config, List<T> list) {
		super(Messages.translate("spelling_and_grammar.contextmenu.ignoreall"), e -> {
				// The tracked message pairs the label text with the list of error texts, built
				// inside the supplier passed to track.
				category.track(() -> "%s: %s".formatted(
						Messages.translateRaw("spelling_and_grammar.contextmenu.ignoreall"),
						list.stream().map(T::getText).toList()));
				for (var item : list) {
					if (item.getCategory() == ErrorType.TYPO) {
						config.getIgnoreWords().addWords(item.getLanguageCode(),
							Collections.singletonList(item.getText()));
					} else {
						config.addDisabledRules(item.getLanguageCode(),
							Collections.singletonList(item.getRuleId()));
					}
				}
				// The config is marked changed once, after the loop, and this happens even when
				// the list is empty.
				config.markChanged();
		}, null, FontAwesome.Glyph.BAN);
	}
}
