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

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;

/**
 * Attaches a context menu with close, organise, reset and detach actions to each tab header.
 */
final class TabContextMenuBuilder {

	/**
	 * The {@link TabPane} instance to which these context menus should be attached.
	 */
	private final TabPane tabPane;

	/**
	 * The {@link List} instance that contains all of the available {@link CustomisableTab} instances.
	 */
	private final List<CustomisableTab> tabs;

	/**
	 * The action that detaches a tab.
	 */
	private final Consumer<CustomisableTab> detachAction;

	/**
	 * The {@code Consumer} instance that performs the resulting action when the list of {@link CustomisableTab}
	 * instances is amended.
	 */
	private final Consumer<ListChangeListener.Change<? extends CustomisableTab>> changeHandler;

	/**
	 * The {@link VoidCallback} instance that carries out a reset of all tab information.
	 */
	private final VoidCallback resetAction;

	/**
	 * Creates a new {@link TabContextMenuBuilder}.
	 *
	 * @param tabPane        the {@link TabPane} instance to which these context menus should be attached
	 * @param tabs           the {@link List} instance that contains all of the available {@link CustomisableTab} instances
	 * @param detachAction   the action that detaches a tab
	 * @param changeHandler  the consumer that handles any resulting change made to the list of {@link CustomisableTab} instances
	 * @param resetAction    the action to perform when all tab information is reset
	 */
	TabContextMenuBuilder(final TabPane tabPane, final List<CustomisableTab> tabs, final Consumer<CustomisableTab> detachAction, final Consumer<ListChangeListener.Change<? extends CustomisableTab>> changeHandler, final VoidCallback resetAction) {

		this.tabPane = tabPane;

		this.tabs = tabs;

		this.detachAction = detachAction;

		this.changeHandler = changeHandler;

		this.resetAction = resetAction;

	}

	/**
	 * Attaches a new context menu to each of the supplied {@link CustomisableTab} instances.
	 *
	 * @param tabs the {@link CustomisableTab} instances to attach the context menus to
	 */
	final void attachMenus(final List<CustomisableTab> tabs) {

		tabs.forEach(this::buildMenu);

	}

	/**
	 * Creates a new context menu and attaches it to the supplied {@link CustomisableTab} instance.
	 *
	 * @param tab the {@link CustomisableTab} instance to attach this context menu to
	 */
	private void buildMenu(final CustomisableTab tab) {

		final var contextMenu = new ContextMenu();

		tab.getTab().setContextMenu(contextMenu);

		// Each action captures this tab, so each tab needs its own menu rather than a shared one.
		contextMenu.getItems().add(createItem(Messages.get("customisable_tabs.menu.close"), null, () -> this.tabPane.getTabs().remove(tab.getTab())));

		// Compares the wrapped Tab, so only the tab whose menu was opened stays.
		contextMenu.getItems().add(createItem(Messages.get("customisable_tabs.menu.close_others"), null, () -> this.tabPane.getTabs().removeIf(otherTab -> !otherTab.equals(tab.getTab()))));

		contextMenu.getItems().add(createItem(Messages.get("customisable_tabs.menu.close_all"), null, this::clearTabs));

		contextMenu.getItems().add(new SeparatorMenuItem());

		contextMenu.getItems().add(createItem(Messages.get("customisable_tabs.menu.organise_tabs"), FontAwesomeGlyphs.glyph(FontAwesome.Glyph.COG), this::saveLayout));

		contextMenu.getItems().add(createItem(Messages.get("customisable_tabs.menu.reset_tabs"), FontAwesomeGlyphs.glyph(FontAwesome.Glyph.REFRESH), () -> this.resetAction.call()));

		contextMenu.getItems().add(new SeparatorMenuItem());

		contextMenu.getItems().add(createItem(Messages.get("customisable_tabs.menu.detach"), GlyphFonts.glyph(Icon.ANGLE_DOUBLE_DOWN), () -> this.detachAction.accept(tab)));

	}

	/**
	 * Creates a new context menu item.
	 *
	 * @param label    the label to display on the menu item
	 * @param glyph    the glyph to display next to the menu item text
	 * @param runnable the {@link Runnable} to be executed when the menu item is clicked
	 *
	 * @return the newly-created context menu item
	 */
	private static MenuItem createItem(final String label, Node glyph, final Runnable runnable) {

		final var menuItem = new MenuItem(label, glyph);

		// Resets font weight so the items do not take a bold style from the tab header.
		menuItem.setStyle("-fx-font-weight: normal;");

		// The id comes from the translated label, so it changes with the language.
		menuItem.setId(CssIds.idOf(label));

		menuItem.setOnAction(event -> runnable.run());

		return menuItem;

	}

	/**
	 * Removes all the tabs from the tab pane.
	 */
	private void clearTabs() {

		this.tabPane.getTabs().clear();

	}

	/**
	 * Opens the tab organiser dialog later on the JavaFX application thread.
	 */
	private void saveLayout() {

		// Deferred so the dialog opens after the context menu's action has finished.
		Platform.runLater(() -> TabOrganiserDialog.show(this.tabPane, this.tabs, this.changeHandler));

	}

}
