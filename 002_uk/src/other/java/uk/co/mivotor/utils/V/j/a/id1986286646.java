/*
 * Specialises id406866189 for TableColumn columns, with the sort type fixed to
 * TableColumn.SortType. Each column's adapter is a TableColumnSortAdapter built around this
 * instance.
 */
package uk.co.mivotor.utils.V.j.a;

import java.util.List;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;

public abstract class id1986286646<R, C extends TableColumn<R, ?>, D extends uk.co.mivotor.utils.V.g.a.id142006137> extends
		id406866189<R, C, D, TableColumn.SortType> {
	protected id1986286646(uk.co.mivotor.utils.V.j.a.a.id1986286646 model,
			List columns, String sortColumnName) {
		super(model, columns, sortColumnName);
	}

	@Override
	protected final id id142006137(TableColumnBase column) {
		// A column that is not a TableColumn fails the cast.
		return new TableColumnSortAdapter(this,
				(TableColumn<?, ?>) column);
	}
}
