/*
 * Builds and runs SELECT queries, turning each result row into an object through a caller-supplied
 * RowCreator. A constructor assembles the SQL from a table name, a list of fields and an optional
 * WHERE clause, then prepares it once on the given connection; later calls reuse that
 * PreparedStatement. For a parameterised query, getResults(where) reads each where-field's value
 * from a sample row object and binds it before running. Static helpers also run queries on any
 * Statement, either collecting rows into a list or handing each row to a consumer.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SelectStatement<E> {
    private static final Logger logger = LogManager.getLogger(SelectStatement.class);

    private final PreparedStatement statement;
    private final RowCreator<E> rowCreator;
    private final List<TableField> fields;

    public SelectStatement(Connection connection, String tableName,
                           RowCreator<E> rowCreator,
                           List<TableField> allFields,
                           FieldStringModifier fieldModifier) throws SQLException {
        // There is no WHERE clause and the where-field list is empty, so getResults(E) binds
        // nothing and behaves like getResults().
        this(connection, rowCreator, buildSelectSql(
                tableName, allFields, fieldModifier, ""), new ArrayList<>());
    }

    public SelectStatement(Connection connection, String tableName,
                           RowCreator<E> rowCreator,
                           List<TableField> allFields) throws SQLException {
        this(connection, rowCreator, buildSelectSql(
                tableName, allFields, new IdentityFieldModifier(), ""), new ArrayList<>());
    }

    public SelectStatement(Connection connection, String tableName,
                           RowCreator<E> rowCreator,
                           List<TableField> allFields,
                           List<TableField> whereFields, String whereClause) throws SQLException {
        this(connection, rowCreator, buildSelectSql(
                tableName, allFields, new IdentityFieldModifier(), whereClause), whereFields);
    }

    private SelectStatement(
            Connection connection,
            RowCreator<E> rowCreator,
            String sql,
            List<TableField> whereFields) throws SQLException {
        statement = connection.prepareStatement(sql);
        this.rowCreator = rowCreator;
        // Only the where-fields are kept, because the selected columns already live in the
        // prepared SQL.
        this.fields = whereFields;
    }

    public static <E> List<E> getResults(
            final PreparedStatement statement, RowCreator<E> rowCreator) throws SQLException {
        return executeAndCollect(() -> statement.executeQuery(), rowCreator);
    }

    public static <E> List<E> getResults(
            final Statement statement, final String sql, RowCreator<E> rowCreator) throws SQLException {
        return executeAndCollect(() -> statement.executeQuery(sql), rowCreator);
    }

    public static void consumeResults(
            final Statement statement, final String sql, final Consumer<ResultSet> rowConsumer) throws SQLException {
        // The consumer gets the same ResultSet on each row in turn; it is closed when the loop
        // ends, so it must not be kept after the call.
        try (final ResultSet rs = statement.executeQuery(sql)) {
            while (rs.next()) {
                rowConsumer.accept(rs);
            }
        }
    }

    public List<E> getResults() throws SQLException {
        return getResults(statement, rowCreator);
    }

    public List<E> getResults(final E where) throws SQLException {
        for (int i = 0; i < fields.size(); i++) {
            // Placeholders are numbered from 1 in whereFields order, so the ? marks in the WHERE
            // clause must appear in that same order. Each value is read from where by the field's
            // RowGetter and bound by its StatementSetter.
            fields.get(i).getStatementSetter().set(
                    statement, i + 1, fields.get(i).getRowGetter().get(where));
        }

        return getResults(statement, rowCreator);
    }

    private static <E> List<E> executeAndCollect(
            final QueryExecutor executor, RowCreator<E> rowCreator) throws SQLException {
        final List<E> set = new ArrayList<>();
        // try-with-resources closes the ResultSet even if createRow throws; a query with no rows
        // gives an empty list.
        try (final ResultSet rs = executor.execute()) {
            while (rs.next()) {
                set.add(rowCreator.createRow(rs));
            }
        }
        return set;
    }

    private static String buildSelectSql(
            final String tableName, final List<TableField> fields,
            FieldStringModifier fieldModifier, String whereClause) {
        final StringBuilder query = new StringBuilder();

        query.append("SELECT ");

        for (int i = 0; i < fields.size(); i++) {
            // Fields id and name with the identity modifier, table users and clause "id = ?" give
            // "SELECT id, name FROM users WHERE id = ?".
            query.append(fieldModifier.modify(fields.get(i).getFieldName()));

            if (i < fields.size() - 1) {
                query.append(", ");
            }
        }

        query.append(" FROM ");

        query.append(tableName);

        // An empty clause leaves out the WHERE keyword altogether.
        if (!whereClause.isEmpty()) {
            query.append(" WHERE ");

            query.append(whereClause);
        }

        String sql = query.toString();
        logger.debug("sql: " + sql);
        return sql;
    }

    public interface RowCreator<E> {
        E createRow(final ResultSet rs) throws SQLException;
    }

    public interface FieldStringModifier {
        String modify(String fieldString);
    }

    private interface QueryExecutor {
        ResultSet execute() throws SQLException;
    }

    static final class IdentityFieldModifier implements FieldStringModifier {

        @Override
        public final String modify(final String str) {
            return str;
        }
    }

}
