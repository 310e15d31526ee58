/*
 * Visits column types and, for each string or double column, appends a TableField that holds the
 * SQL column definition and a function that pulls the column's value out of a TableRow. The list
 * grows in visit order and is read through getColumns. Integer, long, timestamp, enum and boolean
 * columns throw NotImplementedException, and a null visit adds nothing.
 */
package uk.co.mivotor.analyser.k;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.formula.eval.NotImplementedException;

import uk.co.mivotor.analyser.column.BooleanColumnType;
import uk.co.mivotor.analyser.column.DoubleColumnType;
import uk.co.mivotor.analyser.column.EnumColumnType;
import uk.co.mivotor.analyser.column.IntegerColumnType;
import uk.co.mivotor.analyser.column.LongColumnType;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.column.TimestampColumnType;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;

/** Builds database column definitions for the visited column types. */
public final class DbColumnDefinitionVisitor implements uk.co.mivotor.analyser.column.ColumnTypeVisitor {
  /** The collected column definitions. */
  private List<TableField> columns = new ArrayList<>();

  public final List<TableField> getColumns() {
    return columns;
  }

  @Override
  public final void visit(StringColumnType stringColumnType) {
    // The database field name is used both as the column's name and as the key under which the
    // extractor finds the value in the row.
    var extractor_alias = stringColumnType.getColumnProperty().getDbFieldName();
    // Inserts that omit a string column store '' because of the default, and NOT NULL rejects an
    // explicit NULL.
    columns.add(
        new TableField(
            stringColumnType.getColumnProperty().getDbFieldName(),
            "VARCHAR(10000) DEFAULT '' NOT NULL",
            o -> ((TableRow) o).findColumn(extractor_alias).getValue(),
            DbInputOutputType.STRING));
  }

  @Override
  public final void visit(IntegerColumnType integerColumnType) {
    throw new NotImplementedException("Integers not supported");
  }

  @Override
  public final void visit(LongColumnType longColumnType) {
    throw new NotImplementedException("Longs not supported");
  }

  @Override
  public final void visit(TimestampColumnType timestampColumnType) {
    throw new NotImplementedException("Timestamps not supported");
  }

  @Override
  public final void visit(EnumColumnType enumColumnType) {
    throw new NotImplementedException("Enums not supported");
  }

  @Override
  public final void visit(DoubleColumnType doubleColumnType) {
    var extractor_alias = doubleColumnType.getColumnProperty().getDbFieldName();
    // Doubles default to 0 under the same NOT NULL rule. The extractor returns the row's value
    // unchanged, and the field is tagged DOUBLE.
    columns.add(
            new TableField(
                    extractor_alias,
                    "DOUBLE PRECISION DEFAULT 0 NOT NULL",
                    o -> ((TableRow) o).findColumn(extractor_alias).getValue(),
                    DbInputOutputType.DOUBLE));
  }

  @Override
  public final void visit(BooleanColumnType booleanColumnType) {
    throw new NotImplementedException("Booleans not supported");
  }

  @Override
  public final void visitNull() {}
}
