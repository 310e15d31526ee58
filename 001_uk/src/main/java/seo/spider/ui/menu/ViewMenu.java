/*
 * Builds the View menu: two items whose actions call stop and reset on the Refreshable3, and a
 * focus-mode check item that stays in step with UiConfig in both directions. Every action is
 * deferred with runLater.
 */
package seo.spider.ui.menu;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.Refreshable3;
import seo.spider.ui.UiConfig;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.H.MenuLogger;
import uk.co.mivotor.utils.messages.UiStrings;

public class ViewMenu {

	private static final Logger LOGGER = LogManager.getLogger(ViewMenu.class);
	
	private final Menu viewMenu;
	private final Refreshable3 view;
	private final UiConfig config;
	
	public ViewMenu(Refreshable3 view, UiConfig config) {
		
		this.viewMenu = new Menu(UiStrings.translate("menu.view"));
		this.view = view;
		this.config = config;
		
		// IDs are derived from the translated text, so they change with the UI language.
		viewMenu.setId(JavaFxIds.fromUserFacingString(viewMenu.getText()));
		
		// add a menu item to clear table columns
		addMenuItem(Messages.translate("menu.view.reset_columns"), a -> view.stop(), viewMenu);

		// add a menu item to close tabs
		addMenuItem(Messages.translate("menu.view.reset_tabs"), a -> view.reset(), viewMenu);

		// add a menu item to activate focus mode
		CheckMenuItem focusModeMenuItem = new CheckMenuItem(Messages.translate("menu.view.focus_mode"));
		focusModeMenuItem.setSelected(config.isFocusMode());
		focusModeMenuItem.setId(JavaFxIds.fromUserFacingString(focusModeMenuItem.getText()));

		focusModeMenuItem.setOnAction(a -> {
			// The selection is read when the runnable runs, and it is saved to config before the
			// view refreshes.
			Platform.runLater(() -> {
				LOGGER.info("Setting focus mode: {}", focusModeMenuItem.isSelected());
				config.setFocusMode(focusModeMenuItem.isSelected());
				view.refresh();
			});
		});

		// Updates the check mark when focus mode is changed elsewhere; after this item's own
		// action, the value is already equal.
		config.focusModeProperty().addListener((observable, oldValue, newValue) -> {
			focusModeMenuItem.setSelected(newValue);
		});

		viewMenu.getItems().add(focusModeMenuItem);

		// Attached last, once all three items are in the menu.
		MenuLogger.attach(viewMenu);
	}
	
	public final Menu getMenu() {
		return viewMenu;
	}
	
	private static void addMenuItem(String name, Consumer<ActionEvent> a, Menu menu) {
		MenuItem mi = new MenuItem(name);
		mi.setId(JavaFxIds.fromUserFacingString(mi.getText()));
		
		// The handler runs later on the JavaFX application thread, after the current event has
		// been handled, rather than inside it.
		mi.setOnAction(ae -> Platform.runLater(() -> a.accept(ae)));
		
		menu.getItems().add(mi);
	}
}
