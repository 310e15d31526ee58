/*
 * Shared editor for a per-language word list: a language dropdown above a text area, with a clear
 * button below. Subclasses pass in the IgnoreWordsConfig to edit and a tab id used for element
 * ids. loadWords fills the area from the config for one language. Every text change, including
 * those loads, writes the trimmed text back under the dropdown's current language, so the dropdown
 * must already show that language before its words are loaded.
 */
package uk.co.mivotor.seospider.ui.crawl_config.spelling_grammar;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.IgnoreWordsConfig;
import seo.spider.config.LanguageToolConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.languageerrors.LanguageVariant;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.LineEndingFormatter;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.settings.controls.ControlFactory;
import uk.co.mivotor.utils.messages.UiStrings;

abstract class WordListTab extends ConfigSection {

    private final LanguageToolConfig languageConfig;
    private final IgnoreWordsConfig ignoreWordsConfig;
    private final String tabId;

    private final LanguageDropdown languageDropdown;
    /**
     * Created in buildContent; loadWords and clearWords dereference it, so both need buildContent
     * to have run first.
     */
    private TextArea wordsArea;

    WordListTab(CrawlConfigContext context, String titleKey, String introKey, IgnoreWordsConfig ignoreWordsConfig, String tabId) {
        super(context, titleKey, introKey);
        this.languageConfig = context.getPersistableState().getLanguageToolConfig();
        this.ignoreWordsConfig = ignoreWordsConfig;
        this.tabId = tabId;
        languageDropdown = new LanguageDropdown(tabId, languageConfig, this::loadWords, Messages.translate("configuration.content.spelling_and_grammar.common.ignore_words_language.label"), Messages.translate("configuration.content.spelling_and_grammar.common.ignore_words_language.tooltip"));
    }

    @Override
    protected final void onActivate() {
        final LanguageVariant language = LanguageVariant.parse(languageConfig.getLanguageModeData().getLanguageCode());
        // The dropdown is moved first so that the write-back triggered by loading stores the words
        // under the same language.
        languageDropdown.selectLanguage(language);
        loadWords(language);
    }

    @Override
    protected final Node buildContent() {
        final Button clearButton = new ButtonBuilder().text(UiStrings.translate("button.clear"))
                .graphic(FontAwesome.Glyph.ERASER)
                .eventHandler(this::clearWords)
                .id(ElementIds.clearButton(tabId))
                .build();

        final HBox bottomRow = new ButtonRowBuilder().addRight(clearButton)
                .setPadding(new Insets(5))
                .setEmbedded()
                .setBordered()
                .build();

        final var initialLanguage = LanguageVariant.parse(languageConfig.getLanguageModeData().getLanguageCode());
        final var dropdownContainer = languageDropdown.getContainer();

        wordsArea = new ControlFactory(() -> {
        }).textArea("");
        wordsArea.setId(ElementIds.textArea(tabId));
        wordsArea.setPrefWidth(200);
        wordsArea.positionCaret(0);
        // Runs on every edit and every setText and stores the trimmed text; for example, typing
        // "foo " stores "foo" for the selected language.
        wordsArea.textProperty().addListener((_, _, newValue) -> {
            if (newValue != null) {
                ignoreWordsConfig.setWords(selectedLanguageCode(), wordsArea.getText().trim());
            }
        });
        wordsArea.setTextFormatter(new LineEndingFormatter());
        wordsArea.getStyleClass().add("thin-border");
        // This initial load runs before the reset listener below is attached, so filling the area
        // does not call reset().
        loadWords(initialLanguage);

        wordsArea.textProperty().addListener((_, _, _) -> reset());

        final VBox topAndCommands = new VBox(10, dropdownContainer, wordsArea);
        VBox.setVgrow(wordsArea, Priority.ALWAYS);

        final BorderPane mainPane = new BorderPane();

        mainPane.setCenter(topAndCommands);
        mainPane.setBottom(bottomRow);
        getNodes().add(topAndCommands);
        getNodes().add(bottomRow);

        return mainPane;
    }

    private void clearWords() {
        // Blank text skips the prompt entirely; otherwise nothing changes unless the user
        // confirms.
        if (!wordsArea.getText().isBlank()) {
            final var window = FxThreads.findOwnerWindow(wordsArea);
            if (ConfirmDialog.confirm(window, Messages.translate("configuration.content.spelling_and_grammar.common.ignore.confirm.title"), Messages.translate("configuration.content.spelling_and_grammar.common.ignore.confirm.message"))) {
                // Emptying the area already stores an empty string through the text listener;
                // removeWords is then called for the same language.
                wordsArea.setText("");
                ignoreWordsConfig.removeWords(selectedLanguageCode());
            }
        }
    }

    private void loadWords(LanguageVariant language) {
        // A null language empties the area instead of reading the config.
        if (language != null) {
            final var words = ignoreWordsConfig.getWords(language.getTag());
            wordsArea.setText(words);
        } else {
            wordsArea.setText("");
        }
    }

    private String selectedLanguageCode() {
        return languageDropdown.getSelectedLanguage().getTag();
    }
}
