/*
 * Stores, per URL, another URL with a similarity score and a rank, in a table created with an
 * index on the URL column. Rows are written by insert, which reads the other URL, similarity and
 * rank from an Attributes map and falls back to an empty other URL, 0.0 and 0 when a key is
 * missing. Lookups by URL go through one prepared select shared by contains and get. Rows are
 * turned back into Attributes by copying each non-null column value. Update and delete are
 * rejected, so rows can only be added.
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
 * The cosine similarity table stores the URL, other URL, similarity score and rank for similar URLs.
 *
 */
public final class CosineSimilarityTable extends AbstractScoreTable {
    
    private static final String TABLE_NAME = "cosine_similarity";

    private static final String INSERT_SQL = DbUtils.insertSql(TABLE_NAME, CosineSimilarityColumns.all());
    /**
     * Selects the four columns filtered by URL; contains and get both bind parameter 1 of this
     * same statement before running it.
     */
    private static final String SELECT_SQL = MessageFormat.format("SELECT {0} FROM {1} WHERE {2}=?",
            StringUtils.join(DbUtils.columnNames(List.of(CosineSimilarityColumns.URL, CosineSimilarityColumns.OTHER_URL,
                    CosineSimilarityColumns.SIMILARITY, CosineSimilarityColumns.RANK)), ", "),
            TABLE_NAME,
            CosineSimilarityColumns.URL.name());
    
    /**
     * Both statements are created once in the constructor on the connection held by the parent
     * class and reused by every call.
     */
    private CachedStatement insertStatement;
    private CachedStatement selectStatement;

    public CosineSimilarityTable(final Connection connection, final AtomicInteger size, final ResourceStore resourceStore) {
        super(size, connection, resourceStore);

        insertStatement = CachedStatement.create(this.connection, INSERT_SQL);
        selectStatement = CachedStatement.create(this.connection, SELECT_SQL);
    }

    @Override
    final void createTable() {
        try {
            DbUtils.createTable(connection, TABLE_NAME, CosineSimilarityColumns.all());
            // The index on the URL column serves the WHERE clause of SELECT_SQL.
            DbUtils.createIndex(connection, TABLE_NAME + "_url_index", TABLE_NAME, List.of(CosineSimilarityColumns.URL));
        } catch (SQLException e) {
            // Creation errors are logged at FATAL and not rethrown, so the caller carries on even
            // if the table was not created.
            DbUtils.logException(Level.FATAL, e);
        }
    }

    @Override
    final boolean contains(final String url) throws SQLException {
        selectStatement.get().setString(1, url);
        return DbUtils.hasRows(selectStatement.get());
    }

    /**
     * The row's URL column is filled from canonicalUrl, and each attribute missing from the map is
     * stored as its default. For example, attributes holding only SIMILARITY=0.8 insert
     * canonicalUrl, an empty other URL, 0.8 and rank 0.
     */
    @Override
    final int insert(final String url, final String canonicalUrl, final Attributes attributes) throws SQLException {
        String otherUrl = "";
        final Object otherUrlValue;
        if ((otherUrlValue = attributes.get(CosineSimilarityColumns.OTHER_URL.name())) != null) {
            // These casts expect a String, a Double and an Integer; a value of another type throws
            // ClassCastException before anything is written.
            otherUrl = (String) otherUrlValue;
        }
        double similarity = 0.0d;
        final Object similarityValue;
        if ((similarityValue = attributes.get(CosineSimilarityColumns.SIMILARITY.name())) != null) {
            similarity = (Double) similarityValue;
        }
        int rank = 0;
        final Object rankValue;
        if ((rankValue = attributes.get(CosineSimilarityColumns.RANK.name())) != null) {
            rank = (Integer) rankValue;
        }

        insertStatement.get().setString(1, canonicalUrl);
        insertStatement.get().setString(2, otherUrl);
        insertStatement.get().setDouble(3, similarity);
        insertStatement.get().setDouble(4, rank);

        // Returns the row count reported by executeUpdate.
        return insertStatement.get().executeUpdate();
    }

    /**
     * Both update and delete throw UnsupportedOperationException, so stored rows cannot be changed
     * or removed through this class.
     */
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
        // Stays null when no row matches; only the first matching row is converted even if several
        // share the URL.
        Attributes attributes = null;

        selectStatement.get().setString(1, url);

        try (final ResultSet resultSet = selectStatement.get().executeQuery()) {
            if (resultSet.next()) {
                attributes = toAttributes(resultSet, CosineSimilarityColumns.all());
            }
        }

        return attributes;
    }

    @Override
    final Attributes toAttributes(final ResultSet resultSet) throws SQLException {
        return toAttributes(resultSet, CosineSimilarityColumns.all());
    }

    @Override
    final String tableName() {
        return TABLE_NAME;
    }

    @Override
    final String urlColumn() {
        return CosineSimilarityColumns.URL.name();
    }

    /**
     * Converts a ResultSet into Attributes.
     */
    private Attributes toAttributes(final ResultSet resultSet, final List<DbColumn> dbColumns) throws SQLException {
        final Attributes attributes = new Attributes(TYPE_NAME);

        for (final DbColumn column : dbColumns) {
            final Object value;

            // Columns whose getter returns null are left out, so a missing key in the result
            // stands for an SQL NULL rather than a stored null.
            if ((value = column.type().getResultSetGetter().get(resultSet, column.name())) != null) {
                attributes.put(column.name(), value);
            }
        }

        return attributes;
    }
}
