/*
 * Builds the entries for a menu, once for a single row and once for a list of rows, each time
 * given the copy action, selection, title supplier and background action.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public interface ContextMenuItemsFactory<T> {

	List<ContextMenuItem> createItems(T data, CopyAction copyAction, TableSelection<T> tableSelection,
			Supplier<String> title, Action backgroundAction);

	List<ContextMenuItem> createItems(List<T> data, CopyAction copyAction, TableSelection<T> tableSelection,
			Supplier<String> title, Action backgroundAction);

}
