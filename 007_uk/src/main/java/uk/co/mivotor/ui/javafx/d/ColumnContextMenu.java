/*
 * Shows a menu of caller-supplied items under the table header's show/hide-columns button. install
 * waits until the control has a skin. The instance then finds the TableHeaderRow among the skin's
 * children, finds the button inside it by style class and sets its mouse-pressed handler. Each
 * press toggles the menu: with none open, a new ContextMenu is built from the supplier, otherwise
 * the open one is hidden. The contextMenu field holds that open state and is reset to null
 * whenever the menu hides.
 */
package uk.co.mivotor.ui.javafx.d;

import java.util.List;
import java.util.function.Supplier;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SkinBase;
import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.layout.Pane;

/**
 * A context menu for tables that is shown below the show/hide columns button of the
 * table header row when that button is pressed.
 */
public final class ColumnContextMenu {

    private final Control control;
    private final Supplier<List<? extends MenuItem>> itemsSupplier;

    private ContextMenu contextMenu;

    private ColumnContextMenu(final Control control, final Supplier<List<? extends MenuItem>> itemsSupplier) {
        this.control = control;
        this.itemsSupplier = itemsSupplier;

        initButton();
    }

    public static void install(final Control control, final Supplier<List<? extends MenuItem>> itemsSupplier) {
        // The button only exists once the skin has built the header row. The listener is never
        // removed, so every later skin change also creates a new instance for the new skin.
        if (control.getSkin() != null)
            new ColumnContextMenu(control, itemsSupplier);
        else  // The skin is not there yet, so wait until it is set
            control.skinProperty().addListener((obs, oldSkin, newSkin) -> new ColumnContextMenu(control, itemsSupplier));
    }

    private void toggleMenu() {
        adjustHeaderHeight();

        if (contextMenu == null)
            showMenu();
        else
            contextMenu.hide();
    }

    private void showMenu() {
        contextMenu = new ContextMenu();
        contextMenu.setId("column_context_menu");
        // Items are requested again on every opening, so each menu reflects the state at the time
        // it opens.
        contextMenu.getItems().addAll(itemsSupplier.get());
        contextMenu.setOnHidden(wevt -> contextMenu = null);

        final var button = findButton();
        contextMenu.show(button, Side.BOTTOM, 0, 0);
        // The menu's width is only known after show, so the menu is moved afterwards to line up
        // its right edge with the button's right edge; e.g. a button right edge at screen x 800
        // and a menu width of 200 give x 600.
        contextMenu.setX(button.localToScreen(button.getBoundsInLocal()).getMaxX() - contextMenu.getWidth());
    }

    private void initButton() {
        final var button = findButton();
        button.setId("column_context_menu_button");
        button.setOnMousePressed(mevt -> {
            toggleMenu();
            // Consuming the press keeps it from bubbling up to the header row and the table.
            mevt.consume();
        });
    }

    /** Fixes the preferred height of the header row to its current height. */
    private void adjustHeaderHeight() {
        final var header = findHeaderRow();
        final double height = header.getHeight();
        header.setPrefHeight(height);
    }

    private Node findButton() {
        final var headerRow = findHeaderRow();
        Node button = null;
        for (final var node : headerRow.getChildren())
            if (node.getStyleClass().contains("show-hide-columns-button")) {
                button = node;
                break;
            }
        assert button != null;
        return button;
    }

    private Pane findHeaderRow() {
        final var skin = (SkinBase<?>) control.getSkin();
        assert skin != null;
        final var children = skin.getChildren();
        Pane headerRow = null;
        for (int i = 0; i < children.size(); i++) {
            final var child = children.get(i);
            if (child instanceof TableHeaderRow row) {
                headerRow = row;
                break;
            }
        }
        assert headerRow != null;
        return headerRow;
    }

}
