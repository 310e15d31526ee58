package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;

/**
 * Creates a view from a connection supplier, two names and the master and detail column lists.
 */
public interface ViewCreator
{
    /**
     * Implementations receive the table name, the name it is bound to, and both the master and
     * detail column lists.
     */
    RowInserter create(Supplier<Connection> connectionSupplier,
                                              String tableName,
                                              String boundTo,
                                              ColumnMetaDataList masterColumns,
                                              ColumnMetaDataList detailColumns);
}
