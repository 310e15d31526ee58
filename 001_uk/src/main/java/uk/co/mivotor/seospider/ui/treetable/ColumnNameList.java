/*
 * Builds the row-numbered tree model for a tree table from the display names of its visible leaf
 * columns, kept in their on-screen order.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.List;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableView;

import seo.spider.ui.RowNumberedTreeModel;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.utils.fields.ColumnKeyMap;
import uk.co.mivotor.utils.fields.FieldId;

final class ColumnNameList extends RowNumberedTreeModel<TreeItemData> {
	ColumnNameList(final TreeTableView<TreeItemData> treeTable, final RuleBuilder builder) {
		super(treeTable, columnNames(treeTable, builder.getEntry()));
	}

	// Maps the visible leaf columns to their display names
	private static List<String> columnNames(final TreeTableView<TreeItemData> treeTable, final ColumnKeyMap columnKeyMap) {
		// Each column's user data must be a FieldId. The path and child-count columns get fixed
		// titles, and any other id must resolve in the key map from builder.getEntry(), or
		// orElseThrow throws NoSuchElementException.
		return treeTable.getVisibleLeafColumns().stream()
				.map(TableColumnBase::getUserData)
				.map(FieldId.class::cast)
				.map(fieldId -> {
					final String name;
					if (PathColumn.PATH_COLUMN.equals(fieldId)) {
						name = PathColumn.pathTitle;
					} else if (ChildCountColumn.CHILD_COUNT_COLUMN.equals(fieldId)) {
						name = ChildCountColumn.childCountTitle;
					} else {
						name = ((FieldDefinition) columnKeyMap.findField(fieldId).orElseThrow()).getName();
					}
					return name;
				}).toList();
	}
}
