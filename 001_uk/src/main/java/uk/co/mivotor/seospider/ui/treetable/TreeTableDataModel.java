/*
 * Adapts the sort and column handling of its base class to the tree table's two columns. It maps
 * each column to its field id and hands column creation to the tree column builder.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.List;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.utils.fields.Field2;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.bg.m.columns.TreeTableSortListener;
import uk.co.mivotor.utils.columns.table.TreeTableViewAdapter;

public final class TreeTableDataModel extends TreeTableSortListener {
   private final TreeColumnBuilder columnFactory;

   TreeTableDataModel(TreeTableViewAdapter<TreeItemData> table, TreeColumnBuilder factory, RuleBuilder rb, String suffix) {
      super(table, rb, suffix);
      this.columnFactory = factory;
   }

   @Override
   public final List<FieldId> getAllFieldIds() {
      return List.of(PathColumn.PATH_COLUMN, ChildCountColumn.CHILD_COUNT_COLUMN);
   }

   @Override
   protected final FieldId toFieldId(TableColumnBase column) {
      // Relies on every tree column carrying its FieldId as user data, as the default columns set
      // it.
      return (FieldId)((TreeTableColumn)column).getUserData();
   }

   @Override
   protected final TableColumnBase createColumn(Field2 field) {
      // Casts the field to FieldDefinition, so any other Field2 type fails here.
      FieldDefinition def = (FieldDefinition)field;
      return this.columnFactory.createColumn(def);
   }
}
