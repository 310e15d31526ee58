/*
 * Merges one integer column by storing the sum of both records' values in mergeRecord. A missing
 * value fails when it is unboxed.
 */
package uk.co.mivotor.analyser.db.a;

import uk.co.mivotor.analyser.column.AbstractColumnType;

final class IntegerColumnMerger implements ColumnCombiner {

    @Override
    public final void combine(
            final TableData mergeRecord,
            final TableData eachLineRecord,
            final AbstractColumnType colType) {
        final var col = colType.getColumnProperty().getDbFieldName();
        mergeRecord.put(col, (Integer) mergeRecord.get(col)
                + (Integer) eachLineRecord.get(col));
    }
}
