/*
 * Keeps URL inspection data in the url_inspection table, one row per URL, by overriding the hooks
 * its superclass id1986286646 declares: table creation, lookup, insert, replace, delete, select,
 * row decoding, table name and key column name. Inserting walks every id1434253325 constant in
 * declaration order, converts each row value with that constant's function and binds it with the
 * matching column's setter. Reading goes column by column and skips SQL NULLs. Four prepared
 * statements are built in the constructor and reused by every call. getJson reads only the JSON
 * column.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.ByteArray;

public final class UrlInspectionTable extends id1986286646 {

    /**
     * Column order comes from id1666320373.id1986286646(); the insert hook binds url first, then
     * one value per id1434253325 constant in values() order, so the two orders must match.
     */
    private static final String INSERT_SQL = uk.co.mivotor.db.utils.id142006137.id1986286646(
            "url_inspection",
            id1666320373.id1986286646()
    );
    /**
     * MessageFormat fills {0} with the column names from id1666320373.id142006137() joined by ",
     * ", {1} with the table and {2} with the key column; for columns a and b this gives SELECT a,
     * b FROM url_inspection WHERE key=?.
     */
    private static final String SELECT_SQL = MessageFormat.format(
            "SELECT {0} FROM {1} WHERE {2}=?",
            StringUtils.join(
                    uk.co.mivotor.db.utils.id142006137.id1986286646(
                            id1666320373.id142006137()
                    ),
                    ", "
            ),
            "url_inspection",
            id1666320373.id1986286646.id1986286646()
    );
    /**
     * Fetches only the JSON column, so getJson skips decoding the full row.
     */
    private static final String SELECT_JSON_SQL
            = "SELECT " + uk.co.mivotor.seospider.api.inspection.id1434253325.JSON.id185793919()
            + " FROM url_inspection"
            + " WHERE " + id1666320373.id1986286646.id1986286646() + " = ?";
    private static final String DELETE_SQL
            = "DELETE FROM url_inspection"
            + " WHERE " + id1666320373.id1986286646.id1986286646() + " = ?";

    /**
     * Handed to every row object built while decoding, together with id142006137_2.
     */
    private final Supplier<UrlInspectionTable> factory;

    private final id572319816 insertStatement;
    private final id572319816 deleteStatement;
    private final id572319816 selectStatement;
    private final id572319816 selectJsonStatement;

    public UrlInspectionTable(
            final Connection pConnection,
            final AtomicInteger pCounter,
            final uk.co.mivotor.seospider.storage.id1310657467 pStorageType,
            final Supplier<UrlInspectionTable> pFactory
    ) {
        super(pCounter, pConnection, pStorageType);

        factory = pFactory;

        insertStatement = id572319816.id1986286646(id1986286646_2, INSERT_SQL);
        deleteStatement = id572319816.id1986286646(id1986286646_2, DELETE_SQL);
        selectStatement = id572319816.id1986286646(id1986286646_2, SELECT_SQL);
        selectJsonStatement = id572319816.id1986286646(id1986286646_2, SELECT_JSON_SQL);
    }

    @Override
    final void id247932021() {
        try {
            uk.co.mivotor.db.utils.id142006137.id1986286646(id1986286646_2,
                    "url_inspection",
                    id1666320373.id1986286646()
            );

            uk.co.mivotor.db.utils.id142006137.id1986286646(id1986286646_2,
                    "url_inspection_url_index",
                    "url_inspection",
                    List.of(id1666320373.id1986286646)
            );
        } catch (final SQLException pE) {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, pE);
        }
    }

    @Override
    final boolean id406866189(final String url) throws SQLException {
        selectStatement.id1986286646().setString(1, url);

        return uk.co.mivotor.db.utils.id142006137.id1986286646(selectStatement.id1986286646());
    }

    @Override
    final int id142006137(
            final String nuEncodedUrl,
            final String url,
            final uk.co.mivotor.seospider.api.h.id1986286646 rowData
    ) throws SQLException {
        // JDBC parameters start at 1: url takes position 1, and the n inspection fields take
        // positions 2 to n+1.
        int col = 1;
        final PreparedStatement ps = insertStatement.id1986286646();

        ps.setString(col++, url);

        for (final uk.co.mivotor.seospider.api.inspection.id1434253325 inspectionField
                : uk.co.mivotor.seospider.api.inspection.id1434253325.values()) {
            // Each raw value is fetched by the field's id185793919() key and converted by its
            // id247932021() function, then bound with the setter of the column matched to that
            // field.
            final Object object = rowData.id1986286646(inspectionField.id185793919());
            final Object dbObject = inspectionField.id247932021().apply(object);

            final uk.co.mivotor.db.utils.id945878610 column = id1666320373.id1986286646(inspectionField);
            column.id406866189()
                    .id1986286646()
                    .set(insertStatement.id1986286646(), col++, dbObject);
        }

        // Returns the JDBC update count for the single insert.
        return insertStatement.id1986286646().executeUpdate();
    }

    @Override
    final void id1986286646(final String nuEncodedUrl, final String url,
            final uk.co.mivotor.seospider.api.h.id1986286646 rowData) {
        id1986286646(url);

        id1986286646(url, rowData);
    }

    @Override
    final int id(final String url) throws SQLException {
        deleteStatement.id1986286646().setString(1, url);

        return deleteStatement.id1986286646().executeUpdate();
    }

    @Override
    final uk.co.mivotor.seospider.api.h.id1986286646 id234677204(final String url) throws SQLException {
        uk.co.mivotor.seospider.api.h.id1986286646 row = null;

        selectStatement.id1986286646().setString(1, url);
        try (ResultSet resultSet = selectStatement.id1986286646().executeQuery()) {
            if (resultSet.next()) {
                row = id1986286646(resultSet);
            }
        }

        return row;
    }

    @Override
    final uk.co.mivotor.seospider.api.h.id1986286646 id1986286646(final ResultSet resultSet) throws SQLException {
        final uk.co.mivotor.seospider.api.h.id1986286646 rowData
                = new uk.co.mivotor.seospider.api.inspection.id185793919(id142006137_2, factory);

        for (final uk.co.mivotor.db.utils.id945878610 col : id1666320373.id142006137()) {
            final Object value;
            if ((value = col.id406866189().id142006137()
                    .get(resultSet, col.id1986286646())) != null) {
                final String key = col.id1986286646();
                rowData.id1986286646(key,
                        uk.co.mivotor.seospider.api.inspection.id1434253325.id1986286646(key, value));
            }
        }

        return rowData;
    }

    @Override
    final String id499292051() {
        return "url_inspection";
    }

    @Override
    final String id1491090013() {
        return id1666320373.id1986286646.id1986286646();
    }

    /**
     * Returns null when no row matches, or after logging when the query fails; the value read is
     * cast to ByteArray.
     */
    public final ByteArray getJson(final String pUrl) {
        ByteArray json = null;
        try {
            selectJsonStatement.id1986286646().setString(1, pUrl);
            try (final ResultSet resultSet = selectJsonStatement.id1986286646().executeQuery()) {
                if (resultSet.next()) {
                    json = (ByteArray) uk.co.mivotor.db.utils.id1491090013.id1491090013.get(resultSet,
                            uk.co.mivotor.seospider.api.inspection.id1434253325.JSON.id185793919());
                }
            }
        } catch (final SQLException e) {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }

        return json;
    }

}
