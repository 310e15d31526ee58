/*
 * Gives a table-like control's header-row column button a custom ContextMenu whose items come from
 * a supplier. The header row and its button are found by walking the skin's children, so the
 * static entry point waits for a skin if none is installed yet. Each press on the button toggles
 * the menu. The first press builds and shows it, and a press while it is open hides it. The hidden
 * handler clears the field, so the next press calls the supplier again for fresh items.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.util.List;
import java.util.function.Supplier;

import javafx.collections.ObservableList;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SkinBase;
import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class TableViewContextMenuHelper {

    private final Control control;

    private final Supplier<List<? extends MenuItem>> menuItemsSupplier;

    private ContextMenu contextMenu;

    /**
     * With no skin yet, the listener builds a helper on each later skin change, so every new skin
     * gets its own press handler. The listener is never removed.
     */
    public static void addCustomColumnMenu(Control control, Supplier<List<? extends MenuItem>> menuItemsSupplier) {
        if (control.getSkin() != null) {
            new TableViewContextMenuHelper(control, menuItemsSupplier);
        } else {
            control.skinProperty().addListener((observableValue, o, n) -> {
                new TableViewContextMenuHelper(control, menuItemsSupplier);
            });
        }
    }

    private TableViewContextMenuHelper(Control control, Supplier<List<? extends MenuItem>> menuItemsSupplier) {
        this.control = control;
        this.menuItemsSupplier = menuItemsSupplier;
        Node columnButton;
        (columnButton = findColumnButton()).setId("column_context_menu_button");
        columnButton.setOnMousePressed(event -> {
            Region headerRow;
            double height = (headerRow = findHeaderRow()).getHeight();
            headerRow.setPrefHeight(height);
            if (contextMenu == null) {
                contextMenu = new ContextMenu();
                contextMenu.setId("column_context_menu");
                contextMenu.getStyleClass().add("sf-context-menu");
                contextMenu.getItems().addAll(menuItemsSupplier.get());
                // Clearing the field on hide also covers closing by clicking elsewhere, so the
                // next press builds a new menu instead of hiding one that is already gone.
                contextMenu.setOnHidden(e -> contextMenu = null);
                Node button = findColumnButton();
                // The menu must be shown before its width is known. After showing, it is shifted
                // so its right edge lines up with the button's right edge. For example, with the
                // button's right edge at screen x 800 and a menu 200 wide, the menu's x becomes
                // 600.
                contextMenu.show(button, Side.BOTTOM, 0, 0);
                contextMenu.setX(button.localToScreen(button.getBoundsInLocal()).getMaxX() - contextMenu.getWidth());
            } else {
                contextMenu.hide();
            }
            // Consuming the press stops it from travelling further up the scene graph.
            event.consume();
        });
    }

    @SuppressWarnings("unchecked")
    private Node findColumnButton() {
        Pane header = findHeaderRow();
        Node columnButton = null;
        for (Node node : header.getChildren()) {
            if (node.getStyleClass().contains("show-hide-columns-button")) {
                columnButton = node;
                break;
            }
        }
        assert columnButton != null;
        return columnButton;
    }

    @SuppressWarnings("unchecked")
    private Pane findHeaderRow() {
        SkinBase skin = (SkinBase) control.getSkin();
        assert skin != null;
        ObservableList children = skin.getChildren();
        Pane header = null;
        for (int i = 0; i < children.size(); i++) {
            Node node;
            if ((node = (Node) children.get(i)) instanceof TableHeaderRow) {
                header = (Pane) node;
                break;
            }
        }
        assert header != null;
        return header;
    }
}
