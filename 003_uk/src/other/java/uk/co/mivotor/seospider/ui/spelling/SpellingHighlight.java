/*
 * Draws one language error as a clickable, tooltipped text inside a StackPane, styled as a typo or
 * grammar squiggle, and handles clicks on it. Each click reports the error as a SpellingError to
 * the onSelect consumer and switches to the selected style. A right click also fills one context
 * menu, shared by all highlights, with ignore, add-to-dictionary and open-in-browser actions for
 * this error. The owner calls reset to go back to the unselected style.
 */
package uk.co.mivotor.seospider.ui.spelling;

import java.util.Arrays;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.IgnoreWordsConfig;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.languagetool.ErrorCollectionStorage;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.RuleCategory;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class SpellingHighlight {

    /**
     * Static, so every highlight reuses one menu and at most one is showing at a time.
     */
    private static final ContextMenu contextMenu = new ContextMenu();

    private final AbstractCacheableData page;
    private final SystemLevelConfig config;
    private final Text text;
    private final LanguageError error;
    private final Consumer<SpellingError> onSelect;
    /**
     * The container's id selects the squiggle or selected style, and the inner text's id selects
     * the text style.
     */
    private final StackPane container = new StackPane();

    SpellingHighlight(AbstractCacheableData page, SystemLevelConfig config, LanguageError error,
                      Consumer<SpellingError> onSelect)
    {
        this.page = page;
        this.config = config;
        this.text = new Text(error.getErrorText(page));
        text.setId("sf-selected-highlight-text");
        text.setOnMouseClicked(event -> handleClick(event));
        text.setFont(Font.font("SfRoboto", 14));
        // The tooltip shows the error message, with 400 passed as its width setting to
        // Controls.createTooltip.
        Tooltip.install(text, Controls.createTooltip(error.getMessage(), 400));
        this.error = error;
        this.onSelect = onSelect;

        container.getChildren().add(text);

        // Starts in the squiggle style chosen from the error type.
        applyUnselectedStyle();
    }

    final Node getContainer() {
        return container;
    }

    final void markSelected() {
        container.setId("sf-selected-highlight");
        text.setId("sf-selected-highlight-text");
    }

    final void reset() {
        applyUnselectedStyle();
    }

    private void handleClick(MouseEvent event) {
        // A new SpellingError is built on every click, which works because SpellingError equality
        // depends only on the page and the error.
        onSelect.accept(new SpellingError(page, error));
        if (event.getButton() == MouseButton.SECONDARY) {
            // The menu is hidden before its items are cleared, because it may still be open from
            // another highlight.
            if (contextMenu.isShowing()) {
                contextMenu.hide();
            }
            // Items are rebuilt on each right click, since their actions capture this highlight's
            // page and error.
            contextMenu.getItems().clear();

            // Both ignore items use the same refresh, which calls ignoreAll on the page's word set
            // after a word is added.
            VoidCallback callback = () -> page.getContext().getSpellingData().getWordSet().ignoreAll();
            // "Ignore all" writes to the page's own ignore config, while "add to dictionary"
            // writes to the system-level one.
            MenuItem menuItem1 = createMenuItem(Messages.get("spelling_and_grammar.contextmenu.ignoreall"),
                    FontAwesome.Glyph.BAN, page.getContext().getSpellingData().getWordSet().getIgnoreConfig(), callback);
            MenuItem menuItem2 = createMenuItem(Messages.get("spelling_and_grammar.contextmenu.add_to_dictionary"),
                    FontAwesome.Glyph.PLUS_SQUARE_ALT, config.getIgnoreWordsConfig(), callback);

            contextMenu.getItems().addAll(menuItem1, menuItem2);

            MenuItem menuItem3 = new MenuItem(Messages.get("spelling_and_grammar.contextmenu.open_in_browser"));
            menuItem3.setOnAction(actionEvent -> {
                // The browser URL is the page URL with the error's fragment appended.
                String url = page.getUrl() + error.getFragment(page);
                Logger2.info("View language error on page: " + url);
                BrowserLauncher.open(url);
            });
            Node glyphGraphic = FontAwesomeGlyphs.glyph(FontAwesome.Glyph.EXTERNAL_LINK);
            menuItem3.setGraphic(glyphGraphic);
            contextMenu.getItems().add(menuItem3);

            contextMenu.show(text, event.getScreenX(), event.getScreenY());
        }
        // Runs after the menu is built, so both left and right clicks end in the selected style.
        markSelected();
    }

    private MenuItem createMenuItem(String text, FontAwesome.Glyph glyph, IgnoreWordsConfig ignoreConfig,
                                           VoidCallback refresh)
    {
        MenuItem meanItem = new MenuItem(text);
        meanItem.setOnAction(event -> {
            // Adds the highlight's displayed error text under the page's language code, read again
            // from the stored summary each time the item is chosen.
            ignoreConfig.add(ErrorCollectionStorage.loadSummary(page).getLanguageCode(),
                    Arrays.asList(this.text.getText()));
            refresh.call();
        });
        Node glyphGraphic = FontAwesomeGlyphs.glyph(glyph);
        meanItem.setGraphic(glyphGraphic);
        return meanItem;
    }

    /**
     * TYPO errors get the typo squiggle, and every other category gets the grammar squiggle.
     */
    private void applyUnselectedStyle() {
        text.setId("sf-unselected-highlight-text");
        if (error.getErrorType() == RuleCategory.TYPO) {
            container.setId("sf-typo-squiggles");
        } else {
            container.setId("sf-grammar-squiggles");
        }
    }
}
