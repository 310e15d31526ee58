/*
 * Prepares an INSERT for a table's fields and runs it either one row at a time, returning the
 * generated key, or in batches committed every 1001 rows under manual commit. Batch use needs the
 * order startBatch, then insertBatch repeatedly, then endBatch.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class InsertStatement<E> {
    private final Connection connection;
    protected final List<TableField> mFields;
    protected PreparedStatement mStatement;
    private int batchSize;

    public InsertStatement(
            Connection connection, String tableName, List<TableField> fields) throws SQLException {
        mStatement = connection.prepareStatement(
                DbUtils.insertSql(tableName, fields), Statement.RETURN_GENERATED_KEYS);
        this.connection = connection;
        mFields = fields;
    }

    public int insert(final E row) throws SQLException {
        mStatement.clearParameters();
        setParameters(row);
        mStatement.execute();
        return getGeneratedKey();
    }

    public void startBatch() throws SQLException {
        mStatement.clearParameters();
        // Turning auto-commit off makes each executeBatch commit its rows as one transaction;
        // endBatch turns it back on.
        connection.setAutoCommit(false);
    }

    public void insertBatch(final E row) throws SQLException {
        setParameters(row);

        // The check runs before addBatch, so the 1002nd call finds 1001 pending rows, executes and
        // commits them, then adds its own row as the first of the next batch.
        if (batchSize > 1000) {
            executeBatch();
        }

        mStatement.addBatch();
        batchSize++;
    }

    public void executeBatch() throws SQLException {
        mStatement.executeBatch();
        connection.commit();
        batchSize = 0;
    }

    public void endBatch() throws SQLException {
        batchSize = 0;

        executeBatch();

        connection.setAutoCommit(true);
    }

    private void setParameters(final E row) throws SQLException {
        for (int i = 0; i < mFields.size(); i++) {
            mFields.get(i).getSqlType().set(mStatement, i + 1, mFields.get(i).getConverter().convert(row));
        }
    }

    private int getGeneratedKey() throws SQLException {
        try (final ResultSet rs = mStatement.getGeneratedKeys()) {
            // Reads column 1 of the first generated-key row as an int.
            rs.next();
            return rs.getInt(1);
        }
    }
}
