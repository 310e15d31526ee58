package uk.co.mivotor.utils.ui.javafx.util;

import java.util.List;
import java.util.function.Supplier;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Skin;
import javafx.scene.control.SkinBase;
import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

/**
 * A helper to support adding a column context menu (aka show/hide column menu)
 * to a <code>Control</code> which uses a <code>TableHeaderRow</code> (specifically
 * {@link Control#getSkin()} should be a {@link SkinBase} which has a
 * {@link TableHeaderRow} among its children).
 * <p>
 * Usage example:
 * <pre>
 * {@code
 * TableViewContextMenuHelper.addCustomColumnMenu(myTableView,
 *          () -> Arrays.asList(
 *                  myItemOne,
 *                  new SeparatorMenuItem(),
 *                  myItemTwo
 *          ));
 * }
 * </pre>
 * <p>
 * This looks up the header row's button with the style class
 * "show-hide-columns-button" and handles its mouse press event, toggling a
 * custom context menu built from the supplied items. Before showing, the
 * header row is given its current height as preferred height. The menu is
 * shown below the button, with its right edge aligned to the button's.
 */
public final class TableViewContextMenuHelper {

    private final Control control;
    private final Supplier<List<? extends MenuItem>> itemsSupplier;
    private ContextMenu menu;

    /**
     * Needs the skin already installed, since the button is looked up through the skin's header
     * row.
     */
    private TableViewContextMenuHelper(final Control control,
                                       final Supplier<List<? extends MenuItem>> itemsSupplier) {
        this.control = control;
        this.itemsSupplier = itemsSupplier;

        final Node button = findColumnMenuButton();
        button.setId("column_context_menu_button");
        button.setOnMousePressed(event -> {
            final Region tableHeaderRow = findTableHeaderRow();
            // Fix the header row's height at its current value
            tableHeaderRow.setPrefHeight(tableHeaderRow.getHeight());

            // A null menu means none is showing, so a press opens one; otherwise it closes the
            // open one.
            if (menu == null) {
                menu = new ContextMenu();
                menu.setId("column_context_menu");
                // The supplier is called on every open, so items can differ each time.
                menu.getItems().addAll(itemsSupplier.get());
                // Clearing the field when hidden lets the next press build a fresh menu.
                menu.setOnHidden(e -> menu = null);

                final Node showHideColumnsButton = findColumnMenuButton();
                menu.show(showHideColumnsButton, Side.BOTTOM, 0.0, 0.0);
                // Align the menu's right edge with the right edge of the
                // button.
                menu.setX(showHideColumnsButton.localToScreen(
                        showHideColumnsButton.getBoundsInLocal()).getMaxX()
                                  - menu.getWidth());
            } else {
                menu.hide();
            }
            // Consuming the press stops the header's own show/hide columns menu from appearing.
            event.consume();
        });
    }

    public static void addCustomColumnMenu(final Control control,
                                           final Supplier<List<? extends MenuItem>> itemsSupplier) {
        if (control.getSkin() != null) {
            new TableViewContextMenuHelper(control, itemsSupplier);
        } else {
            // Without a skin the header row does not exist yet; each later skin change installs
            // another helper on the new skin.
            control.skinProperty().addListener(
                    (ChangeListener<Skin<?>>) (observable, oldValue, newValue) ->
                            new TableViewContextMenuHelper(control, itemsSupplier));
        }
    }

    private Node findColumnMenuButton() {
        final Pane tableHeaderRow = findTableHeaderRow();

        Node node = null;
        for (final Node child : tableHeaderRow.getChildren()) {
            if (child.getStyleClass().contains("show-hide-columns-button")) {
                node = child;
                break;
            }
        }
        // Asserts are off by default, so a missing button returns null and fails later at the
        // caller.
        assert node != null;
        return node;
    }

    private Pane findTableHeaderRow() {
        // The skin's children include the TableHeaderRow, which contains
        // the show/hide columns button.
        final SkinBase skin = (SkinBase) control.getSkin();
        assert skin != null;
        // Find the first child that's a TableHeaderRow
        final ObservableList<Node> children = skin.getChildren();
        Pane tableHeaderRow = null;
        for (int i = 0; i < children.size(); i++) {
            final Node child = children.get(i);
            if (child instanceof TableHeaderRow) {
                tableHeaderRow = (Pane) child;
                break;
            }
        }
        assert tableHeaderRow != null;
        return tableHeaderRow;
    }
}
