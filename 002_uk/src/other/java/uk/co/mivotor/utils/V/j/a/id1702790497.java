/*
 * Builds the popup menu for a table's show/hide columns button and attaches it to that button. The
 * button is found through the control's skin, so attaching waits until a skin exists. Each mouse
 * press either hides an open menu or rebuilds it. A rebuilt menu holds a configure entry, a reset
 * entry that runs onReset, and one checkbox per column from columnModel, which reads and changes
 * each column's visibility.
 */
package uk.co.mivotor.utils.V.j.a;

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

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.V.j.id1575041401;

/**
 * Context menu shown from the table's show/hide columns button.
 */
public class id1702790497 {
	private final id995128248 columnModel;
	private final ContextMenu menu;
	private final uk.co.mivotor.utils.q.id142006137 onReset;
	private final BooleanProperty disableConfigure;

	public id1702790497(id406866189 columnModel, uk.co.mivotor.utils.q.id142006137 onReset,
			BooleanProperty disableConfigure) {
		ContextMenu menu = new ContextMenu();
		menu.setId("column_context_menu");
		menu.setMaxHeight(750);
		// Each time the menu shows, its skin's root node gets the same 750-pixel cap when that
		// node is a Region. This makes the limit apply to the displayed content and not only to
		// the ContextMenu object.
		menu.addEventHandler(Menu.ON_SHOWING, e -> {
			Node node = menu.getSkin().getNode();

			if (node instanceof Region region) {
				region.setMaxHeight(menu.getMaxHeight());
			}
		});
		this.menu = menu;

		this.columnModel = columnModel;
		this.onReset = onReset;
		this.disableConfigure = disableConfigure;
	}

	// Hooks the menu to the columns button, waiting for the skin if needed
	public final void id1986286646() {
		Control control = columnModel.id406866189();

		// With no skin yet, the header row does not exist. The listener then stays registered and
		// calls addMenuButton again on every later skin change.
		if (control.getSkin() != null) {
			addMenuButton();
		} else {
			control.skinProperty().addListener((observable, oldSkin, newSkin) -> {
				addMenuButton();
			});
		}
	}

	private void addMenuButton() {
		Node menuButton = findMenuButton();
		menuButton.setId("column_context_menu_button");

		// The menu is rebuilt from scratch on each opening, so the checkboxes reflect the column
		// visibility at that moment. A press while the menu is open only hides it.
		menuButton.setOnMousePressed(e -> {
			if (!menu.isShowing()) {
				menu.getItems().clear();

				/* Configure */
				MenuItem configure = new MenuItem(
						uk.co.mivotor.utils.w.id142006137.id1986286646("column_manager.menu.configure"),
						uk.co.mivotor.utils.V.e.id.id1986286646(
								FontAwesome.Glyph.COG));
				configure.setId("column_context_menu_configure");
				configure.setOnAction(o -> {
					new uk.co.mivotor.utils.V.g.a.id1986286646(columnModel, onReset)
							.id1986286646();
				});
				// The configure entry stays disabled for as long as disableConfigure is true.
				configure.disableProperty().bind(disableConfigure);
				menu.getItems().add(configure);

				/* Reset */
				MenuItem reset = new MenuItem(uk.co.mivotor.utils.w.id142006137.id1986286646("column_manager.menu.reset"),
						uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.REFRESH));
				reset.setOnAction(o -> {
					onReset.call();
				});
				menu.getItems().add(reset);

				menu.getItems().add(new SeparatorMenuItem());

				List<CustomMenuItem> toggles = new ArrayList<>();

				// maxWidth keeps the largest value id1575041401.id1986286646 returns for any
				// label. For example, labels measuring 80 and 120 give 120. With no columns it
				// stays -1 and no item is resized.
				int maxWidth = -1;

				for (id896187477 column : columnModel.id()) {
					CheckBox checkBox = new CheckBox(column.id1986286646());
					checkBox.setMnemonicParsing(false);
					checkBox.setFocusTraversable(false);
					// The initial tick comes from column.id185793919() for the column.
					checkBox.setSelected(column.id185793919());

					checkBox.setOnAction(o -> {
						String identifier = column.id142006137();
						uk.co.mivotor.utils.F.id234677204.id1986286646(String
								.format("changed column visibility: '%s' column. Visible: %b",
										identifier, checkBox.isSelected()));

						// The change is logged first. A ticked box then passes the identifier to
						// columnModel.id1986286646, and a cleared box passes it to id142006137.
						if (checkBox.isSelected()) {
							columnModel.id1986286646(identifier);
						} else {
							columnModel.id142006137(identifier);
						}
					});

					maxWidth = Math.max(maxWidth,
							id1575041401.id1986286646(checkBox.getText()));

					CustomMenuItem item = new CustomMenuItem(checkBox);
					// The menu stays open after a click, so several columns can be toggled in one
					// visit.
					item.setHideOnClick(false);
					toggles.add(item);
				}

				// Giving every checkbox the widest measured width lines them up in one even
				// column.
				for (final CustomMenuItem element : toggles) {
					((Region) element.getContent()).setPrefWidth(maxWidth);
				}

				menu.getItems().addAll(toggles);
				menu.show(menuButton, Side.BOTTOM, 0, 0);
			} else {
				menu.hide();
			}

			// Consuming the press keeps it from travelling on to the header row's own handlers.
			e.consume();
		});
	}

	/**
	 * Among the header row's direct children, the first node carrying the style class
	 * show-hide-columns-button wins.
	 */
	private Node findMenuButton() {
		Pane headerRow = findHeaderRow();

		Node menuButton = null;

		for (Node child : headerRow.getChildren()) {
			List<String> classStrings = child.getStyleClass();

			if (classStrings.contains("show-hide-columns-button")) {
				menuButton = child;

				break;
			}
		}

		assert menuButton != null;

		return menuButton;
	}

	/**
	 * This needs the control's skin to be a SkinBase that is already created. The TableHeaderRow
	 * is searched for only among the skin's direct children.
	 */
	private Pane findHeaderRow() {
		@SuppressWarnings("rawtypes")
		SkinBase skinBase = (SkinBase) columnModel.id406866189().getSkin();
		assert skinBase != null;

		ObservableList<Node> skinChildren = skinBase.getChildren();

		Pane headerRow = null;

		for (Node child : skinChildren) {
			if (child instanceof TableHeaderRow tableHeaderRow) {
				headerRow = tableHeaderRow;

				break;
			}
		}

		assert headerRow != null;

		return headerRow;
	}
}
