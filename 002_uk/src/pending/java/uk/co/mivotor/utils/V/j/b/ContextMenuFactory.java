package uk.co.mivotor.utils.V.j.b;

import java.util.List;
import java.util.function.Supplier;

/**
 * Builds context menu entries for either a single object or a multi-object selection.
 */
public interface ContextMenuFactory<T> {

	List<id896187477> create(
		T urlObject,
		id617849390 copyHandler,
		uk.co.mivotor.utils.bg.selection.TableSelection<T> tableAdapter,
		Supplier<String> tableTitle,
		uk.co.mivotor.utils.progress.Action context
	);

	List<id896187477> create(
		List<T> urlObjects,
		id617849390 copyHandler,
		uk.co.mivotor.utils.bg.selection.TableSelection<T> tableAdapter,
		Supplier<String> tableTitle,
		uk.co.mivotor.utils.progress.Action context
	);
}
