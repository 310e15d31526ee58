/*
 * Defers preparing a JDBC statement until it is first needed and then reuses the same
 * PreparedStatement. Each factory method captures a connection and query in a
 * PreparedStatementFactory lambda. fromFactory wraps that lambda in a Supplier that routes
 * SQLException to DbTableUtils.handleSqlException at FATAL, and get() calls the supplier and
 * caches its result.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.tables.PreparedStatementFactory;

public final class LazyStatement {
    private PreparedStatement statement;
    private final Supplier<PreparedStatement> statementSupplier;

    private LazyStatement(Supplier<PreparedStatement> statementSupplier) {
        this.statementSupplier = statementSupplier;
    }

    static LazyStatement ofGeneratedKeys(Connection connection, String query, int columnIndex) {
        PreparedStatementFactory statementFactory = () -> connection.prepareStatement(query, 1);
        return LazyStatement.fromFactory(statementFactory);
    }

    public static LazyStatement of(Connection connection, String query) {
        PreparedStatementFactory statementFactory = () -> connection.prepareStatement(query);
        return LazyStatement.fromFactory(statementFactory);
    }

    /**
     * 1004 and 1008 are the JDBC constants ResultSet.TYPE_SCROLL_INSENSITIVE and
     * ResultSet.CONCUR_UPDATABLE.
     */
    static LazyStatement ofScrollable(Connection connection, String query, int resultSetType, int resultSetConcurrency) {
        PreparedStatementFactory statementFactory = () -> connection.prepareStatement(query, 1004, 1008);
        return LazyStatement.fromFactory(statementFactory);
    }

    /**
     * Only a non-null result stays cached: if preparation failed and the supplier returned null,
     * the next call tries to prepare again.
     */
    public final PreparedStatement get() {
        if (this.statement == null) {
            this.statement = this.statementSupplier.get();
        }
        return this.statement;
    }

    private static LazyStatement fromFactory(PreparedStatementFactory statementFactory) {
        // If handleSqlException returns instead of throwing, the supplier yields null rather than
        // a statement.
        Supplier<PreparedStatement> supplier = () -> {
            PreparedStatement statement = null;
            try {
                statement = statementFactory.create();
            }
            catch (SQLException e) {
                DbTableUtils.handleSqlException(Level.FATAL, e);
            }
            return statement;
        };
        return new LazyStatement(supplier);
    }
}
