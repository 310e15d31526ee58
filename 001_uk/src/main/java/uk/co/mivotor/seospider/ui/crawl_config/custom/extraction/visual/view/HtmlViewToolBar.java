package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.apache.commons.text.StringEscapeUtils;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.icons.IconFactory;

/**
 * Toolbar below an HTML view: finds the typed text in the page, forwards with Enter or the down
 * button and backwards with Shift+Enter or the up button, wrapping around at either end.
 */
final class HtmlViewToolBar extends ToolBar {

    private final HtmlView view;
    private final TextField searchField = new TextField();

    HtmlViewToolBar(final HtmlView view) {
        this.view = view;

        searchField.setPromptText(Messages.translate("configuration.custom.extraction.visual.prompts.search"));
        searchField.setOnKeyPressed(event -> {
            if (event.getCode() == KeyCode.ENTER) {
                find(event.isShiftDown());
                // Consumed so the Enter press stops at the field and is not also handled by its
                // parents.
                event.consume();
            }
        });
        HBox.setHgrow(searchField, Priority.ALWAYS);

        final Button previous = new Button();
        previous.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.ARROW_UP));
        // Up searches backwards, the same as Shift+Enter.
        previous.setOnAction(e -> find(true));

        final Button next = new Button();
        next.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.ARROW_DOWN));
        next.setOnAction(e -> find(false));

        getItems().addAll(searchField, previous, next);
    }

    /** Selects the next (or previous) occurrence of the search text in the page; blank text finds nothing. */
    private void find(final boolean backwards) {
        final String text = searchField.getText();
        // Only null or empty text stops here; text of spaces alone is still passed to the page
        // search.
        if (text == null || text.isEmpty()) {
            return;
        }
        // window.find(text, caseSensitive, backwards, wrapAround)
        view.executeScript2("window.find('" + StringEscapeUtils.escapeEcmaScript(text) + "', false, " + backwards + ", true)");
    }
}
