/*
 * Fallback factory that ignores the row, selection, title and action. It yields a menu with one
 * item built from the copy handler.
 */
package uk.co.mivotor.utils.V.j.b;

import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public final class DefaultContextMenuFactory<T> implements ContextMenuFactory<T> {

	@Override
	public final List<ContextMenuItem> create(T urlObject, id617849390 copyHandler, uk.co.mivotor.utils.bg.selection.TableSelection<T> tableAdapter, Supplier<String> tableTitle, uk.co.mivotor.utils.progress.Action context) {
		// Arrays.asList returns a fixed-size list, so callers cannot add items to it.
		return Arrays.asList(new ContextMenuItem[]{new id945878610(copyHandler)});
	}

	@Override
	public final List<ContextMenuItem> create(List<T> urlObjects, id617849390 copyHandler, uk.co.mivotor.utils.bg.selection.TableSelection<T> tableAdapter, Supplier<String> tableTitle, uk.co.mivotor.utils.progress.Action context) {
		// Delegates to the single-row method with a null row, so any selection gets the same
		// one-item menu.
		return create((T) null, copyHandler, tableAdapter, tableTitle, context);
	}
}
