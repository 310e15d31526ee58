/*
 * Specialises id406866189 for TreeTableColumn columns. Rows are TreeItem<R> and the sort type is
 * TreeTableColumn.SortType. Each column's adapter is a TreeSortAdapter created with this instance.
 */
package uk.co.mivotor.utils.V.j.a;

import uk.co.mivotor.utils.bg.m.columns.TreeSortAdapter;
import java.util.List;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;

public abstract class id247932021<R, C extends TreeTableColumn<R, ?>, D extends uk.co.mivotor.utils.V.g.a.id142006137>
		extends id406866189<TreeItem<R>, C, D, TreeTableColumn.SortType> {
	protected id247932021(uk.co.mivotor.utils.V.j.a.a.id185793919 model,
			List columns, String sortColumnName) {
		super(model, columns, sortColumnName);
	}

	@Override
	protected final id id142006137(TableColumnBase column) {
		// A column that is not a TreeTableColumn fails the cast.
		return new TreeSortAdapter(this,
				(TreeTableColumn<?, ?>) column);
	}
}
