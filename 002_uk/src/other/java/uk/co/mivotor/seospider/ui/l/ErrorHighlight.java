/*
 * Wraps the text of one language error in a StackPane that a containing text flow can place
 * inline, with a tooltip and a squiggle style chosen by error kind. A click passes the page and
 * error to the onSelect consumer and then marks this highlight selected. A right click also
 * rebuilds and shows a context menu with ignore-all, add-to-dictionary and open-in-browser
 * actions. Selection state lives only in the CSS ids of the pane and text: select() sets the
 * selected ids, and deselect() restores the kind-based ones.
 */
package uk.co.mivotor.seospider.ui.l;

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
import seo.spider.config.id1152718549;

/**
 * Corresponds to and manages a language error which is added to its parent {@link uk.co.mivotor.seospider.ui.l.LanguageErrorPane}'s text and
 * shown with a coloured underline and {@link Tooltip} describing the error. Clicking an error calls the {@link Consumer} passed in to the pane's
 * constructor. Right clicking an error also shows a context menu, allowing contextual actions to be performed on that error.
 */
final class ErrorHighlight
{
    /**
     * Static, so every highlight shares one menu; each right click hides it, empties it and
     * refills it for the clicked error.
     */
    private static final ContextMenu contextMenu = new ContextMenu();
    private final uk.co.mivotor.seospider.data.id995128248 page;
    private final id1152718549 config;
    private final Text text;
    private final uk.co.mivotor.seospider.languagetool.id234677204 error;
    private final Consumer<id247932021> onSelect;
    private final StackPane pane;

    ErrorHighlight(uk.co.mivotor.seospider.data.id995128248 page, id1152718549 config,
            uk.co.mivotor.seospider.languagetool.id234677204 error, Consumer<id247932021> onSelect)
    {
        super();
        this.pane = new StackPane();
        this.page = page;
        this.config = config;
        // The displayed text is the part of the page's text that this error covers, as returned by
        // the error for this page.
        var errorText = error.id1986286646(page);
        text = new Text(errorText);
        text.setId("sf-selected-highlight-text");
        text.setOnMouseClicked(e -> onClick((MouseEvent) e));
        text.setFont(Font.font("SfRoboto", 14));
        Tooltip.install(text, uk.co.mivotor.utils.V.a.id762949364.id1986286646(error.id(), 400.0));
        this.error = error;
        this.onSelect = onSelect;
        pane.getChildren().add(text);
        // Replaces the selected text id set above, so each highlight starts out unselected.
        applyUnselectedStyle();
    }

    final Node getNode()
    {
        return pane;
    }

    final void select()
    {
        pane.setId("sf-selected-highlight");
        text.setId("sf-selected-highlight-text");
    }

    final void deselect()
    {
        applyUnselectedStyle();
    }

    private void onClick(MouseEvent event)
    {
        // Runs on every click, right clicks included, before any menu is built.
        onSelect.accept(new id247932021(page, error));
        // show the context menu on a right click
        if (event.getButton() == MouseButton.SECONDARY)
        {
            // Hiding first means a menu left open for another highlight is never refilled while
            // still on screen.
            if (contextMenu.isShowing())
                contextMenu.hide();
            contextMenu.getItems().clear();
            // Both menu items run this after they have stored the word.
            uk.co.mivotor.utils.q.id142006137 ignoreAll = () -> page.id1986286646().id1432038781().id575491747().id1434253325();
            MenuItem ignoreAllItem = createItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.contextmenu.ignoreall"), FontAwesome.Glyph.BAN,
                    page.id1986286646().id1432038781().id575491747().id(), ignoreAll);
            MenuItem addToDictionary = createItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.contextmenu.add_to_dictionary"), FontAwesome.Glyph.PLUS_SQUARE_ALT,
                    config.id1702790497(), ignoreAll);
            contextMenu.getItems().addAll(ignoreAllItem, addToDictionary);

            var openInBrowser = new MenuItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.contextmenu.open_in_browser"));
            openInBrowser.setOnAction(e -> {
                // The address opened is the page's id945878610() value with the error's
                // id142006137(page) value appended; it is logged and then passed on.
                String startCtxt = page.id945878610() + error.id142006137(page);
                uk.co.mivotor.utils.F.id234677204.id1986286646("View language error on page: " + startCtxt);
                uk.co.mivotor.utils.utils.id1088717679.id1986286646(startCtxt);
            });
            openInBrowser.setGraphic(uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.EXTERNAL_LINK));
            contextMenu.getItems().add(openInBrowser);

            contextMenu.show(text, event.getScreenX(), event.getScreenY());
        }
        // Runs after the menu is shown, so the clicked highlight ends up selected whichever button
        // was used.
        select();
    }

    private MenuItem createItem(String text, FontAwesome.Glyph icon, IgnoreWordsConfig ignoreWords, uk.co.mivotor.utils.q.id142006137 onSelect)
    {
        var item = new MenuItem(text);
        item.setOnAction(e -> {
            // this.text is the highlight's Text node, not the label parameter, so the word stored
            // is the error's displayed text, as a one-element list under a key derived from the
            // page.
            ignoreWords.id1986286646(uk.co.mivotor.seospider.languagetool.id945878610.id142006137(page).id1986286646(), Arrays.asList(this.text.getText()));
            onSelect.call();
        });
        item.setGraphic(uk.co.mivotor.utils.V.e.id.id1986286646(icon));
        return item;
    }

    private void applyUnselectedStyle()
    {
        text.setId("sf-unselected-highlight-text");
        // TYPO errors get typo squiggles; every other kind falls through to grammar squiggles.
        if (error.id142006137() == uk.co.mivotor.seospider.languagetool.id499292051.TYPO)
            pane.setId("sf-typo-squiggles");
        else
            pane.setId("sf-grammar-squiggles");
    }
}
