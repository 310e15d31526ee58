/*
 * A context menu item that adds every selected issue's text to an ignore-words configuration,
 * grouped by language. When it is chosen, it logs the action, groups the texts, writes one batch
 * per language and then calls the refresh callback.
 */
package uk.co.mivotor.seospider.ui.spelling;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.IgnoreWordsConfig;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

public final class IgnoreAllMenuItem<T extends LanguageIssue> extends ContextMenuItem {

    public IgnoreAllMenuItem(String text, FontAwesome.Glyph icon, IgnoreWordsConfig ignoreConfig, List<T> errors,
                             VoidCallback refresh)
    {
        super(text, event -> {
            // The log line joins the raw texts with commas and keeps duplicates.
            UserEventLogger.logUserAction(text + ": " + errors.stream().map(LanguageIssue::getText).collect(Collectors.joining(",")));
            // Grouping by language sends each language's words in one call; the sets collapse
            // repeats, so "teh"(en), "teh"(en) and "colour"(en-GB) become en:{teh} and
            // en-GB:{colour}, which is two add calls.
            Map<String, Set<String>> entries = new HashMap<>();
            for (T error : errors) {
                entries.computeIfAbsent(error.getLanguage(), s -> new HashSet<>())
                        .add(error.getText());
            }
            entries.entrySet().forEach(entry -> ignoreConfig.add(entry.getKey(), entry.getValue()));
            // Refresh runs only after every language batch has been added.
            refresh.call();
        }, null, icon);
    }
}
