/*
 * Copies a database's tables from one JDBC connection to a SQLite target in three passes over the
 * same table list: create every table with columns, keys and foreign keys; copy rows; then create
 * indexes. Schema comes from DatabaseMetaData, and unique-constraint names come from the source's
 * SYS catalog tables. Each table's rows are inserted in batches inside one transaction, and the
 * target's sqlite_sequence is then set from the copied keys. The listener is called once per table
 * in the row pass and again in the index pass.
 */
package uk.co.mivotor.db.utils.sqlite;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public final class DatabaseCopier {
    /**
     * Creates all tables before copying any rows, and indexes only after all rows, so inserts do
     * not maintain indexes.
     */
    public static void copyDatabase(
            Connection source, Connection target, TableStartListener tableStartListener) throws SQLException {
        List<String> tables = listTables(source);

        for (String table : tables) {
            copyTable(source, target, table);
        }

        try (Statement stmt = target.createStatement()) {
            // Set after the tables exist and before any rows, so rows can go in table-list order
            // without foreign-key checks on the target.
            stmt.execute("PRAGMA synchronous=OFF");
            stmt.execute("PRAGMA foreign_keys=OFF");
        }

        int tableNumber = 0;

        for (String table : tables) {
            ++tableNumber;
            tableStartListener.onTableStart(table, tableNumber, tables.size());
            copyRows(source, target, table);
        }

        // Reset so the listener sees numbers 1 to n again for the index pass.
        tableNumber = 0;

        for (String table : tables) {
            ++tableNumber;
            tableStartListener.onTableStart(table, tableNumber, tables.size());
            copyIndexes(source, target, table);
        }
    }

    /**
     * Only entries of type TABLE are returned, so views and system tables are not copied.
     */
    private static List<String> listTables(Connection source) throws SQLException {
        List<String> result = new ArrayList<>();

        try (ResultSet tables = source.getMetaData().getTables(null, null, null, new String[]{"TABLE"})) {
            while (tables.next()) {
                result.add(tables.getString("TABLE_NAME"));
            }

            return result;
        }
    }

    /**
     * Builds a CREATE TABLE from the source's column metadata. For example, an auto-increment
     * INTEGER key ID and a VARCHAR NAME with default 'x' give "CREATE TABLE T (ID INTEGER PRIMARY
     * KEY AUTOINCREMENT, NAME TEXT DEFAULT 'x')".
     */
    private static void copyTable(Connection source, Connection target, String tableName) throws SQLException {
        List<String> columnNames = new ArrayList<>();
        List<Integer> columnTypes = new ArrayList<>();
        List<Boolean> columnIsAutoIncrement = new ArrayList<>();
        List<String> columnDefaults = new ArrayList<>();

        try (ResultSet columns = source.getMetaData().getColumns(null, null, tableName, null)) {
            while (columns.next()) {
                columnNames.add(columns.getString("COLUMN_NAME"));
                columnTypes.add(columns.getInt("DATA_TYPE"));
                // Only the text YES counts; NO, empty or null all give false.
                columnIsAutoIncrement.add("YES".equalsIgnoreCase(columns.getString("IS_AUTOINCREMENT")));
                columnDefaults.add(columns.getString("COLUMN_DEF"));
            }
        }

        List<String> primaryKeys = listPrimaryKeys(source, tableName);
        List<String> foreignKeyClauses = listForeignKeyClauses(source, tableName);
        // Only a single-column primary key can become an inline AUTOINCREMENT key; composite keys
        // stay null here and get a table-level clause.
        String autoIncrementPk = primaryKeys.size() == 1
                ? findAutoIncrementColumn(columnNames, columnTypes, columnIsAutoIncrement, primaryKeys.getFirst())
                : null;
        StringBuilder ddl = new StringBuilder("CREATE TABLE ").append(tableName).append(" (");
        List<String> parts = new ArrayList<>();

        for (int i = 0; i < columnNames.size(); ++i) {
            String name = columnNames.get(i);
            // equalsIgnoreCase(null) is false, so no column matches when there is no
            // auto-increment key.
            if (name.equalsIgnoreCase(autoIncrementPk)) {
                // SQLite allows AUTOINCREMENT only on an INTEGER PRIMARY KEY column, and this
                // column's default is not copied.
                parts.add(name + " INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                parts.add(
                        name + " " + sqlTypeName(columnTypes.get(i))
                                + defaultClause(columnDefaults.get(i)));
            }
        }

        // Table-level key, for example "PRIMARY KEY (A, B)", added only when the key was not
        // already declared inline.
        if (autoIncrementPk == null && !primaryKeys.isEmpty()) {
            parts.add("PRIMARY KEY (" + String.join(", ", primaryKeys) + ")");
        }

        parts.addAll(foreignKeyClauses);
        ddl.append(String.join(", ", parts)).append(')');

        try (Statement stmt = target.createStatement()) {
            stmt.execute(ddl.toString());
        }
    }

    private static String defaultClause(@Nullable String defaultValue) {
        // Defaults beginning with AUTOINCREMENT: are dropped; any other text is copied verbatim
        // after DEFAULT, so it must be valid SQL for the target.
        return defaultValue == null || defaultValue.startsWith("AUTOINCREMENT:") ? "" : " DEFAULT " + defaultValue;
    }

    /**
     * The first case-insensitive name match decides: its name is returned only if flagged
     * auto-increment and its type is java.sql.Types.INTEGER (4); otherwise null.
     */
    @Nullable
    private static String findAutoIncrementColumn(
            List<String> columnNames,
            List<Integer> columnTypes,
            List<Boolean> columnIsAutoIncrement,
            String pkColumn) {
        for (int i = 0; i < columnNames.size(); ++i) {
            if (columnNames.get(i).equalsIgnoreCase(pkColumn)) {
                return Boolean.TRUE.equals(columnIsAutoIncrement.get(i)) && columnTypes.get(i) == 4
                        ? columnNames.get(i)
                        : null;
            }
        }

        return null;
    }

    private static List<String> listPrimaryKeys(Connection source, String tableName) throws SQLException {
        // Keyed by KEY_SEQ so the columns come out in key order whatever order the metadata uses;
        // rows (2, B) and (1, A) give [A, B].
        Map<Short, String> ordered = new TreeMap<>();

        try (ResultSet pks = source.getMetaData().getPrimaryKeys(null, null, tableName)) {
            while (pks.next()) {
                ordered.put(pks.getShort("KEY_SEQ"), pks.getString("COLUMN_NAME"));
            }

            return new ArrayList<>(ordered.values());
        }
    }

    private static List<String> listForeignKeyClauses(Connection source, String tableName) throws SQLException {
        List<String> result = new ArrayList<>();
        // Rows of one foreign key share FK_NAME; KEY_SEQ gives the column order within the key.
        Map<String, SortedMap<Short, String[]>> keyColumns = new LinkedHashMap<>();
        Map<String, String[]> keyTargets = new LinkedHashMap<>();

        try (ResultSet fks = source.getMetaData().getImportedKeys(null, null, tableName)) {
            while (fks.next()) {
                String fkColumn = fks.getString("FKCOLUMN_NAME");
                String pkTable = fks.getString("PKTABLE_NAME");
                String pkColumn = fks.getString("PKCOLUMN_NAME");
                // DELETE_RULE 0 and 2 are DatabaseMetaData's cascade and set-null rules; any other
                // rule writes no ON DELETE clause.
                String onDelete = (switch (fks.getShort("DELETE_RULE")) {
                    case 0 -> " ON DELETE CASCADE";
                    case 2 -> " ON DELETE SET NULL";
                    default -> "";
                });
                // Grouping key made from the referenced table and the key name.
                String key = pkTable + "/" + fks.getString("FK_NAME");
                keyColumns
                        .computeIfAbsent(key, k -> new TreeMap<>())
                        .put(fks.getShort("KEY_SEQ"), new String[]{fkColumn, pkColumn});
                // Overwritten on every row of the key, so the last row's table and delete rule are
                // used.
                keyTargets.put(key, new String[]{pkTable, onDelete});
            }

            for (Map.Entry<String, SortedMap<Short, String[]>> entry : keyColumns.entrySet()) {
                List<String> fkColumns = new ArrayList<>();
                List<String> pkColumns = new ArrayList<>();

                for (String[] pair : entry.getValue().values()) {
                    fkColumns.add(pair[0]);
                    pkColumns.add(pair[1]);
                }

                String[] target = keyTargets.get(entry.getKey());
                // For example, "FOREIGN KEY (A_ID) REFERENCES A (ID) ON DELETE CASCADE"; composite
                // keys list the columns pairwise in KEY_SEQ order.
                result.add("FOREIGN KEY (" + String.join(", ", fkColumns) + ") REFERENCES " + target[0]
                        + " (" + String.join(", ", pkColumns) + ")" + target[1]);
            }

            return result;
        }
    }

    /**
     * Skips any index that matchesColumns reports as covering the primary-key columns, since
     * CREATE TABLE already declared that key. The index name is double-quoted; the table and
     * column names are not.
     */
    private static void copyIndexes(Connection source, Connection target, String tableName) throws SQLException {
        List<String> pkColumns = listPrimaryKeys(source, tableName);

        for (IndexDefinition index : listIndexes(source, tableName)) {
            if (!index.matchesColumns(pkColumns)) {
                String ddl = "CREATE "
                        + (index.unique() ? "UNIQUE " : "")
                        + "INDEX \""
                        + index.name()
                        + "\" ON "
                        + tableName
                        + " ("
                        + String.join(", ", index.columnNames())
                        + ")";

                try (Statement stmt = target.createStatement()) {
                    stmt.execute(ddl);
                }
            }
        }
    }

    /**
     * Groups getIndexInfo rows by index name into columns ordered by ORDINAL_POSITION.
     */
    private static List<IndexDefinition> listIndexes(Connection source, String tableName) throws SQLException {
        Map<String, SortedMap<Short, OrderedColumn>> indexColumns = new LinkedHashMap<>();
        Map<String, Boolean> indexIsUnique = new LinkedHashMap<>();
        Set<String> uniqueConstraintNames = listUniqueConstraintNames(source, tableName);

        try (ResultSet indexInfo = source.getMetaData().getIndexInfo(null, null, tableName, false, false)) {
            while (indexInfo.next()) {
                String indexName = indexInfo.getString("INDEX_NAME");
                String columnName = indexInfo.getString("COLUMN_NAME");
                // TYPE 0 is tableIndexStatistic, which is not an index; rows without an index or
                // column name are skipped too.
                if (indexInfo.getShort("TYPE") != 0 && indexName != null && columnName != null) {
                    indexColumns
                            .computeIfAbsent(indexName, k -> new TreeMap<>())
                            .put(
                                    indexInfo.getShort("ORDINAL_POSITION"),
                                    new OrderedColumn(
                                            columnName, "D".equalsIgnoreCase(indexInfo.getString("ASC_OR_DESC"))));
                    // Unique when the driver reports the index unique or its name is one of the
                    // source's unique-constraint conglomerates. The flag is rewritten per row, so
                    // the last row of the index decides.
                    indexIsUnique.put(
                            indexName,
                            !indexInfo.getBoolean("NON_UNIQUE") || uniqueConstraintNames.contains(indexName));
                }
            }
        }

        List<IndexDefinition> result = new ArrayList<>();

        for (Map.Entry<String, SortedMap<Short, OrderedColumn>> entry : indexColumns.entrySet()) {
            result.add(
                    new IndexDefinition(
                            entry.getKey(),
                            Boolean.TRUE.equals(indexIsUnique.get(entry.getKey())),
                            List.copyOf(entry.getValue().values())));
        }

        return result;
    }

    /**
     * Collects the storage names of the table's unique constraints (type U) from the source's
     * system catalog. The table name is bound as a parameter and must match exactly.
     */
    private static Set<String> listUniqueConstraintNames(Connection source, String tableName) throws SQLException {
        Set<String> names = new HashSet<>();
        String sql = SqlBuilder.create()
                .select("cg.CONGLOMERATENAME")
                .fromAs("SYS.SYSCONSTRAINTS", "c")
                .join("SYS.SYSTABLES AS t", "t.TABLEID = c.TABLEID")
                .join("SYS.SYSKEYS AS k", "k.CONSTRAINTID = c.CONSTRAINTID")
                .join("SYS.SYSCONGLOMERATES AS cg", "cg.CONGLOMERATEID = k.CONGLOMERATEID")
                .where("c.TYPE = 'U'", "t.TABLENAME = ?")
                .build();

        try (PreparedStatement stmt = source.prepareStatement(sql)) {
            stmt.setString(1, tableName);

            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    names.add(rs.getString(1));
                }
            }

            return names;
        }
    }

    /**
     * Maps a java.sql.Types code to the target column type name. Any code not listed falls back to
     * TEXT, the same as the explicit text group.
     */
    private static String sqlTypeName(int jdbcType) {
        return switch (jdbcType) {
            case 4, 5, -5, 16, -6, -7 -> "INTEGER";
            case 6, 7, 8, 2, 3 -> "REAL";
            case 91, 92, 93, 2014 -> "TIMESTAMP";
            case -3, -2, -4, 2004 -> "BLOB";
            case 2005, 2011, -15, -9, 12, -1, 1, -16 -> "TEXT";
            default -> "TEXT";
        };
    }

    /**
     * Copies every row with SELECT * into a matching INSERT, committing once per table. On failure
     * it rolls back and rethrows, with any rollback error added as suppressed.
     */
    private static void copyRows(Connection source, Connection target, String tableName) throws SQLException {
        try (Statement stmt = source.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM " + tableName)) {
            ResultSetMetaData meta = rs.getMetaData();
            int columnCount = meta.getColumnCount();
            List<String> columns = new ArrayList<>(columnCount);
            int[] types = new int[columnCount];

            for (int i = 1; i <= columnCount; ++i) {
                columns.add(meta.getColumnName(i));
                types[i - 1] = meta.getColumnType(i);
            }

            // One transaction per table, so all of a table's batches commit together or roll back
            // together.
            target.setAutoCommit(false);

            try (PreparedStatement dstStmt = target.prepareStatement(buildInsertSql(tableName, columns))) {
                int batchCount = 0;

                while (rs.next()) {
                    for (int col = 1; col <= columnCount; ++col) {
                        copyValue(dstStmt, col, rs, col, types[col - 1]);
                    }

                    dstStmt.addBatch();
                    ++batchCount;
                    // With 1,250 rows, batches run at 500 and 1,000, and the last 250 run at the
                    // final executeBatch; with no rows that call sends an empty batch before the
                    // commit.
                    if (batchCount % 500 == 0) {
                        dstStmt.executeBatch();
                    }
                }

                dstStmt.executeBatch();
                target.commit();
            } catch (SQLException e) {
                try {
                    target.rollback();
                } catch (SQLException re) {
                    e.addSuppressed(re);
                }

                throw e;
            } finally {
                // Restored even after a failure, so later statements on the target run in
                // auto-commit mode.
                target.setAutoCommit(true);
            }
        }

        // Runs after the commit because it reads MAX of the key from the target's copied rows.
        copySequence(source, target, tableName);
    }

    // Sets the AUTOINCREMENT counter of the copied table to its highest key.
    private static void copySequence(Connection source, Connection target, String tableName) throws SQLException {
        // Uses the same single-column, INTEGER, auto-increment test as copyTable, so only tables
        // created with AUTOINCREMENT get a sequence row.
        List<String> primaryKeys = listPrimaryKeys(source, tableName);
        if (primaryKeys.size() == 1) {
            List<String> columnNames = new ArrayList<>();
            List<Integer> columnTypes = new ArrayList<>();
            List<Boolean> columnIsAutoIncrement = new ArrayList<>();

            try (ResultSet columns = source.getMetaData().getColumns(null, null, tableName, null)) {
                while (columns.next()) {
                    columnNames.add(columns.getString("COLUMN_NAME"));
                    columnTypes.add(columns.getInt("DATA_TYPE"));
                    columnIsAutoIncrement.add("YES".equalsIgnoreCase(columns.getString("IS_AUTOINCREMENT")));
                }
            }

            String pkColumn = findAutoIncrementColumn(columnNames, columnTypes, columnIsAutoIncrement, primaryKeys.getFirst());
            if (pkColumn != null) {
                try (Statement stmt = target.createStatement();
                        ResultSet rs = stmt.executeQuery(SqlBuilder.create()
                                .select("MAX(" + pkColumn + ") AS max_id")
                                .from(tableName)
                                .build())) {
                    // MAX over an empty table is NULL, which getLong reads as 0, so no sequence
                    // row is written.
                    long maxId = rs.next() ? rs.getLong("max_id") : 0L;

                    if (maxId > 0L) {
                        // Deletes before inserting so the table ends with exactly one sequence
                        // row; a max key of 42 gives the row (T, 42).
                        try (PreparedStatement deleteStmt = target.prepareStatement(SqlBuilder.create()
                                .deleteFrom("sqlite_sequence")
                                .where("name = ?")
                                .build())) {
                            deleteStmt.setString(1, tableName);
                            deleteStmt.executeUpdate();
                        }

                        try (PreparedStatement insertStmt = target.prepareStatement(SqlBuilder.create()
                        .insertInto("sqlite_sequence", new String[]{"name", "seq"})
                        .values(2)
                        .build())) {
                            insertStmt.setString(1, tableName);
                            insertStmt.setLong(2, maxId);
                            insertStmt.executeUpdate();
                        }
                    }
                }
            }
        }
    }

    /**
     * For columns [A, B] this gives "INSERT INTO T (A, B) VALUES (?, ?)". Names are written
     * unquoted, as SELECT * reported them.
     */
    private static String buildInsertSql(String tableName, List<String> columnNames) {
        StringBuilder sb =
                new StringBuilder("INSERT INTO ").append(tableName).append(" (").append(String.join(", ", columnNames)).append(") VALUES (");

        for (int i = 0; i < columnNames.size(); ++i) {
            sb.append(i == 0 ? "?" : ", ?");
        }

        return sb.append(')').toString();
    }

    /**
     * Chooses the getter and setter by source type: binary and BLOB codes as bytes, timestamp
     * codes as Timestamp, CLOB and NCLOB as String, and all others through getObject and
     * setObject. A null is bound with a type code matching each group.
     */
    private static void copyValue(
            PreparedStatement dst,
            int dstIdx,
            ResultSet src,
            int srcIdx,
            int jdbcType) throws SQLException {
        switch (jdbcType) {
            case -4, -3, -2, 2004: {
                byte[] val = src.getBytes(srcIdx);
                if (val == null) {
                    dst.setNull(dstIdx, 2004);
                } else {
                    dst.setBytes(dstIdx, val);
                }

                return;
            }
            case 93, 2014: {
                Timestamp val = src.getTimestamp(srcIdx);
                if (val == null) {
                    dst.setNull(dstIdx, 93);
                } else {
                    dst.setTimestamp(dstIdx, val);
                }

                return;
            }
            case 2005, 2011: {
                String val = src.getString(srcIdx);
                if (val == null) {
                    dst.setNull(dstIdx, 12);
                } else {
                    dst.setString(dstIdx, val);
                }

                return;
            }
            default: {
                Object val = src.getObject(srcIdx);
                if (val == null) {
                    dst.setNull(dstIdx, jdbcType);
                } else {
                    dst.setObject(dstIdx, val);
                }
            }
        }
    }
}
