/*
 * Persists Chrome console data in the chrome_console_data table for a base class that supplies the
 * connection (id1986286646_2), the modCount counter and a second object (id142006137_2). The
 * constructor builds four statements: an insert, a select of the selectColumns() subset, a select
 * of the single data column, and a delete. The selects and the delete match on the key column
 * returned by id1491090013(). Inserts put the stringHash value into that key column, and lookups
 * bind the url argument against it. Reads go through readRow, which fills a new row object from
 * the non-null columns and passes it selfSupplier.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.ByteArray;

public class ChromeConsoleDataTable
        extends id1986286646
{

    private static final Logger LOG = LogManager.getLogger(ChromeConsoleDataTable.class);

    /**
     * Column order comes from the full column list; the columns bound in id142006137 after the key
     * must follow that same order.
     */
    private static final String INSERT_SQL =
            uk.co.mivotor.db.utils.id142006137
                    .id1986286646("chrome_console_data",
                            id1575318163.id1986286646());

    /**
     * Selects the selectColumns() subset for one key, each column passed through the helper and
     * then joined with commas.
     */
    private static final String SELECT_SQL =
            MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
                                 StringUtils.join(uk.co.mivotor.db.utils.id142006137.id1986286646(selectColumns()), ", "),
                                 "chrome_console_data",
                                 id1575318163.id1986286646.id1986286646());

    /**
     * Fetches only the data column, for getData.
     */
    private static final String SELECT_DATA_SQL =
            MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
                                 id1575318163.id142006137.id1986286646(),
                                 "chrome_console_data",
                                 id1575318163.id1986286646.id1986286646());

    private static final String DELETE_SQL =
            MessageFormat.format("DELETE FROM {0} WHERE {1}=?",
                                 "chrome_console_data",
                                 id1575318163.id1986286646.id1986286646());



    /**
     * Passed to every row object that readRow builds.
     */
    private final Supplier<ChromeConsoleDataTable> selfSupplier;

    private final id572319816 insertStatement;

    private final id572319816 selectStatement;

    private final id572319816 dataStatement;

    private final id572319816 deleteStatement;

    public ChromeConsoleDataTable(
            final Connection connection,
            final AtomicInteger modCount,
            final uk.co.mivotor.seospider.storage.id1310657467 obj,
            final Supplier<ChromeConsoleDataTable> selfSupplier)
    {
        super(modCount, connection, obj);
        this.selfSupplier = selfSupplier;

        this.insertStatement = id572319816.id1986286646(id1986286646_2,
                                                                                INSERT_SQL);
        this.selectStatement = id572319816.id1986286646(id1986286646_2,
                                                                                SELECT_SQL);
        dataStatement = id572319816.id1986286646(id1986286646_2,
                                                                     SELECT_DATA_SQL);
        this.deleteStatement = id572319816.id1986286646(id1986286646_2,
                                                                                DELETE_SQL);
    }

    /**
     * Returns the data column of the first matching row as a ByteArray, or null when no row
     * matches or an SQL error was reported.
     */
    public final ByteArray getData(final String url)
    {
        ByteArray io = null;
        try
        {
            dataStatement.id1986286646().setString(1, url);
            try (ResultSet rs = dataStatement.id1986286646().executeQuery())
            {
                if (rs.next())
                {
                    io = (ByteArray) uk.co.mivotor.db.utils.id1491090013.id1491090013.get(
                            rs,
                            id1575318163.id142006137.id1986286646());
                }
            }
        }
        catch (final SQLException e)
        {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }

        return io;
    }

    @Override
    final void id247932021()
    {
        try
        {
            // main table
            uk.co.mivotor.db.utils.id142006137
                    .id1986286646(id1986286646_2, "chrome_console_data",
                                                   id1575318163.id1986286646());

            // indexes
            uk.co.mivotor.db.utils.id142006137
                    .id1986286646(id1986286646_2, "chrome_console_data_url_index",
                                                      "chrome_console_data",
                                                      Collections.singletonList(
                                                              id1575318163.id1986286646));
        }
        catch (final SQLException e)
        {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
    }

    @Override
    final boolean id406866189(final String url) throws SQLException
    {
        selectStatement.id1986286646().setString(1, url);
        return uk.co.mivotor.db.utils.id142006137
                .id1986286646(selectStatement.id1986286646());
    }

    @Override
    final void id1986286646(
            final String url,
            final String stringHash,
            final uk.co.mivotor.seospider.api.h.id1986286646 rowObject)
    {
        // Inserts in this class go only through id142006137; this variant always throws, putting
        // both values in the message.
        throw new UnsupportedOperationException("originalUrl " + url + ", fixedUpKey:" + stringHash);
    }

    @Override
    @SneakyThrows
    final int id142006137(
            final String url,
            final String stringHash,
            final uk.co.mivotor.seospider.api.h.id1986286646 rowObject)
    {
        LOG.debug(() -> "inserting " + stringHash);

        insertStatement.id1986286646().setString(1, stringHash);

        final List<uk.co.mivotor.db.utils.id945878610> columns =
                id1575318163
                .id1986286646(id2127871556.id1986286646);
        // Parameter 1 holds the key, so list index i maps to parameter i + 2: the third column (i
        // = 2) is bound to parameter 4.
        int i = 0;
        while (i < columns.size())
        {
            final uk.co.mivotor.db.utils.id945878610 column =
                    columns.get(i);
            // The value is looked up in the row object by column name, and the column's own type
            // handler does the binding.
            final Object value = rowObject.id1986286646(column.id1986286646());
            // parameter 1 is the key, column values start at 2
            column.id406866189().id1986286646()
                    .set(insertStatement.id1986286646(), i + 2, value);
            i++;
        }
        // Returns the driver's update count, 1 for a single inserted row.
        return insertStatement.id1986286646().executeUpdate();
    }

    @Override
    final int id(
            final String url) throws SQLException
    {
        deleteStatement.id1986286646().setString(1, url);

        return deleteStatement.id1986286646().executeUpdate();
    }

    @Override
    uk.co.mivotor.seospider.api.h.id1986286646 id234677204(final String url) throws SQLException
    {
        uk.co.mivotor.seospider.api.h.id1986286646 hydratedRowObject = null;
        selectStatement.id1986286646().setString(1, url);

        try (final ResultSet rs = selectStatement.id1986286646().executeQuery())
        {
            if (rs.next())
            {
                hydratedRowObject = readRow(rs, selectColumns());
            }
        }
        return hydratedRowObject;
    }

    @Override
    uk.co.mivotor.seospider.api.h.id1986286646 id1986286646(final ResultSet resultSet) throws SQLException
    {
        uk.co.mivotor.seospider.api.h.id1986286646 hydratedRowObject;
        hydratedRowObject = readRow(resultSet, id1575318163.id1986286646());
        return hydratedRowObject;
    }

    @Override
    final String id499292051()
    {
        return "chrome_console_data";
    }

    /**
     * Key column name, the same one used in every WHERE clause here.
     */
    @Override
    final String id1491090013()
    {
        return id1575318163.id1986286646.id1986286646();
    }

    /**
     * Null values are skipped rather than stored, so a column that read as NULL is simply absent
     * from the row object.
     */
    private uk.co.mivotor.seospider.d.id1432038781 readRow(final ResultSet resultSet,
                                                                   final List<uk.co.mivotor.db.utils.id945878610> columns) throws SQLException
    {
        final uk.co.mivotor.seospider.d.id1432038781 hydratedRowObject =
                new uk.co.mivotor.seospider.d.id1432038781(id142006137_2, selfSupplier);

        for (final uk.co.mivotor.db.utils.id945878610 column : columns)
        {
            final Object value =
                    column.id406866189().id142006137()
                            .get(resultSet, column.id1986286646());

            if (value != null)
            {
                hydratedRowObject
                        .id1986286646(column.id1986286646(),
                                                                value);
            }
        }
        return hydratedRowObject;
    }

    /**
     * Column list derived by the helper from the data column; it also builds SELECT_SQL when the
     * class loads, so the query text and the columns readRow reads stay in step.
     */
    private static List<uk.co.mivotor.db.utils.id945878610> selectColumns()
    {
        return id1575318163.id1986286646(
                id1575318163.id142006137);

    }

}
