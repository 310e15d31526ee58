package uk.co.mivotor.utils.ui.components;

import uk.co.mivotor.utils.bg.controls.ListViewAccessor;
import impl.org.controlsfx.tools.PrefixSelectionCustomizer;

import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.skin.ComboBoxListViewSkin;
import javafx.scene.input.KeyEvent;

/**
 * A ComboBox that changes its scrolling behaviour to the one from ListView
 *
 * @param <T> The type of the items inside the ComboBox
 */
public class PrefixSelectionComboBox<T> extends ComboBox<T>
{
	public PrefixSelectionComboBox()
	{
		setEditable(false);
		setOnKeyReleased(this::scrollToSelection);
		PrefixSelectionCustomizer.customize(this);
	}

	/**
	 * Scrolls the open list to the selected item after a typed key has moved the selection by
	 * prefix. Navigation, function, media and modifier keys are ignored.
	 */
	private void scrollToSelection(final KeyEvent event)
	{
		if (event.getCode().isNavigationKey() || event.getCode().isFunctionKey()
				|| event.getCode().isMediaKey() || event.getCode().isModifierKey())
		{
			return;
		}

		// The cast expects the default ComboBox list-view skin.
		final ListView<?> listView = ListViewAccessor.listViewOf((ComboBoxListViewSkin<?>) getSkin());
		listView.scrollTo(listView.getSelectionModel().getSelectedIndex());
	}
}
