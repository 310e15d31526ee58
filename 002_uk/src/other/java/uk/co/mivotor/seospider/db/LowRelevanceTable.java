/*
 * Stores one relevance score per URL in a table indexed on the URL column. insert takes the score
 * from an Attributes map, defaulting to 0.0, and writes it against the canonical URL. contains and
 * get look rows up by URL through one shared prepared select, and get rebuilds an Attributes
 * holding each non-null column. Update and delete throw UnsupportedOperationException, so rows are
 * only ever added.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbColumn;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.seospider.api.h.Attributes;
import uk.co.mivotor.seospider.storage.ResourceStore;

/**
 * The low relevance table stores the URL and score for URLs with low relevance.
 */
public final class LowRelevanceTable extends AbstractScoreTable {

    private static final String TABLE_NAME = "low_relevance";
    
    private static final String INSERT_SQL = DbUtils.insertSql(TABLE_NAME, LowRelevanceColumns.all());
    /**
     * Selects URL and score by URL; contains and get both rebind parameter 1 of this one
     * statement.
     */
    private static final String SELECT_SQL = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
            StringUtils.join(DbUtils.columnNames(List.of(LowRelevanceColumns.URL, LowRelevanceColumns.SCORE)), ", "),
            TABLE_NAME,
            LowRelevanceColumns.URL.name());
    
    private CachedStatement insertStatement;
    private CachedStatement selectStatement;

    public LowRelevanceTable(final Connection connection, final AtomicInteger size, final ResourceStore resourceStore) {
        super(size, connection, resourceStore);

        insertStatement = CachedStatement.create(this.connection, INSERT_SQL);
        selectStatement = CachedStatement.create(this.connection, SELECT_SQL);
    }

    @Override
    final void createTable() {
        try {
            DbUtils.createTable(connection, TABLE_NAME, LowRelevanceColumns.all());
            // The index on the URL column serves the select's WHERE clause; creation errors are
            // logged at FATAL and not rethrown.
            DbUtils.createIndex(connection, TABLE_NAME + "_url_index", TABLE_NAME, List.of(LowRelevanceColumns.URL));
        } catch (SQLException e) {
            DbUtils.logException(Level.FATAL, e);
        }
    }

    @Override
    final boolean contains(final String url) throws SQLException {
        // The answer comes from DbUtils.hasRows run on the statement with the URL bound.
        selectStatement.get().setString(1, url);
        return DbUtils.hasRows(selectStatement.get());
    }

    /**
     * Column 1 takes canonicalUrl. Attributes with SCORE=0.25 insert canonicalUrl and 0.25, and
     * attributes without SCORE insert canonicalUrl and 0.0.
     */
    @Override
    final int insert(final String url, final String canonicalUrl, final Attributes attributes) throws SQLException {
        double score = 0.0d;
        final Object scoreValue;
        if ((scoreValue = attributes.get(LowRelevanceColumns.SCORE.name())) != null) {
            // A score that is not a Double throws ClassCastException here, before anything is
            // written.
            score = (Double) scoreValue;
        }
        
        insertStatement.get().setString(1, canonicalUrl);
        insertStatement.get().setDouble(2, score);

        return insertStatement.get().executeUpdate();
    }

    @Override
    final void update(final String currentUrl, final String newUrl, final Attributes attributes) {
        throw new UnsupportedOperationException();
    }

    @Override
    final int delete(final String url) {
        throw new UnsupportedOperationException();
    }

    @Override
    final Attributes get(final String url) throws SQLException {
        // Null is returned when no row matches; if several rows share the URL, only the first one
        // read is converted.
        Attributes attributes = null;

        selectStatement.get().setString(1, url);

        try (final ResultSet resultSet = selectStatement.get().executeQuery()) {
            if (resultSet.next()) {
                attributes = toAttributes(resultSet, LowRelevanceColumns.all());
            }
        }

        return attributes;
    }

    @Override
    final Attributes toAttributes(final ResultSet resultSet) throws SQLException {
        return toAttributes(resultSet, LowRelevanceColumns.all());
    }

    @Override
    final String tableName() {
        return TABLE_NAME;
    }

    @Override
    final String urlColumn() {
        return LowRelevanceColumns.URL.name();
    }

    /**
     * Converts a ResultSet into Attributes.
     */
    private Attributes toAttributes(final ResultSet resultSet, final List<DbColumn> dbColumns) throws SQLException {
        final Attributes attributes = new Attributes(TYPE_NAME);

        for (final DbColumn column : dbColumns) {
            final Object value;

            // Null column values are skipped, so the key is absent from the result rather than
            // mapped to null.
            if ((value = column.type().getResultSetGetter().get(resultSet, column.name())) != null) {
                attributes.put(column.name(), value);
            }
        }

        return attributes;
    }
}
