package uk.co.mivotor.utils.tabs;

import java.util.List;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TabPane;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFactory;

/**
 * Gives each tab a context menu with close, close others, close all, organise, reset and detach
 * actions.
 */
final class TabSyncer {
	
	/**
	 * Handed to the organise dialog as its hidden tabs; the tabs given to sync may be a different
	 * list.
	 */
	private final TabPane tabPane;
	private final List<CustomisableTab> tabs;
	private final Consumer<CustomisableTab> detachAction;
	private final Consumer<ListChangeListener.Change<? extends CustomisableTab>> onTabsChanged;
	private final Callback resetAction;
	
	TabSyncer(
			TabPane tabPane
			, List<CustomisableTab> tabs
			, Consumer<CustomisableTab> detachAction
			, Consumer<ListChangeListener.Change<? extends CustomisableTab>> onTabsChanged
			, Callback resetAction
	) {
		this.tabPane = tabPane;
		this.tabs = tabs;
		this.detachAction = detachAction;
		this.onTabsChanged = onTabsChanged;
		this.resetAction = resetAction;
	}
	
	/**
	 * Menus go on the tabs passed in here, while organiseTabs uses the tabs given to the
	 * constructor.
	 */
	final void sync(List<CustomisableTab> tabs) {
		// setContextMenu replaces any menu a tab already had, so calling sync again on a tab
		// rebuilds its menu rather than adding another.
		tabs.forEach(this::addContextMenu);
	}
	
	/**
	 * Builds a new menu on every call. The items are close, close others and close all, then
	 * organise and reset, then detach, with separators between the groups.
	 */
	private void addContextMenu(CustomisableTab tab) {
		ContextMenu tabContextMenu = new ContextMenu();
		tab.getTab().setContextMenu(tabContextMenu);
		
		tabContextMenu.getItems().add(
				createMenuItem(
						UiStrings.translate("customisable_tabs.menu.close"),
						null,
						() -> tabPane.getTabs().remove(tab.getTab())));
		
		tabContextMenu.getItems().add(
				createMenuItem(
						UiStrings.translate("customisable_tabs.menu.close_others"),
						null,
						() -> tabPane.getTabs().removeIf(t -> !t.equals(tab.getTab()))));
		
		tabContextMenu.getItems().add(
				createMenuItem(
						UiStrings.translate("customisable_tabs.menu.close_all"),
						null,
						this::closeAllTabs));
		
		tabContextMenu.getItems().add(new SeparatorMenuItem());
		
		tabContextMenu.getItems().add(
				createMenuItem(
						UiStrings.translate("customisable_tabs.menu.organise_tabs"),
						IconFactory.createIcon(FontAwesome.Glyph.COG),
						this::organiseTabs));
		
		tabContextMenu.getItems().add(
				createMenuItem(
						UiStrings.translate("customisable_tabs.menu.reset_tabs"),
						IconFactory.createIcon(FontAwesome.Glyph.REFRESH),
						() -> resetAction.call()));
		
		tabContextMenu.getItems().add(new SeparatorMenuItem());
		
		// Receives the CustomisableTab itself, not its underlying Tab.
		tabContextMenu.getItems().add(
				createMenuItem(
						UiStrings.translate("customisable_tabs.menu.detach"),
						IconFonts.iconOf(Icon.ANGLE_DOUBLE_DOWN),
						() -> detachAction.accept(tab)));
	}
	
	private static MenuItem createMenuItem(String text, Node graphic, Runnable eventHandler) {
		MenuItem menuItem = new MenuItem(text, graphic);
		menuItem.setStyle("-fx-font-weight: normal;");
		// The id follows the displayed label text, so changing the text of a label changes the
		// menu item's id.
		menuItem.setId(JavaFxIds.fromUserFacingString(text));
		// The ActionEvent is dropped because the handlers take no argument.
		menuItem.setOnAction(event -> eventHandler.run());
		
		return menuItem;
	}
	
	private void closeAllTabs() {
		// Clearing the pane's tab list also removes the tab whose menu was used.
		tabPane.getTabs().clear();
	}
	
	private void organiseTabs() {
		// Deferred with runLater so it runs on the JavaFX thread after the current menu action has
		// finished.
		Platform.runLater(() -> TabPaneRestorer.restore(tabPane, tabs, onTabsChanged));
	}
	
}
