/*
 * A context menu item, labelled by the given message code and icon, that adds the selected errors'
 * words to an ignore list grouped by language and then runs the callback. The analytics event
 * carries the joined words and is built lazily through a supplier.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.IgnoreWordsConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.progress.Action;

final class IgnoreWordsAction<T extends IgnorableLanguageError> extends ContextMenuItem {

	IgnoreWordsAction(AnalyticsTracker tracker, String textCode, FontAwesome.Glyph icon,
					  IgnoreWordsConfig config, List<T> items, Action callback) {
		super(Messages.translate(textCode), event -> {
			// Words are joined with commas only for the tracking message. For example, items teh
			// and recieve give teh,recieve.
			String words = items.stream().map(IgnorableLanguageError::getText).collect(Collectors.joining(","));
			tracker.track(() -> "%s: %s".formatted(Messages.translateRaw(textCode), words));
			// group the words by language before adding them to the ignore list
			Map<String, Set<String>> ignores = new HashMap<>();
			for (T item : items) {
				ignores.computeIfAbsent(item.getLanguageCode(), l -> new HashSet<>()).add(item.getText());
			}
			// Each language gets one addWords call with its set, and the set drops repeated words
			// within that language.
			ignores.forEach(config::addWords);
			callback.call();
		}, null, icon);
	}

}
