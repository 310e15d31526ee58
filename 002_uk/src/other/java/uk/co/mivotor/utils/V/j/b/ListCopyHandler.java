package uk.co.mivotor.utils.V.j.b;

import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;

/**
 * A {@code ListCopyHandler} is provided to have the ability to copy from a
 * {@link javafx.scene.control.ListView ListView}
 */
public final class ListCopyHandler<S> implements id617849390 {

	/**
	 * The list view this exporter applies to
	 */
	private final ListView<S> list;

	/**
	 * The transformer to turn a cell into text
	 */
	private final Function<S, String> toText;

	/**
	 * Create a {@code ListCopyHandler} to copy to clipboard for a {@link ListView}.
	 * <p>
	 * It defaults to using multiple selection model.
	 *
	 * @param list   the list
	 * @param toText transformer to turn a cell into text
	 */
	public ListCopyHandler(ListView<S> list, Function<S, String> toText) {
		// Multiple selection lets the copy shortcut export several rows at once.
		this(list, toText, SelectionMode.MULTIPLE);
	}

	/**
	 * Create a {@code ListCopyHandler} to copy to clipboard for a {@link ListView}.
	 * <p>
	 * It uses the passed {@link SelectionMode}.
	 *
	 * @param list   the list
	 * @param toText transformer to turn a cell into text
	 * @param mode   the selection mode
	 */
	public ListCopyHandler(ListView<S> list, Function<S, String> toText, SelectionMode mode) {
		this.list = list;
		this.toText = toText;

		// Overwrites any selection mode set on the list before this handler was attached.
		this.list.getSelectionModel().setSelectionMode(mode);

		// Replaces any existing key-pressed handler on the list; the event is consumed only when
		// the copy shortcut matches.
		this.list.setOnKeyPressed(key -> {
			if (uk.co.mivotor.utils.V.id234677204.id1986286646().match(key)) {
				this.id1986286646();
				key.consume();
			}
		});
	}

	/**
	 * Copies the selected items of the {@link ListView} to the clipboard.
	 * <ul>
	 * <li>Items are separated by a {@code \n}
	 * </ul>
	 */
	public final void id1986286646() {
		// Items are joined in selection order; an empty selection copies an empty string.
		final var sm = list.getSelectionModel();
		uk.co.mivotor.utils.F.id234677204.id142006137("Copying " + sm.getSelectedItems().size() + " rows to clipboard");

		// Write the clipboard contents
		uk.co.mivotor.utils.utils.id1248119542.id1986286646(
			sm.getSelectedItems()
			.stream()
			.map(toText)
			.collect(Collectors.joining("\n"))
		);
	}
}
