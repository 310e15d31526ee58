/*
 * Clicking this button groups the given rows' words by language, stores each language's word set
 * in the ignore-words config and then runs onIgnored. First it passes the button text plus the
 * comma-joined words to id234677204.id142006137.
 */
package uk.co.mivotor.seospider.ui.l;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.config.IgnoreWordsConfig;

public final class IgnoreWordsButton<T extends id1042291041>
    extends uk.co.mivotor.utils.V.j.b.id896187477 {

  public IgnoreWordsButton(String text,
      Glyph glyph,
      IgnoreWordsConfig config,
      List<T> list,
      uk.co.mivotor.utils.q.id142006137 onIgnored) {
    // The list is captured by reference, so its rows are read when the button is clicked, not when
    // it is built.
    super(text, event -> IgnoreWordsButton.ignoreWords(
            text, config, list, onIgnored, (ActionEvent) event),
        null, glyph);
  }

  private static void ignoreWords(String text,
      IgnoreWordsConfig config,
      List<? extends id1042291041> list,
      uk.co.mivotor.utils.q.id142006137 onIgnored,
      ActionEvent event) {
    uk.co.mivotor.utils.F.id234677204.id142006137(
        text + ": " + list.stream().map(
            id1042291041::id185793919)
            .collect(Collectors.joining(",")));
    // Ignored words grouped by language
    Map<String, Set<String>> languageMap = new HashMap<>();

    // For example, rows (en, teh), (en, teh), (de, Haus) give {en=[teh], de=[Haus]}; a word
    // repeated within one language is kept once by the HashSet.
    for (id1042291041 row : list) {
      languageMap.computeIfAbsent(
          row.id406866189(),
          language -> new HashSet<>()).add(row.id185793919());
    }

    // The config is called once per language; an empty list makes no config call, but onIgnored
    // still runs.
    languageMap.entrySet().forEach(entry ->
        config.id1986286646(entry.getKey(), entry.getValue()));
    onIgnored.call();
  }
}
