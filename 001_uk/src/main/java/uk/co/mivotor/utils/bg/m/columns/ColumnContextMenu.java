/*
 * Drives the show/hide-columns button in a table's header row with its own context menu. install
 * waits for the control's skin if needed, then finds the button among the header row's children
 * and takes over its mouse-press handler. Each press either hides the open menu or rebuilds it
 * from scratch: a configure item that opens a ColumnManagerMenu dialog, a reset item that runs the
 * reset action, then one checkbox per column entry that shows or hides that column through the
 * column manager. All checkboxes get the widest measured title width so the rows line up.
 */
package uk.co.mivotor.utils.bg.m.columns;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.SkinBase;
import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.fields.FieldSeriesId;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.fx.columns.ColumnManagerMenu;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.bg.selection.TextWidths;

public class ColumnContextMenu {

    /**
     * Shared by every instance; each menu action below records an event through it.
     */
    private static final AnalyticsTracker log = new AnalyticsTracker("Column Context Menu");
    private final ColumnManager columnManager;
    private final ContextMenu menu;
    private final Action resetAction;
    private final BooleanProperty disableConfigure;

    public ColumnContextMenu(AbstractColumnManager<?, ?, ?, ?> columnManager, Action resetAction,
            BooleanProperty disableConfigure) {
        ContextMenu menu = new ContextMenu();
        menu.setId("column_context_menu");
        menu.setMaxHeight(750);
        menu.addEventHandler(Menu.ON_SHOWING, t -> {
            // Apply the menu's max height to its skin content as well
            Node contextMenuContent = menu.getSkin().getNode();
            if (contextMenuContent instanceof Region) {
                Region contextMenuContentParent = (Region) contextMenuContent;
                contextMenuContentParent.setMaxHeight(menu.getMaxHeight());
            }
        });
        this.menu = menu;
        this.columnManager = columnManager;
        this.resetAction = resetAction;
        this.disableConfigure = disableConfigure;
    }

    /**
     * The skin must exist first because the header row and its button are read from the skin's
     * children.
     */
    public final void install() {
        Control control = columnManager.getControl();
        if (control.getSkin() != null) {
            installButton();
        } else {
            // The listener is never removed, so installButton runs again on each later skin change
            // as well.
            control.skinProperty().addListener((o, oldSkin, newSkin) -> {
                installButton();
            });
        }
    }

    private void installButton() {
        Node toggleNode = findMenuButton();

        toggleNode.setId("column_context_menu_button");
        // Replaces any earlier pressed handler on the button, so only this menu answers the press.
        toggleNode.setOnMousePressed(event -> {

            // Items are rebuilt on every opening so titles and checkbox states reflect the
            // manager's current entries.
            if (menu.isShowing()) {
                menu.hide();
            } else {
                // Clear existing menu items
                menu.getItems().clear();

                MenuItem configure = new MenuItem(UiStrings.translate("column_manager.menu.configure"),
                        IconFactory.createIcon(Glyph.COG));
                configure.setId("column_context_menu_configure");
                configure.setOnAction(e -> {
                    log.track("Configure columns");
                    ColumnManagerMenu columnManagerMenu = new ColumnManagerMenu(columnManager, resetAction);
                    columnManagerMenu.showDialog();
                });
                // Binding is redone on each new item; the item stays disabled while
                // disableConfigure is true.
                configure.disableProperty().bind(disableConfigure);
                menu.getItems().add(configure);

                MenuItem reset = new MenuItem(UiStrings.translate("column_manager.menu.reset"),
                        IconFactory.createIcon(Glyph.REFRESH));
                reset.setOnAction(e -> {
                    log.track("Reset columns");
                    resetAction.call();
                });
                menu.getItems().add(reset);

                menu.getItems().add(new SeparatorMenuItem());

                // Add column menu items
                List<CustomMenuItem> items = new ArrayList<>();
                // With no entries the loop never runs, so only configure, reset and the separator
                // appear and this value is unused.
                int width = -1;
                for (ColumnEntry entry : columnManager.getEntries()) {
                    CheckBox checkBox = new CheckBox(entry.title());
                    checkBox.setMnemonicParsing(false);
                    checkBox.setFocusTraversable(false);
                    checkBox.setSelected(entry.visible());
                    // The checkbox has already toggled when this runs, so a selected box means the
                    // user asked to show the column.
                    checkBox.setOnAction(e -> {
                        FieldSeriesId column = entry.column();
                        log.track(() -> String.format("Change column visibility: '%s' column; visible: %b",
                                column, checkBox.isSelected()));
                        if (checkBox.isSelected()) {
                            columnManager.showColumn(column);
                        } else {
                            columnManager.hideColumn(column);
                        }
                    });

                    // For example, titles measuring 80 and 120 give every checkbox a preferred
                    // width of 120.
                    width = Math.max(width, TextWidths.measureWidth(checkBox.getText()));
                    CustomMenuItem item = new CustomMenuItem(checkBox);
                    // Keeps the menu open after a click so several columns can be toggled in one
                    // visit.
                    item.setHideOnClick(false);
                    items.add(item);
                }

                for (CustomMenuItem item : items) {
                    // The cast holds because every item here wraps a CheckBox, which is a Region.
                    Region content = (Region) item.getContent();
                    content.setPrefWidth(width);
                }

                menu.getItems().addAll(items);
                // Anchored under the button with no offset.
                menu.show(toggleNode, Side.BOTTOM, 0, 0);
            }
            // Consumed so the press does not travel further up the event chain.
            event.consume();
        });
    }

    /**
     * Returns the first header-row child with the show-hide-columns-button style class; with
     * assertions off a missing button yields null, and installButton then fails at setId.
     */
    private Node findMenuButton() {
        Pane headerRow = findHeaderRow();
        Node toggleNode = null;
        for (Node n : headerRow.getChildren()) {
            if (n.getStyleClass().contains("show-hide-columns-button")) {
                toggleNode = n;
                break;
            }
        }
        assert toggleNode != null;
        return toggleNode;
    }

    private Pane findHeaderRow() {
        // Requires the skin to extend SkinBase; only its direct children are searched for the
        // TableHeaderRow.
        SkinBase<?> skin = (SkinBase<?>) columnManager.getControl().getSkin();
        assert skin != null;

        ObservableList<Node> children = skin.getChildren();

        Pane headerRow = null;

        for (Node child : children) {
            if (child instanceof TableHeaderRow) {
                headerRow = (Pane) child;
                break;
            }
        }
        assert headerRow != null;
        return headerRow;
    }

}
