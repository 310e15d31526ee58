/*
 * Wraps a language drop-down and a label carrying a LANGUAGE glyph in one HBox. The constructor
 * loads the available languages, sorts them by their toString text, preselects the one whose
 * id185793919 value equals the config's stored language, and attaches the caller's listener.
 * Callers place the control with getBox and use getSelected and select to read or set the choice.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g.a;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import seo.spider.config.LanguageToolConfig;

import uk.co.mivotor.seospider.ui.l.id1434253325;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.e.id185793919;
import uk.co.mivotor.utils.V.e.id234677204;

final class LanguageSelector
{
    private id1575318163<id1434253325> selector;
    private HBox box;

    LanguageSelector(
            String id,
            LanguageToolConfig config,
            Consumer<id1434253325> listener,
            String labelStr,
            String tooltip)
    {
        List<id1434253325> languages = uk.co.mivotor.seospider.languagetool.id142006137.id185793919();

        // When no language matches the stored value, the drop-down falls back to
        // id1434253325.id1986286646_2.
        Optional<id1434253325> selected = languages
            .stream()
            .filter(l -> l.id185793919().equals(config.id234677204().id142006137()))
            .findFirst();

        // The match above comes from the unsorted list, but it is the same object that appears in
        // this sorted copy, so the drop-down can select it.
        var available = languages
                .stream()
                .sorted(Comparator.comparing(id1434253325::toString))
                .collect(Collectors.toList());

        this.selector = new id1575318163<>(
                available);

        this.selector.id1986286646(uk.co.mivotor.ui.id1986286646.id762949364(id));
        this.selector.id1986286646(selected.orElse(id1434253325.id1986286646_2));
        this.selector.id1986286646(listener);
        this.selector.id142006137(tooltip);

        Label label = new Label(labelStr);

        Node glyphLang = uk.co.mivotor.utils.V.e.id.id1986286646(id185793919.LANGUAGE, id234677204.NORMAL);

        label.setGraphic(glyphLang);
        // The glyph sits 8 pixels from the label text, and the label sits 10 pixels from the
        // drop-down.
        label.setGraphicTextGap(8);

        HBox box = new HBox(10);
        box.getChildren().addAll(label, this.selector.id1986286646());
        box.setAlignment(Pos.BASELINE_LEFT);
        this.box = box;
    }

    HBox getBox()
    {
        return box;
    }

    void select(id1434253325 language)
    {
        this.selector.id1986286646(language);
    }

    id1434253325 getSelected()
    {
        return selector.id406866189();
    }
}
