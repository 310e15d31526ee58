/*
 * Builds a header context menu with configure and reset actions, followed by one checkbox per
 * column that shows or hides it. install hooks the table's show/hide-columns header button once
 * the control has a skin. It finds the button by searching the skin's TableHeaderRow child for the
 * button's style class. Each press on the button either hides the open menu or rebuilds every item
 * from the column manager's current state and shows the menu below the button.
 */
package uk.co.mivotor.utils.table.sort;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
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

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.dialog.columns.ColumnConfigDialog;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.V.table.TextMetrics;

/**
 * Column visibility menu
 */
public class ColumnVisibilityMenu {
   private final ColumnManager columnManager;
   private final ContextMenu menu;
   private final VoidCallback resetAction;
   private final BooleanProperty configureDisabled;

   public ColumnVisibilityMenu(ColumnSortBase columnManager, VoidCallback resetAction, BooleanProperty configureDisabled) {
      this.menu = new ContextMenu();
      this.menu.setId("column_context_menu");
      this.menu.setMaxHeight(750);
      // Copies the menu's max height onto the skin's root region each time it shows, so the 750
      // pixel limit also bounds the displayed popup.
      this.menu.addEventHandler(Menu.ON_SHOWING, event -> {
         Node skin = this.menu.getSkin().getNode();

         if (skin instanceof Region) {
            Region region = (Region) skin;
            region.setMaxHeight(this.menu.getMaxHeight());
         }
      });
      this.columnManager = columnManager;
      this.resetAction = resetAction;
      this.configureDisabled = configureDisabled;
   }

   public final void install() {

      Control control = columnManager.getControl();
      // The header button exists only inside the skin, so with no skin yet the install waits for
      // the skin property; that listener runs installMenuButton again on every later skin change.
      if (control.getSkin() != null) {
         installMenuButton();
      } else {
         control.skinProperty().addListener((ov, oldSkin, newSkin) -> installMenuButton());
      }
   }

   private void installMenuButton() {

      Node menuButton = findMenuButton();
      menuButton.setId("column_context_menu_button");
      menuButton.setOnMousePressed(event -> {

         if (!menu.isShowing()) {

            // Items are rebuilt on every opening so each checkbox starts from the column's current
            // visibility.
            menu.getItems().clear();

            // Configure menuitem
            MenuItem configure = new MenuItem(
                  Messages.getString("column_manager.menu.configure"),
                  FontAwesomeGlyphs.glyph(FontAwesome.Glyph.COG));
            configure.setId("column_context_menu_configure");

            configure.setOnAction(e -> new ColumnConfigDialog(columnManager, resetAction).show());
            // Bound, so the configure item is enabled or disabled by the shared property even
            // while the menu is open.
            configure.disableProperty().bind(configureDisabled);
            menu.getItems().add(configure);

            // Reset column widths menuitem
            MenuItem reset = new MenuItem(
                  Messages.getString("column_manager.menu.reset"),
                  FontAwesomeGlyphs.glyph(FontAwesome.Glyph.REFRESH));
            reset.setOnAction(e -> resetAction.call());
            menu.getItems().add(reset);

            // Separator
            menu.getItems().add(new SeparatorMenuItem());

            // Generate CheckBoxes for table columns
            List<CustomMenuItem> menuItems = new ArrayList<>();
            int maxWidth = -1;
            for (ColumnItem c : columnManager.getColumns()) {
               final CheckBox checkBox = new CheckBox(c.getTitle());
               checkBox.setMnemonicParsing(false);
               checkBox.setFocusTraversable(false);

               checkBox.setSelected(c.isVisible());

               checkBox.setOnAction(e -> {
                  // Visibility is changed by the column's name, not its displayed title.
                  String columnId = c.getName();
                  Logger2.info(String.format("changed column visibility: '%s' column. Visible: %b", columnId, checkBox.isSelected()));
                  if (checkBox.isSelected()) {
                     columnManager.showColumn(columnId);
                  } else {
                     columnManager.hideColumn(columnId);
                  }
               });

               // Tracks the widest checkbox as measured title width plus 60. Titles measuring 40
               // and 90 give 100 and 150, so every checkbox is set to 150 below and the rows line
               // up.
               maxWidth = Math.max(maxWidth, TextMetrics.measureColumnWidth(checkBox.getText()));

               CustomMenuItem menuItem = new CustomMenuItem(checkBox);
               // Keeps the menu open so several columns can be toggled in one visit.
               menuItem.setHideOnClick(false);

               menuItems.add(menuItem);
            }
            for (CustomMenuItem menuItem : menuItems) { // Set same width
               // to all
               // CheckBoxes
               ((Region) menuItem.getContent()).setPrefWidth(maxWidth);
            }
            menu.getItems().addAll(menuItems);
            menu.show(menuButton, Side.BOTTOM, 0, 0);
         } else {
            menu.hide();
         }
         // Consumed so handlers on the button's parents do not also react to the press.
         event.consume();
      });
   }

   private Node findMenuButton() {
      Pane header = findHeaderRow();
      Node menuButton = null;
      for (Node n : header.getChildren()) {
         // Takes the first header child whose style classes include the show/hide columns button
         // class.
         if (n.getStyleClass().contains("show-hide-columns-button")) {
            menuButton = n;
            break;
         }
      }
      assert menuButton != null;
      return menuButton;
   }

   private Pane findHeaderRow() {
      // Casts the control's skin to SkinBase to walk its children and returns the first
      // TableHeaderRow.
      SkinBase skin = ((SkinBase) columnManager.getControl().getSkin());
      assert skin != null;

      Pane pane = null;
      for (Node n : skin.getChildren()) {
         if (n instanceof TableHeaderRow) {
            pane = (Pane) n;
            break;
         }
      }
      assert pane != null;
      return pane;
   }

}
