/*
 * Builds the View menu: two reset items and a focus mode check item. Every action is deferred with
 * `Platform.runLater`. Focus mode stays in sync both ways: clicking it writes the view state, and
 * changes to that state update the check mark.
 */
package seo.spider.ui.f;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import seo.spider.ui.id1777415759;
import seo.spider.ui.id489604646;

/**
* Menu containing the "view" sub-menu.
*/
public final class ViewMenu {
    private final Menu viewMenu;
    private final id1777415759 viewActions;
    private final id489604646 viewState;

    public ViewMenu(final id1777415759 viewActions, final id489604646 viewState) {
        this.viewActions = viewActions;
        this.viewState = viewState;

        // the view menu
        this.viewMenu = new Menu(uk.co.mivotor.utils.w.id142006137.id1986286646("menu.view"));
        // The id is derived from the translated text, so it can differ between languages.
        viewMenu.setId(uk.co.mivotor.utils.V.id.id1986286646(viewMenu.getText()));

        final ViewMenu builder = this;
        addMenuItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.view.reset_columns"), (ActionEvent) -> {
            logAction("Reset Columns For All Tabs");
            builder.viewActions.id142006137();
        }, viewMenu);
        addMenuItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.view.reset_tabs"), (ActionEvent) -> {
            logAction("Reset tabs");
            builder.viewActions.id185793919();
        }, viewMenu);

        // Focus mode
        final CheckMenuItem focusModeMenuItem = new CheckMenuItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.view.focus_mode"));
        // The check mark starts from the current view state, not from a fixed default.
        focusModeMenuItem.setSelected(builder.viewState.id2017611188());
        focusModeMenuItem.setId(uk.co.mivotor.utils.V.id.id1986286646(focusModeMenuItem.getText()));
        // Deferred, so `isSelected` is read when the runnable runs and sees the value after the
        // click has toggled it.
        focusModeMenuItem.setOnAction((ActionEvent) -> Platform.runLater(() -> {
            logAction("Focus mode");

            // The state is written before `id406866189` runs, so that call sees the new focus mode
            // value.
            builder.viewState.id1986286646(focusModeMenuItem.isSelected());
            builder.viewActions.id406866189();
        }));
        // Keeps the check mark matching the state when focus mode is changed anywhere else.
        builder.viewState.id995128248().addListener((observable, oldValue, newValue) -> focusModeMenuItem.setSelected(newValue.booleanValue()));
        builder.viewMenu.getItems().add(focusModeMenuItem);
    }

    public Menu getMenu() {
        return viewMenu;
    }

    /**
     * Adds a new item to the menu
     */
    private static void addMenuItem(
            final String text,
            final Consumer<ActionEvent> onAction,
            final Menu menu) {
        final MenuItem item = new MenuItem(text);
        item.setId(uk.co.mivotor.utils.V.id.id1986286646(item.getText()));
        // Every plain item runs its action later on the JavaFX application thread, not inside the
        // event handler.
        item.setOnAction((ActionEvent event) -> Platform.runLater(() -> onAction.accept(event)));
        menu.getItems().add(item);
    }

    private static void logAction(final String action) {
        // Each view action is logged with the prefix `View->` before it runs.
        uk.co.mivotor.utils.F.id234677204.id142006137("View->" + action);
    }
}
