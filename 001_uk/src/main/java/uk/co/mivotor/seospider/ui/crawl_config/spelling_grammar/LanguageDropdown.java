/*
 * Builds a labelled combo box of all catalog languages, sorted by display text and starting on the
 * config's language. Each non-null selection, whether made by the user or through selectLanguage,
 * is recorded for analytics and passed to the caller's callback. The owning tab reads the current
 * choice with getSelectedLanguage.
 */
package uk.co.mivotor.seospider.ui.crawl_config.spelling_grammar;

import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;

import seo.spider.config.LanguageToolConfig;

import uk.co.mivotor.seospider.languagetool.LanguageCatalog;
import uk.co.mivotor.seospider.ui.languageerrors.LanguageVariant;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.PrefixSelectionComboBox;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.icons.IconSize;

final class LanguageDropdown {

    private static final AnalyticsTracker analyticsTracker = new AnalyticsTracker("Language Dropdown");

    private HBox container;
    private PrefixSelectionComboBox<LanguageVariant> languageBox;

    LanguageDropdown(String tabId, LanguageToolConfig languageConfig, Consumer<LanguageVariant> whenChanged, String label, String tooltip) {
        final List<LanguageVariant> availableLanguages = LanguageCatalog.getLanguages();

        // Picks the first catalog language whose tag equals the config's language code; a code
        // that matches none falls back to LanguageVariant.DEFAULT.
        final var initialLanguage = availableLanguages.stream()
                .filter(language -> language.getTag().equals(languageConfig.getLanguageModeData().getLanguageCode()))
                .findFirst()
                .orElse(LanguageVariant.DEFAULT);

        final var orderedLanguages = availableLanguages.stream()
                .sorted(Comparator.comparing(LanguageVariant::toString))
                .toList();

        languageBox = new PrefixSelectionComboBox<>();
        languageBox.getItems().addAll(orderedLanguages);
        languageBox.setId(ElementIds.languageDropdown(tabId));
        // The initial language is selected before the listener is attached, so this first choice
        // neither calls whenChanged nor is tracked.
        languageBox.getSelectionModel().select(initialLanguage);
        languageBox.getSelectionModel().selectedItemProperty().addListener((_, _, selected) -> {
            // A null selection, as when the selection is cleared, is ignored, so the callback
            // always receives a language.
            if (selected != null) {
                analyticsTracker.track("Select language: " + selected.getLanguageCode());
                whenChanged.accept(selected);
            }
        });
        languageBox.setTooltip(new Tooltip(tooltip));

        final var languagePromptLabel = new Label(label);
        languagePromptLabel.setGraphic(IconFactory.createIconOfSize(Icon.LANGUAGE, IconSize.NORMAL));
        languagePromptLabel.setGraphicTextGap(8);
        final var languageRow = new HBox(10);
        languageRow.getChildren().addAll(languagePromptLabel, languageBox);
        languageRow.setAlignment(Pos.BASELINE_LEFT);

        container = languageRow;
    }

    public HBox getContainer() {
        return container;
    }

    public void selectLanguage(LanguageVariant language) {
        languageBox.getSelectionModel().select(language);
    }

    /**
     * Returns null when nothing is selected, so callers that read its tag need a selection to
     * exist.
     */
    public LanguageVariant getSelectedLanguage() {
        return languageBox.getSelectionModel().getSelectedItem();
    }
}
