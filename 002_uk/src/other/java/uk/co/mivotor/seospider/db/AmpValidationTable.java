/*
 * Stores and reads back one row of AMP validation flags per URL in the amp_validation_data table.
 * The constructor prepares the insert, select and delete statements once, and every later call
 * rebinds parameters on those same statement objects. createTable builds the table and an index
 * only when the table is absent. insert writes a string key plus ten booleans, select rebuilds a
 * result object from the first matching row, and delete removes matching rows. Any SQLException
 * goes to a shared handler at FATAL level and is not rethrown, so callers see only a missing
 * result.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.id142006137;

public class AmpValidationTable implements DbTable {

    private static final Logger LOG = LogManager.getLogger(AmpValidationTable.class);

    /**
     * Column order comes from id945878610.id1986286646(), and insert binds positions 1 to 11 in a
     * fixed order, so the two must stay aligned or flags land in the wrong columns.
     */
    private static final String INSERT_SQL = id142006137.id1986286646(
            "amp_validation_data",
            id945878610.id1986286646()
    );
    /**
     * SELECT * is safe against column order because select reads every flag by column name through
     * readBoolean.
     */
    private static final String SELECT_SQL
            = "SELECT *"
            + " FROM amp_validation_data"
            + " WHERE " + id945878610.id1986286646.id1986286646() + " = ?";
    private static final String DELETE_SQL
            = "DELETE FROM amp_validation_data"
            + " WHERE " + id945878610.id1986286646.id1986286646() + " = ?";

    private final Connection connection;

    private id572319816 insertStatement;
    private id572319816 deleteStatement;
    private id572319816 selectStatement;

    public AmpValidationTable(final Connection connection) {
        this.connection = connection;

        insertStatement = id572319816.id1986286646(this.connection, INSERT_SQL);

        selectStatement = id572319816.id1986286646(this.connection, SELECT_SQL);

        deleteStatement = id572319816.id1986286646(this.connection, DELETE_SQL);
    }

    @Override
    public void createTable() {
        // Returning early lets createTable be called repeatedly without recreating the table or
        // the index.
        if (id142006137.id1986286646(connection, "amp_validation_data")) {
            return;
        }

        try {
            id142006137.id1986286646(connection, "amp_validation_data",
                    id945878610.id1986286646()
            );

            // The index is built only alongside a new table; a table that already exists without
            // it gets none here.
            id142006137.id1986286646(connection, "amp_validation_data_url_index",
                    "amp_validation_data",
                    Arrays.asList(id945878610.id1986286646)
            );
        } catch (final SQLException e) {
            // The error is handed off and the method returns normally, so a failed create is not
            // visible to the caller.
            id142006137.id1986286646(Level.FATAL, e);
        }

    }

    @Override
    public void reset() {

    }

    public final void insert(final uk.co.mivotor.seospider.data.id1226632114 pAmpValidationData) {
        // The row is written only when id981921641() holds a value; an empty Optional writes
        // nothing and logs nothing.
        pAmpValidationData.id981921641().ifPresent((ampValidationResult) -> {
            try {
                // Parameter 1 is the string key from id945878610(); parameters 2 to 11 are the ten
                // flags in the order the insert columns expect.
                insertStatement.id1986286646().setString(1, pAmpValidationData.id945878610());
                insertStatement.id1986286646().setBoolean(2, ampValidationResult.id142006137());
                insertStatement.id1986286646().setBoolean(3, ampValidationResult.id185793919());
                insertStatement.id1986286646().setBoolean(4, ampValidationResult.id406866189());
                insertStatement.id1986286646().setBoolean(5, ampValidationResult.id());
                insertStatement.id1986286646().setBoolean(6, ampValidationResult.id234677204());
                insertStatement.id1986286646().setBoolean(7, ampValidationResult.id1434253325());
                insertStatement.id1986286646().setBoolean(8, ampValidationResult.id247932021());
                insertStatement.id1986286646().setBoolean(9, ampValidationResult.id499292051());
                insertStatement.id1986286646().setBoolean(10, ampValidationResult.id1491090013());
                insertStatement.id1986286646().setBoolean(11, ampValidationResult.id1702790497());

                // Nothing here removes an earlier row for the same key, so callers wanting one row
                // per URL must call delete first.
                insertStatement.id1986286646().executeUpdate();
            } catch (final SQLException e) {
                LOG.fatal("Amp Validation table operations failed to insert " + pAmpValidationData);
                id142006137.id1986286646(Level.FATAL, e);
            }
        });
    }

    /**
     * Returns null both when no row matches and when the query fails; if several rows match, only
     * the first is read.
     */
    public final uk.co.mivotor.seospider.data.id247932021 select(final String pUrl) {
        uk.co.mivotor.seospider.data.id247932021 ampValidationResult = null;

        try {
            selectStatement.id1986286646().setString(1, pUrl);
            try (final ResultSet resultSet = selectStatement.id1986286646().executeQuery()) {
                if (resultSet.next()) {
                    ampValidationResult = new uk.co.mivotor.seospider.data.id247932021();

                    // Each flag is read by column name, and ResultSet.getBoolean turns SQL NULL
                    // into false, so a missing value and a stored false look the same.
                    ampValidationResult.id1986286646(readBoolean(resultSet, id945878610.id142006137));
                    ampValidationResult.id142006137(readBoolean(resultSet, id945878610.id185793919));
                    ampValidationResult.id185793919(readBoolean(resultSet, id945878610.id406866189));
                    ampValidationResult.id406866189(readBoolean(resultSet, id945878610.id));
                    ampValidationResult.id(readBoolean(resultSet, id945878610.id234677204));
                    ampValidationResult.id234677204(readBoolean(resultSet, id945878610.id1434253325));
                    ampValidationResult.id1434253325(readBoolean(resultSet, id945878610.id247932021));
                    ampValidationResult.id247932021(readBoolean(resultSet, id945878610.id499292051));
                    ampValidationResult.id499292051(readBoolean(resultSet, id945878610.id1491090013));
                    ampValidationResult.id1491090013(readBoolean(resultSet, id945878610.id1702790497));
                }
            }
        } catch (final SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }

        return ampValidationResult;
    }

    /**
     * Removes every row whose key column equals url; an unknown url changes nothing and a failure
     * is only logged.
     */
    public final void delete(String url) {
        try {
            deleteStatement.id1986286646().setString(1, url);

            deleteStatement.id1986286646().execute();
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * The column is looked up by the name pColumn.id1986286646() returns, not by position.
     */
    private static boolean readBoolean(
            final ResultSet pResultSet,
            final uk.co.mivotor.db.utils.id945878610 pColumn
    ) throws SQLException {
        return pResultSet.getBoolean(pColumn.id1986286646());
    }

}
