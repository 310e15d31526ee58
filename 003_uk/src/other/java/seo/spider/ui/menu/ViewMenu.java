/*
 * Builds the View menu with two reset actions and a focus mode check item. Each action runs later
 * on the FX thread and logs its name with a "View->" prefix. Focus mode is kept in sync both ways:
 * clicking writes the setting and calls reset, and a listener on the setting's property updates
 * the check mark.
 */
package seo.spider.ui.menu;

import static uk.co.mivotor.seospider.messages.Messages.get;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import seo.spider.ui.ViewCallbacks;
import seo.spider.ui.ViewSettings;

import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.messages.Loader;
import uk.co.mivotor.utils.fx.CssIds;

public final class ViewMenu {
    private final Menu menu;
    private final ViewCallbacks viewActions;
    private final ViewSettings settings;

    public ViewMenu(ViewCallbacks viewActions, ViewSettings settings) {
        this.viewActions = viewActions;
        this.settings = settings;
        // Built in a local variable and stored in the field only after all items are added.
        Menu menu = new Menu(Loader.getString("menu.view"));
        menu.setId(CssIds.toId(menu.getText()));

        addItem(get("menu.view.reset_columns"), event -> {
            logAction("Reset Columns For All Tabs");
            // The reset columns entry calls clear on the callbacks.
            viewActions.clear();
        }, menu);

        addItem(get("menu.view.reset_tabs"), event -> {
            logAction("Reset tabs");
            // The reset tabs entry calls save on the callbacks.
            viewActions.save();
        }, menu);
        CheckMenuItem focusModeItem = new CheckMenuItem(get("menu.view.focus_mode"));
        // The initial check mark comes from the stored setting.
        focusModeItem.setSelected(settings.isFocusMode());
        focusModeItem.setId(CssIds.toId(focusModeItem.getText()));
        focusModeItem.setOnAction(event -> Platform.runLater(() -> {
            logAction("Focus mode");
            // Read inside runLater, so this sees the check mark after the click has already
            // toggled it.
            settings.setFocusMode(focusModeItem.isSelected());
            viewActions.reset();
        }));
        // Mirrors changes made elsewhere onto the check item. Calling setSelected does not fire
        // onAction, so this does not loop back into reset.
        settings.focusModeProperty().addListener((value, oldValue, newValue) -> focusModeItem.setSelected(newValue));
        menu.getItems().add(focusModeItem);

        this.menu = menu;
    }

    public final Menu getMenu() {
        return menu;
    }

    private static void addItem(String text, Consumer<ActionEvent> fn, Menu menu) {
        MenuItem item = new MenuItem(text);
        // The id is derived from the displayed text, so the id changes if the text does.
        item.setId(CssIds.toId(item.getText()));
        item.setOnAction(event -> Platform.runLater(() -> fn.accept(event)));
        menu.getItems().add(item);
    }

    private static void logAction(String text) {
        Logger2.info("View->" + text);
    }
}
