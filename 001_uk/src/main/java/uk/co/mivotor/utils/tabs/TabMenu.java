package uk.co.mivotor.utils.tabs;

import java.util.ArrayList;
import java.util.List;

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

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.bg.selection.TextWidths;

/**
 * A menu that provides a list of options for manipulating tabs, such as configuring tab visibly and ordering, closing
 * tabs, and reopening hidden tabs.
 */
final class TabMenu {
	private final ContextMenu menu;
	private final Node button;
	private final TabManager controller;
	private final AnalyticsTracker logger;

	/**
	 * Constructs a new TabMenu.
	 * @param controller the controller this TabMenu is associated with
	 * @param logger "analytics" tracker to which events will be written
	 */
	TabMenu(final TabManager controller, final AnalyticsTracker logger) {
		// Create our context menu and allow it to scroll if there are too many tabs
		menu = new ContextMenu();
		// The limit lets the menu scroll when there are many tabs. It is copied to the skin's
		// region on showing, because the skin only exists once the menu is shown.
		menu.setMaxHeight(750);
		menu.addEventHandler(Menu.ON_SHOWING, event -> {
			final Node node = menu.getSkin().getNode();
			if (node instanceof final Region region) {
				region.setMaxHeight(menu.getMaxHeight());
			}
		});

		this.controller = controller;
		this.logger = logger;

		// Create the carat button responsible for opening this menu
		final Button caratButton = new Button();
		caratButton.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.CARET_DOWN));
		caratButton.setOnAction(e -> {
			if (!menu.isShowing()) {
				// The menu is rebuilt on every opening so it reflects the current open and hidden
				// tabs.
				menu.getItems().clear();

				final MenuItem updateTabs = new MenuItem(UiStrings.translate("customisable_tabs.menu.organise_tabs"),
						IconFactory.createIcon(FontAwesome.Glyph.COG));
				updateTabs.setOnAction(e1 -> {
					logger.track("Configure Tabs");
					controller.refreshLater();
				});
				menu.getItems().add(updateTabs);

				final MenuItem resetTabs = new MenuItem(UiStrings.translate("customisable_tabs.menu.reset_tabs"),
						IconFactory.createIcon(FontAwesome.Glyph.REFRESH));
				resetTabs.setOnAction(ev -> {
					logger.track("Reset Tabs");
					controller.resetTabs();
				});

				menu.getItems().add(resetTabs);
				menu.getItems().add(new SeparatorMenuItem());

				// open tabs, with the hidden tabs inserted by their tab index
				final List<CustomisableTab> tabsInPreferredOrder = new ArrayList<>(controller.getOpenTabs());
				for (final CustomisableTab customisableTab : controller.getHiddenTabs()) {
					int i = 0;
					// Each hidden tab is inserted before the first tab with an equal or higher tab
					// index, keeping the list sorted by index when the open tabs already are.
					while (i < tabsInPreferredOrder.size() && customisableTab.getTabIdx() > tabsInPreferredOrder.get(i).getTabIdx()) {
						i++;
					}
					tabsInPreferredOrder.add(i, customisableTab);
				}

				double maxWidth = -1;
				for (final CustomisableTab tab : tabsInPreferredOrder) {
					final String tabName = tab.getTitle();
					final CheckBox checkbox = new CheckBox();
					checkbox.setSelected(controller.getOpenTabs().contains(tab));
					checkbox.setFocusTraversable(false);
					// The action event is consumed so ticking the box does not also fire the menu
					// item's switch-to-tab action; visibility changes go through the listener
					// below.
					checkbox.setOnAction(Event::consume);
					checkbox.selectedProperty().addListener((observable, oldValue, newValue) -> {
						final boolean enable = Boolean.TRUE.equals(newValue); // Convert newValue Boolean to boolean
						final String devName = tab.getDevName();
						logger.track(() -> "Change tab visibility: '%s' tab; visible: %b".formatted(devName, enable));
						if (enable) {
							controller.showTab(devName);
						} else {
							controller.removeTab(devName);
						}
					});
					final HBox tabWrapper = new HBox(checkbox, new Label(tabName));
					tabWrapper.setSpacing(5);
					tabWrapper.setMinWidth(TextWidths.measureWidth(tabName));
					final CustomMenuItem menuItem = new CustomMenuItem(tabWrapper);
					// The menu stays open after a click so several checkboxes can be toggled in
					// one go.
					menuItem.setHideOnClick(false);
					menuItem.setOnAction(e2 -> {
						logger.track(() -> "Switch to '%s' tab".formatted(tab.getDevName()));
						if (!checkbox.isSelected()) {
							controller.showTab(tab.getDevName());
						}
						controller.selectTab(tab);
						menu.hide();
					});

					// widest tab item, applied to all tab items below
					maxWidth = Math.max(maxWidth, menuItem.getContent().minWidth(-1));

					menu.getItems().add(menuItem);
				}

				// skip the two action items and the separator
				for (int i = 3; i < menu.getItems().size(); i++) {
					final CustomMenuItem menuItem = (CustomMenuItem) menu.getItems().get(i);
					final Region region = (Region) menuItem.getContent();
					region.setMinWidth(maxWidth);
				}

				menu.show(caratButton, Side.BOTTOM, 0, 0);
			} else {
				menu.hide();
			}
		});

		caratButton.setPrefSize(20, 12);

		// A zero-size font keeps the button's text from taking up space, leaving only the caret
		// icon in the 20x12 button.
		caratButton.setFont(new Font(0));
		caratButton.setPadding(Insets.EMPTY);

		button = caratButton;
	}

	/**
	 * Gets the carat button responsible for opening this menu.
	 * @return the carat button responsible for opening this menu
	 */
	Node getButton() {
		return button;
	}
}
