/*
 * Declares the contract for building menu items. Each overload takes the selected object or
 * objects, a copy handler, the table selection, a lazily supplied title and an action, and returns
 * the items to display.
 */
package uk.co.mivotor.utils.V.j.b;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import java.util.List;
import java.util.function.Supplier;

/**
 * Builds context menu entries for either a single object or a multi-object selection.
 */
public interface ContextMenuFactory<T> {

	/**
	 * Single-object overload, for when exactly one object is selected.
	 */
	List<ContextMenuItem> create(
		T urlObject,
		id617849390 copyHandler,
		uk.co.mivotor.utils.bg.selection.TableSelection<T> tableAdapter,
		Supplier<String> tableTitle,
		uk.co.mivotor.utils.progress.Action context
	);

	/**
	 * Differs from the single-object overload only in receiving the whole selection as a list.
	 */
	List<ContextMenuItem> create(
		List<T> urlObjects,
		id617849390 copyHandler,
		uk.co.mivotor.utils.bg.selection.TableSelection<T> tableAdapter,
		Supplier<String> tableTitle,
		uk.co.mivotor.utils.progress.Action context
	);
}
