package uk.co.mivotor.utils.ui.customisabletabs;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.Event;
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

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;
import uk.co.mivotor.utils.ui.table.TextWidthHelpers;

/**
 * Class which handles the context menu.
 */
final class TabMenuButton
{
    /**
     * The context menu.
     */
    private final ContextMenu menu;

    /**
     * The button node which opens the menu.
     */
    private final Node node;

    /**
     * The tab pane model associated with this menu.
     */
    private final CustomisableTabPane owner;

    /**
     * Create a new instance.
     *
     * @param owner the owner tab pane.
     */
    TabMenuButton(final CustomisableTabPane owner)
    {
        // Set the menu.
        final ContextMenu menu = new ContextMenu();
        menu.setMaxHeight(750);
        menu.addEventHandler(Menu.ON_SHOWING, e ->
        {
            // ContextMenu likely doesn't respect its maxHeight parameter like it ought
            // to. If it's a Region, set it on the content as well.
            final Node contentNode = menu.getSkin().getNode();
            // Only Region content can take a max height; other skins are left unchanged.
            if (contentNode instanceof Region r)
            {
                r.setMaxHeight(menu.getMaxHeight());
            }
        });

        this.menu = menu;
        this.owner = owner;

        final Button btn = new Button();
        btn.setGraphic(FontAwesomeUtils.create(FontAwesome.Glyph.CARET_DOWN));
        btn.setOnAction(a -> onButtonAction(btn, a));
        btn.setPrefSize(20, 12);

        // A zero-size font keeps the button as small as the caret graphic.
        btn.setFont(new Font(0));
        btn.setPadding(Insets.EMPTY);
        this.node = btn;
    }

    /**
     * @return the node.
     */
    final Node getNode()
    {
        return this.node;
    }

    /**
     * When the visible state of the tab changes.
     *
     * @param tab   the current tab.
     * @param a     the observable value.
     * @param b     the old value.
     * @param value the new value.
     */
    private void onVisibleChanged(final CustomisableTab tab, final ObservableValue a, final Boolean b,
            final Boolean value)
    {
        // Each toggle of a menu check box shows or hides the tab at once, without closing the
        // menu.
        if (Boolean.TRUE.equals(value))
        {
            this.owner.showTab(tab.getDevName());
            return;
        }

        this.owner.hideTab(tab.getDevName());
    }

    /**
     * When an item in the context menu is pressed.
     *
     * @param checkBox the check box.
     * @param tab      the tab.
     * @param a        the action event.
     */
    private void onItemAction(final CheckBox checkBox, final CustomisableTab tab, final ActionEvent a)
    {
        // Show the tab if it isn't visible.
        if (!checkBox.isSelected())
        {
            // The check box is unselected when the tab is hidden, so the tab is reopened before it
            // is selected.
            this.owner.showTab(tab.getDevName());
        }

        // Select the tab.
        this.owner.selectTab(tab);

        // And hide the menu.
        this.menu.hide();
    }

    /**
     * When the reset item is pressed.
     *
     * @param a the action event.
     */
    private void onResetAction(final ActionEvent a)
    {
        this.owner.resetTabs();
    }

    /**
     * When the organise item is pressed.
     *
     * @param a the action event.
     */
    private void onOrganiseAction(final ActionEvent a)
    {
        this.owner.organiseTabs();
    }

    /**
     * When the button is pressed.
     *
     * @param btn the button.
     * @param a   the action event.
     */
    private void onButtonAction(final Button btn, final ActionEvent a)
    {
        // The menu is rebuilt on every opening so it matches the current open and hidden tabs;
        // pressing the button while it shows closes it.
        if (!this.menu.isShowing())
        {
            // Clear old items.
            this.menu.getItems().clear();

            // We display both organising and resetting the tabs.
            final MenuItem organiseItem = new MenuItem(UtilsKeys.getString("customisable_tabs.menu.organise_tabs"),
                    FontAwesomeUtils.create(FontAwesome.Glyph.COG));
            organiseItem.setOnAction(this::onOrganiseAction);
            this.menu.getItems().add(organiseItem);

            final MenuItem resetItem = new MenuItem(UtilsKeys.getString("customisable_tabs.menu.reset_tabs"),
                    FontAwesomeUtils.create(FontAwesome.Glyph.REFRESH));
            resetItem.setOnAction(this::onResetAction);
            this.menu.getItems().add(resetItem);

            this.menu.getItems().add(new SeparatorMenuItem());

            // Order the visible items.
            final List<CustomisableTab> items = new ArrayList<>(this.owner.getOpenTabs());

            // Add in the missing tabs.
            for (final CustomisableTab missingTab : this.owner.getHiddenTabs())
            {
                // We add in this tab at the right location.
                int ix;
                for (ix = 0; ix < items.size(); ++ix)
                {
                    // Hidden tabs are placed by their stored index before the first item whose
                    // index is not lower, the same rule showTab uses.
                    if (missingTab.getIndex() > items.get(ix).getIndex())
                    {
                        continue;
                    }

                    break;
                }

                items.add(ix, missingTab);
            }

            // Find widest item.
            double maxSize = -1;
            for (final CustomisableTab tab : items)
            {
                final String title = tab.getUserFacingName();

                // Add the items with checkboxes.
                final CheckBox box = new CheckBox();
                // The check box is selected only for tabs currently in the pane; detached tabs
                // show as unchecked.
                box.setSelected(this.owner.getOpenTabs().contains(tab));
                box.setFocusTraversable(false);
                // Consuming the check box action stops the click from reaching the menu item,
                // which would select the tab and close the menu.
                box.setOnAction(Event::consume);
                box.selectedProperty().addListener((a, b, c) -> onVisibleChanged(tab, a, b, c));

                // Using this odd method lets us change the action of the item,
                // so that the item doesn't hide on click.
                final HBox hbox = new HBox(box, new Label(title));
                hbox.setSpacing(5);
                hbox.setPrefWidth(TextWidthHelpers.calculateWidthFromText(title));

                // Make sure it doesn't hide on click. Then when we click the item,
                // show and select the tab.
                final CustomMenuItem menuItem = new CustomMenuItem(hbox);
                menuItem.setHideOnClick(false);
                menuItem.setOnAction(a2 -> onItemAction(box, tab, a2));

                // Get the hbox's real size. Then update if we need. Update after the loop
                // ends.
                maxSize = Math.max(maxSize, menuItem.getContent().prefWidth(-1));
                this.menu.getItems().add(menuItem);
            }

            // Finally, set them all to be the same size.
            for (int i = 3; i < this.menu.getItems().size(); ++i)
            {
                final CustomMenuItem customMenuItem = (CustomMenuItem) this.menu.getItems().get(i);
                final Region region = (Region) customMenuItem.getContent();
                region.setPrefWidth(maxSize);
            }

            // And finally, show the menu.
            this.menu.show(btn, Side.BOTTOM, 0, 0);
            return;
        }

        this.menu.hide();
    }
}
