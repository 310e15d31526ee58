/*
 * Streams a table's selected columns as items, one page of up to 1000 rows at a time using
 * OFFSET/FETCH paging. rowMapper maps each row of a page, then itemFactory converts the mapped
 * rows on a multithreaded worker into a queue that hasNext and next drain. The offset advances by
 * the rows actually read. The next page is fetched as soon as the queue empties.
 */
package uk.co.mivotor.seospider.db;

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

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.Sql;

public class PagedQueryIterator<S, T> implements Iterator<T> {

    private static final Logger LOG = LogManager.getLogger(PagedQueryIterator.class);

    private final Queue<T> buffer = new LinkedList<>();
    private final StorageItemFactory<S> rowMapper;
    private final ItemFactory2<S, T> itemFactory;
    private PreparedStatement statement;
    /**
     * Rows fetched so far; zero also means the first page has not been loaded yet.
     */
    private int offset;
    
    public PagedQueryIterator(Connection connection, String tableName, List<Column2> columns,
            StorageItemFactory<S> rowMapper, ItemFactory2<S, T> itemFactory) {
        this.itemFactory = itemFactory;
        this.rowMapper = rowMapper;
        String sql = Sql.SqlBuilder.create()
                .selectColumns(SqlHelper.columnNameArray(columns))
                .from(tableName)
                .append("OFFSET ? ROWS FETCH NEXT ? ROWS ONLY")
                .toSql();

        try {
            statement = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_UPDATABLE);
        } catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public boolean hasNext() {
        // The first page is loaded on the first call; next fetches all later pages.
        if (offset == 0) {
            fillBuffer();
        }
        return !buffer.isEmpty();
    }

    @Override
    public T next() {
        if (buffer.isEmpty()) {
            throw new NoSuchElementException();
        }
        T result = buffer.poll();
        // Refilling right after the last buffered item is taken lets hasNext report the end,
        // because an empty page leaves the buffer empty.
        if (buffer.isEmpty()) {
            fillBuffer();
        }
        return result;
    }
    
    private void fillBuffer() {
        // With 2500 rows, pages at offsets 0, 1000 and 2000 return 1000, 1000 and 500 rows; the
        // page at 2500 is empty and ends iteration.
        int bufferSize = 1000;
        // This local queue shadows the field: it holds mapped rows, while this.buffer receives the
        // finished items.
        Queue<S> buffer = new LinkedList<>();
        try {
            statement.setInt(1, offset);
            statement.setInt(2, bufferSize);
            try (ResultSet rs = statement.executeQuery()) {
                int size = 0;
                while (rs.next()) {
                    size ++ ;
                    buffer.add(rowMapper.createItem(rs));
                }
                offset += size;
                createItems(buffer);
            }
        } catch (SQLException e) {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }
    
    private void createItems(Queue<S> buffer) {
        try (var worker = new MultiThreadedWorker()) {
            for (var item : buffer) {
                // Each row gets its own result list, and the second task appends that list to the
                // shared item queue.
                var results = new ArrayList<T>();
                worker.execute(
                    () -> results.add(itemFactory.createItem(item)),
                    () -> this.buffer.addAll(results)
                );
            }
        } catch (IOException e) {
            LOG.error(() -> "multithread exception: " + e, e);
        } catch (InterruptedException e) {
            LOG.error(() -> "multithread exception: " + e, e);
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
