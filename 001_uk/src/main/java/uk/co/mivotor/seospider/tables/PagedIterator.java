/*
 * Iterates over every row of one table by reading pages of up to 1000 rows with LIMIT and OFFSET.
 * Each row becomes an item through the supplied ResultSetItemCreator and is queued in a buffer.
 * hasNext loads the first page lazily, next refills the buffer whenever it empties, and a page
 * shorter than 1000 rows closes the statement so no more queries run. The statement is prepared
 * once and rebound for each page.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * Provides paging of large data sets.
 */
public final class PagedIterator<T> implements Iterator<T> {

    private final Queue<T> buffer = new LinkedList<>();
    private final ResultSetItemCreator<T> itemFactory;
    /**
     * The number of rows fetched so far, which is also the OFFSET of the next page.
     */
    private int offset;
    /**
     * Null after the last page has been read, or if preparing failed; fetchPage then returns at
     * once.
     */
    private PreparedStatement statement;

    public PagedIterator(final Connection connection,
                         final String tableName,
                         final List<TableField> columns,
                         final ResultSetItemCreator<T> itemFactory) {

        this.itemFactory = itemFactory;

        final String sql = SqlBuilder
                .create()
                .selectColumns(DbTableUtils.getColumnNamesArray(columns))
                .from(tableName)
                .raw("LIMIT ? OFFSET ?")
                .build();

        try {
            this.statement =
                    connection.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        } catch (SQLException sqlException) {
            DbTableUtils.handleSqlException(Level.FATAL, sqlException);

        }

    }

    @Override
    public boolean hasNext() {
        // Offset 0 means nothing fetched yet, so the first hasNext loads page one; with an empty
        // table hasNext stays false.
        if (offset == 0) {
            fetchPage();
        }
        return !buffer.isEmpty();
    }

    @Override
    public T next() {
        if (buffer.isEmpty()) {
            throw new NoSuchElementException();
        }
        final T item = buffer.poll();
        if (buffer.isEmpty()) {
            // Refilling as soon as the buffer empties keeps hasNext accurate, since hasNext itself
            // fetches only while offset is 0.
            fetchPage();
        }
        return item;
    }

    private void fetchPage() {
        if (statement == null) {
            return;
        }
        int total = 0;
        try {
            statement.setInt(1, 1000);
            statement.setInt(2, offset);
            try (ResultSet results = statement.executeQuery()) {
                while(results.next()) {
                    ++total;
                    final T item = itemFactory.createItem(results);
                    buffer.add(item);
                }
                // Example: pages of 1000, 1000 and 250 rows leave offset at 2250, and the 250-row
                // page ends paging.
                offset += total;
            }
            // After the last page the statement is released.
            if (total < 1000) {
                statement.close();
                statement = null;
            }
        } catch (SQLException sqlException) {
            DbTableUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }
}
