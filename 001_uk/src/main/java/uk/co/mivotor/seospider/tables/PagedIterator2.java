/*
 * Iterates over every row of a table page by page, reading 1,000 rows at a time through a LIMIT ?
 * OFFSET ? query. Each row becomes an S through the row factory. Each page is then converted to T
 * items in parallel on a MultiThreadedWorker and queued in the buffer. hasNext() fetches the first
 * page while nothing has been read, and next() fetches the following page as soon as the buffer
 * drains.
 */
package uk.co.mivotor.seospider.tables;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.util.Worker;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class PagedIterator2<S, T> implements Iterator<T> {
    private static final Logger LOG = LogManager.getLogger(PagedIterator2.class);

    private final Queue<T> buffer = new LinkedList<>();
    private final ResultSetItemCreator<S> rowFactory;
    private final ItemCreator<S, T> rowConverter;

    private PreparedStatement statement;

    /**
     * Count of rows read so far, used as the OFFSET of the next query; 0 also means the first page
     * hasn't been fetched.
     */
    private int offset;

    public PagedIterator2(Connection connection, String tableName, List<TableField> columns, ResultSetItemCreator<S> rowFactory, ItemCreator<S, T> rowConverter) {
        this.rowConverter = rowConverter;
        this.rowFactory = rowFactory;

        String sql = SqlBuilder.create()
                .selectColumns(DbTableUtils.getColumnNamesArray(columns))
                .from(tableName)
                .raw("LIMIT ? OFFSET ?")
                .build();

        try {
            this.statement = connection.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        }
        catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public boolean hasNext() {
        // With an empty table the offset stays 0, so every call runs the first query again.
        if (this.offset == 0) {
            fetchNextBatch();
        }

        if (!this.buffer.isEmpty()) {
            return true;
        }

        return false;
    }

    @Override
    public T next() {
        if (this.buffer.isEmpty()) {
            throw new NoSuchElementException();
        }

        T next = this.buffer.poll();

        // Prefetching here means that after the first page, hasNext() only has to check the
        // buffer.
        if (this.buffer.isEmpty()) {
            fetchNextBatch();
        }

        return next;
    }

    private void fetchNextBatch() {
        int bufferSize = 0;

        Queue<S> temp = new LinkedList<>();

        try {
            // The page size of 1,000 is bound again on each fetch along with the offset.
            this.statement.setInt(1, 1_000);
            this.statement.setInt(2, this.offset);

            try (ResultSet resultSet = this.statement.executeQuery()) {
                while (resultSet.next()) {
                    ++bufferSize;

                    S item = this.rowFactory.createItem(resultSet);
                    temp.add(item);
                }

                // Advances by the rows actually read: two full pages give offset 2,000, and a last
                // page of 250 gives 2,250, after which the next query returns nothing and leaves
                // the buffer empty.
                this.offset += bufferSize;
                convertBatch(temp);
            }
        }
        catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    private void convertBatch(Queue<S> batch) {
        try (Worker worker = new MultiThreadedWorker()) {
            for (S item : batch) {
                // Each task gets its own list and the second callback moves it into the shared
                // buffer, so the converter itself never touches the buffer.
                List<T> threadBuffer = new ArrayList<>();

                worker.submit(
                        () -> threadBuffer.add(this.rowConverter.createItem(item)),
                        () -> this.buffer.addAll(threadBuffer)
                );
            }
        }
        catch (Exception e) {
            // The worker rethrows task failures and interrupts unchecked, so they are told apart here
            if (!(e instanceof IOException) && !(e instanceof InterruptedException)) {
                throw e;
            }
            // IO and interrupt failures are logged and swallowed, so the page may be only partly
            // converted while the offset has already moved past it.
            LOG.error(() -> "multithread exception: " + e, e);
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag so callers can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }
}
