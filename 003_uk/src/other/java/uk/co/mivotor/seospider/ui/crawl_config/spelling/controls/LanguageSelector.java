/*
 * Builds a labelled dropdown of the languages from LanguageRegistry, with the language icon beside
 * the label. The starting choice matches the configured language code against each variant's tag,
 * and falls back to LanguageVariant.DEFAULT when none matches. Items are sorted by their display
 * text, and picking one calls the supplied consumer. setSelected and getSelected pass straight
 * through to the dropdown.
 */
package uk.co.mivotor.seospider.ui.crawl_config.spelling.controls;

import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import seo.spider.config.LanguageToolConfig;

import uk.co.mivotor.seospider.languagetool.LanguageRegistry;
import uk.co.mivotor.seospider.ui.languageerrors.LanguageVariant;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.glyph.FaSize;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.icons.Icon;

final class LanguageSelector {
    private HBox view;
    private DropDown<LanguageVariant> selector;

    LanguageSelector(String id, LanguageToolConfig languageToolConfig, Consumer<LanguageVariant> onSelect, String label, String tooltip) {
        List<LanguageVariant> supportedLanguages = LanguageRegistry.getLanguages();
        // Compares tags with the configured code exactly, so a code that differs from every tag
        // selects the default variant.
        LanguageVariant selected = supportedLanguages.stream()
                .filter(l -> l.getTag().equals(languageToolConfig.getLanguage().getLanguageCode()))
                .findFirst()
                .orElse(LanguageVariant.DEFAULT);

        // Sorted by toString, so the order follows the text shown in the dropdown rather than
        // registry order.
        List<LanguageVariant> items = supportedLanguages.stream()
                .sorted(Comparator.comparing(LanguageVariant::toString))
                .collect(Collectors.toList());

        selector = new DropDown<>(items);
        selector.setId(ElementIds.textArea(id));
        selector.enableItem(selected);
        // The consumer receives each variant the user picks; writing it back to the config is left
        // to the caller.
        selector.setOnAction(onSelect);
        selector.setTooltip(tooltip);

        Label l = new Label(label);
        l.setGraphic(IconFactory.createIconOfSize(Icon.LANGUAGE, FaSize.NORMAL));
        l.setGraphicTextGap(8.0);

        HBox container = new HBox(10);
        container.getChildren().addAll(l, selector.getNode());
        // Baseline alignment keeps the label text level with the dropdown's text.
        container.setAlignment(Pos.BASELINE_LEFT);
        this.view = container;
    }

    public final HBox getView() {
        return this.view;
    }

    public final void setSelected(LanguageVariant item) {
        selector.enableItem(item);
    }

    public final LanguageVariant getSelected() {
        return selector.getSelectedItem();
    }
}
