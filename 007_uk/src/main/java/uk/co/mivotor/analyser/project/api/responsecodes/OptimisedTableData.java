/*
 * Immutable pair of a table name and an integer size, exposed through accessors and printed by
 * toString as two labelled fields.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

public final class OptimisedTableData {
	private final String tableName;
	private final int size;

	public OptimisedTableData(final String dbTableType, final int tableSize) {
		this.tableName = dbTableType;
		this.size = tableSize;
	}

	public final String tableName() {
 		return tableName;
 	}

	public final int size() {
 		return size;
 	}

	@Override
	public final String toString() {
		return "OptimisedTableData [" +
			"mTableName=" +
			tableName +
			", mSize=" +
			size +
			"]";
	}
}
