/*
 * Walks the distinct values of one key column of a table in ascending order, fetching them in
 * pages of up to 1000 so the whole column is never loaded at once. Each page query asks for keys
 * greater than the last key seen, and next drains the buffered page before hasNext runs another
 * query.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public final class KeyIterator implements Iterator<String> {

    private final Connection connection;
    private final String query;
    private final Queue<String> buffer = new ArrayDeque<>();
    private String lastKey = "";
    private boolean exhausted;

    KeyIterator(final Connection connection, final String tableName, final String keyColumn) {
        this.connection = connection;
        this.query = SqlBuilder.create()
                .select("DISTINCT " + keyColumn)
                .from(tableName)
                .where(keyColumn + " > ?")
                .raw("ORDER BY " + keyColumn + " LIMIT 1000")
                .build();
    }

    @Override
    public boolean hasNext() {
        if (buffer.isEmpty() && !exhausted) {
            try (final PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, lastKey);

                try (final ResultSet result = statement.executeQuery()) {
                    while (result.next()) {
                        lastKey = result.getString(1);
                        buffer.add(lastKey);
                    }
                }
            } catch (final SQLException e) {
                DbTableUtils.handleSqlException(Level.FATAL, e);
            }
            // A short page means the end was reached; a page of exactly 1000 keys does not set the
            // flag, so one more query runs and may return nothing.
            exhausted = buffer.size() < 1000;
        }
        return !buffer.isEmpty();
    }

    @Override
    public String next() {
        // Calling hasNext here refills the buffer when it is empty.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return buffer.poll();
    }
}
