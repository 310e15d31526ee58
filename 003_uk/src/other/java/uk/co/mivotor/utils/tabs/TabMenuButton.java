/*
 * Builds a small caret button that, on each click, rebuilds a context menu from the tab manager's
 * current state and shows it below the button; a click while the menu is already showing only
 * hides it. The menu always holds "organise" and "reset" actions, a separator, then one checkbox
 * row per tab, with hidden tabs merged among the open ones by their tab index. Ticking or
 * unticking a row's checkbox shows or removes that tab, while clicking the rest of the row shows
 * the tab if needed, selects it and closes the menu.
 */
package uk.co.mivotor.utils.tabs;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.fx.icons.GlyphIcons;
import uk.co.mivotor.utils.V.table.TextMetrics;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Button opening a menu that lists all tabs
 * 
 */
final class TabMenuButton {

  private final ContextMenu menu;
  private final Node button;
  private final TabManager manager;

  TabMenuButton(final TabManager manager) {
    menu = new ContextMenu();
    menu.setMaxHeight(750);
    // Copies the menu's 750 cap onto the skin's root Region each time the menu shows, so the
    // popup's content is bounded to that height when the skin node is a Region.
    menu.addEventHandler(Menu.ON_SHOWING, event -> {
      final Node node = menu.getSkin().getNode();
      if (node instanceof Region) {
        final Region region = (Region) node;
        region.setMaxHeight(menu.getMaxHeight());
      }
    });
    this.manager = manager;
    final TabMenuButton self = this;
    final Button menuButton = new Button();
    final Button button = menuButton;
    menuButton.setGraphic(GlyphIcons.create(FontAwesome.Glyph.CARET_DOWN));

    menuButton.setOnAction(event -> {
      final TabMenuButton owner = self;
      if (!owner.menu.isShowing()) {
        // Items are rebuilt on every open so the checkboxes match the manager's current lists; the
        // fixed items sit at indices 0 and 1 and the separator at 2, which the get(0), get(1)
        // calls and the width loop starting at 3 rely on.
        owner.menu.getItems().clear();

        owner.menu.getItems().add(new MenuItem(UiStrings.translate("customisable_tabs.menu.organise_tabs"),
            GlyphIcons.create(FontAwesome.Glyph.COG)));
        owner.menu.getItems().get(0).setOnAction(e -> {
          owner.manager.refreshLater();
        });

        // Add "Reset Tabs" option
        owner.menu.getItems().add(new MenuItem(UiStrings.translate("customisable_tabs.menu.reset_tabs"),
            GlyphIcons.create(FontAwesome.Glyph.REFRESH)));
        owner.menu.getItems().get(1).setOnAction(e -> {
          owner.manager.resetTabs();
        });

        // Add a separator between fixed menu items and the tab items
        owner.menu.getItems().add(new SeparatorMenuItem());

        // Add visible tabs, with the hidden tabs inserted according to their order
        double maxPrefWidth = -1.0;
        // Each hidden tab is inserted before the first tab whose index is equal or greater, or
        // appended if none is; e.g. open indices [0,2,5] and a hidden tab with index 3 gives
        // [0,2,3,5], and a hidden index 2 lands before the open index 2.
        final List<CustomisableTab> sortedTabs = new ArrayList<>(owner.manager.getOpenTabs());
        for (final CustomisableTab tab : owner.manager.getHiddenTabs()) {
          int idx;
          for (idx = 0; idx < sortedTabs.size(); idx++) {
            if (tab.getTabIdx() <= sortedTabs.get(idx).getTabIdx()) {
              break;
            }
          }
          sortedTabs.add(idx, tab);
        }

        for (final CustomisableTab tab : sortedTabs) {
          final TabMenuButton owner1 = owner;
          final String title = tab.getTitle();
          final CustomisableTab tab1 = tab;
          final CustomisableTab customisableTab = tab;
          final TabMenuButton owner2 = owner;
          final CheckBox checkBox = new CheckBox();
          // Initial state is set before the selection listener is attached, so building the row
          // does not itself call showTab or removeTab.
          checkBox.setSelected(owner2.manager.getOpenTabs().contains(customisableTab));
          checkBox.setFocusTraversable(false);
          // consume event, so it doesn't bubble up to menu item action
          checkBox.setOnAction(action -> action.consume());
          checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (Boolean.TRUE.equals(newValue)) {
              owner2.manager.showTab(tab1.getDevName());
            } else {
              owner2.manager.removeTab(tab1.getDevName());
            }
          });
          final CheckBox checkBox1 = checkBox;
          final HBox hBox = new HBox(checkBox1, new Label(title));
          hBox.setSpacing(5);
          hBox.setPrefWidth(TextMetrics.measureColumnWidth(title));
          final CustomMenuItem menuItem = new CustomMenuItem(hBox);
          // Keeps the menu open while checkboxes are toggled; the row action closes it explicitly
          // instead.
          menuItem.setHideOnClick(false);
          // Clicking the row rather than the checkbox opens an unchecked tab first, then selects
          // it.
          menuItem.setOnAction(action -> {
            if (!checkBox1.isSelected()) {
              owner1.manager.showTab(tab.getDevName());
            }
            owner1.manager.selectTab(tab);
            owner1.menu.hide();
          });

          final CustomMenuItem customMenuItem = menuItem;
          // Tracks the widest row's preferred width, starting from -1.0 so the first row always
          // sets it.
          maxPrefWidth = Math.max(maxPrefWidth, customMenuItem.getContent().prefWidth(-1.0));
          owner.menu.getItems().add(customMenuItem);
        }

        // the width of all dynamically generated menu items is set to the maximum width
        for (int i = 3; i < owner.menu.getItems().size(); i++) {
          // The cast holds because every item from index 3 onward was added above as a
          // CustomMenuItem wrapping an HBox.
          final CustomMenuItem item = (CustomMenuItem) owner.menu.getItems().get(i);
          final Region region = (Region) item.getContent();
          region.setPrefWidth(maxPrefWidth);
        }

        // Anchors the menu to the button's bottom edge with no offset.
        owner.menu.show(button, Side.BOTTOM, 0.0, 0.0);
      } else {
        owner.menu.hide();
      }
    });
    menuButton.setPrefSize(20.0, 12.0);
    menuButton.setFont(new Font(0));
    menuButton.setPadding(Insets.EMPTY);
    this.button = menuButton;
  }

  /**
   * Exposes the Button so the caller can place it in its own layout.
   */
  final Node getNode() {
    return button;
  }

}
