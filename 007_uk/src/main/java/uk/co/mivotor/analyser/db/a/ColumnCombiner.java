/*
 * Combines a source TableData into a target for one column type.
 */
package uk.co.mivotor.analyser.db.a;

import uk.co.mivotor.analyser.column.AbstractColumnType;

interface ColumnCombiner {
	void combine(TableData target, TableData source, AbstractColumnType columnType);
}
