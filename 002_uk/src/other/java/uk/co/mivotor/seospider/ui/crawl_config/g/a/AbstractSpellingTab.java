/*
 * Builds a settings tab that edits a per-language list of ignored words, with a language selector
 * above a text area and a clear button below it. The selector is given loadWords as its callback
 * so it can refill the area for another language. Every edit to the area is written back to the
 * IgnoreWordsConfig under the language the selector currently shows. The text area is created only
 * in id1491090013, so loadWords and currentLanguage rely on that method having run first.
 * id247932021 then resets both the selector and the area to the language read from the
 * LanguageToolConfig.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g.a;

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

import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1702790497;

abstract class AbstractSpellingTab extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    private final LanguageToolConfig languageToolConfig;
    private final IgnoreWordsConfig ignoreWordsConfig;
    private final String tabId;
    private final id185793919 languageSelector;
    /**
     * Not final because it is built in id1491090013 rather than in the constructor, and it stays
     * null until that method runs.
     */
    private TextArea wordsArea;

    AbstractSpellingTab(uk.co.mivotor.seospider.ui.crawl_config.id parentTab, String titleKey, String descriptionKey, IgnoreWordsConfig ignoreWordsConfig, String tabId) {
        super(parentTab, titleKey, descriptionKey);
        this.languageToolConfig = parentTab.id142006137().id575491747();
        this.ignoreWordsConfig = ignoreWordsConfig;
        this.tabId = tabId;

        // The selector receives loadWords as its callback together with the label and tooltip
        // texts for the language choice.
        languageSelector = new id185793919(tabId, languageToolConfig,
                this::loadWords,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.content.spelling_and_grammar.common.ignore_words_language.label"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.content.spelling_and_grammar.common.ignore_words_language.tooltip")
        );
    }

    @Override
    protected final void id247932021() {
        final uk.co.mivotor.seospider.ui.l.id1434253325 initialLanguage =
                uk.co.mivotor.seospider.ui.l.id1434253325.id1986286646(languageToolConfig.id234677204().id142006137());
        languageSelector.id1986286646(initialLanguage);
        // Setting the text here fires the area's text listeners, so the loaded list is also
        // written back under the selector's current language.
        loadWords(initialLanguage);
    }

    @Override
    protected final Node id1491090013() {
        // The button's identifier is derived from tabId, so each subclass passes its own id
        // through to the clear button.
        final Button clearButton = new id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.clear"))
                .id1986286646(FontAwesome.Glyph.ERASER)
                .id1986286646(this::onClear)
                .id142006137(uk.co.mivotor.ui.id1986286646.id1088717679(this.tabId))
                .id();

        final HBox buttons = new id1702790497().id142006137(clearButton)
                .id1986286646(new Insets(5.0))
                .id1986286646()
                .id142006137()
                .id185793919();

        final uk.co.mivotor.seospider.ui.l.id1434253325 initialLanguage =
                uk.co.mivotor.seospider.ui.l.id1434253325.id1986286646(this.languageToolConfig.id234677204().id142006137());

        final HBox topSection = languageSelector.id1986286646();
        wordsArea = new uk.co.mivotor.utils.e.b.a.id185793919(() -> {
        }).id142006137("");
        wordsArea.setPrefWidth(200);
        wordsArea.positionCaret(0);
        // Store the words for the selected language whenever text is entered; blank text removes them
        wordsArea.textProperty().addListener((observable, oldValue, newValue) -> {
            // Blank text is never stored; emptying the area by hand removes the saved list
            // for the current language.
            if (newValue != null && !newValue.isBlank()) {
                // Example: the text "  foo\nbar  " is stored as "foo\nbar", while text made only
                // of spaces or newlines takes the else branch instead.
                this.ignoreWordsConfig.id1986286646(this.currentLanguage(), this.wordsArea.getText().trim());
            } else {
                this.ignoreWordsConfig.id185793919(this.currentLanguage());
            }
        });

        wordsArea.setTextFormatter(new uk.co.mivotor.utils.V.id1434253325());
        wordsArea.getStyleClass().add("thin-border");

        final TextArea finalWordsArea = wordsArea;
        // This load happens after the storing listener is attached but before the next listener,
        // so the initial fill is saved back yet does not trigger id1310657467.
        loadWords(initialLanguage);


        finalWordsArea.textProperty().addListener((observable, oldValue, newValue) -> id1310657467());

        // The selector row and the area are spaced 10 apart, and Vgrow lets the area take any
        // extra height.
        final VBox content = new VBox(10.0, topSection, finalWordsArea);
        VBox.setVgrow(finalWordsArea, Priority.ALWAYS);

        final BorderPane wrapper = new BorderPane();
        wrapper.setCenter(content);
        wrapper.setBottom(buttons);

        id1702790497().add(content);
        id1702790497().add(buttons);

        return wrapper;
    }

    private void onClear() {
        // A blank area returns at once, without showing the confirmation dialog.
        if (wordsArea.getText().isBlank()) {
            return;
        }

        final boolean confirmed = uk.co.mivotor.utils.V.c.b.id185793919.id1986286646(uk.co.mivotor.utils.V.g.id142006137.id1986286646(wordsArea),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.content.spelling_and_grammar.common.ignore.confirm.title"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.content.spelling_and_grammar.common.ignore.confirm.message")
        );

        // Declining the dialog leaves both the area and the stored list unchanged.
        if (confirmed) {
            wordsArea.setText("");
            ignoreWordsConfig.id185793919(this.currentLanguage());
        }
    }

    private void loadWords(final uk.co.mivotor.seospider.ui.l.id1434253325 language) {
        // A null language empties the area, and through the storing listener this removes the list
        // saved for the selector's current language.
        if (language != null) {
            wordsArea.setText(ignoreWordsConfig.id1986286646(language.id185793919()));
        } else {
            wordsArea.setText("");
        }

    }

    /**
     * Returns the same key, taken through id185793919, that loadWords uses to read a list, so
     * reads and writes for one language use one key.
     */
    private String currentLanguage() {
        return languageSelector.id142006137().id185793919();
    }
}
