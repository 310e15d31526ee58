/*
 * Builds an UPDATE that sets a list of fields on rows matching a caller-written WHERE clause,
 * prepares it once, and runs it per call with values read from one row object. Update values take
 * the first placeholders and where values take the rest. Each call returns the number of rows
 * changed.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UpdateStatement<E> {
    private static final Logger logger = LogManager.getLogger(UpdateStatement.class);

    private final PreparedStatement statement;
    private final List<TableField> updateFields;
    private final List<TableField> whereFields;

    // Note: whereClause must be specified according to pre-built PreparedStatement. For any
    //       given instance, the ? elements in whereClause should be in same order as
    //       whereFields.
    public UpdateStatement(
            Connection connection,
            String tableName,
            List<TableField> updateFields,
            List<TableField> whereFields,
            String whereClause) throws SQLException {
        statement = connection.prepareStatement(
                buildUpdateSql(tableName, updateFields, whereClause));
        this.updateFields = updateFields;
        this.whereFields = whereFields;
    }

    public int update(
            final E where) throws SQLException {
        // Clearing first ensures that no value from the previous call stays bound.
        statement.clearParameters();
        for (int i = 0; i < updateFields.size(); i++) {
            updateFields.get(i).getSqlType().set(
                    statement, i + 1, updateFields.get(i).getConverter().convert(where));
        }

        for (int i = 0; i < whereFields.size(); i++) {
            // Where placeholders follow the update ones: with two update fields, the first where
            // value goes to index 3.
            whereFields.get(i).getSqlType().set(
                    statement, updateFields.size() + i + 1, whereFields.get(i).getConverter().convert(where));
        }

        statement.execute();
        // After execute on an UPDATE, getUpdateCount gives the number of rows affected.
        return statement.getUpdateCount();
    }

    private static String buildUpdateSql(final String tableName, final List<TableField> updateFields, String whereClause) {
        final StringBuilder query = new StringBuilder();

        query.append("UPDATE ");

        query.append(tableName);

        query.append(" SET ");

        for (int i = 0; i < updateFields.size(); i++) {
            final TableField field = updateFields.get(i);
            query.append(field.getName());
            query.append(" = ");
            query.append("?");

            if (i < updateFields.size() - 1) {
                query.append(", ");
            }
        }

        // WHERE is always added, so whereClause must not be empty. Table users with fields name
        // and age and clause "id = ?" gives "UPDATE users SET name = ?, age = ? WHERE id = ?".
        query.append(" WHERE ");

        query.append(whereClause);

        logger.debug("Update sql=" + query.toString());
        return query.toString();
    }
}
