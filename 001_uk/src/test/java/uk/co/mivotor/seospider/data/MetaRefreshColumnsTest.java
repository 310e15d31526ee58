/*
 * Writes one pages row through the column list that MetaRefreshColumns defines, then reads it back
 * with MetaRefreshColumns.readLinks. The table, the INSERT column list and the placeholders all
 * come from MetaRefreshColumns.columns, so the test follows changes to that list. The values
 * array, however, is bound by position, so it must keep the same order and length as those
 * columns.
 */
package uk.co.mivotor.seospider.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.db.utils.DbTableUtils;

/**
 * A page with three meta refreshes is stored with its real count and its first two refreshes; the
 * row still reads back, with the two stored refreshes.
 */
class MetaRefreshColumnsTest {

    @Test
    void rowOfAPageWithThreeMetaRefreshesReadsBack() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite::memory:")) {
            DbTableUtils.createTable(connection, "pages", MetaRefreshColumns.columns);
            // One "?" per column, joined by commas, in the same order as the names from
            // getColumnNames, so parameter n fills the nth column.
            String insertSql = "INSERT INTO pages ("
                    + String.join(", ", DbTableUtils.getColumnNames(MetaRefreshColumns.columns)) + ") VALUES ("
                    + String.join(", ", Collections.nCopies(MetaRefreshColumns.columns.size(), "?")) + ")";
            try (PreparedStatement insert = connection.prepareStatement(insertSql)) {
                // The count comes first, then each field twice, once for each stored refresh. The
                // count says 3 while only two refreshes are stored, which is the case under test.
                // Enum fields are stored as their ordinals.
                Object[] values = {3,
                        "0; url=https://example.com/a", "5; url=https://example.com/b",
                        "https://example.com/a", "https://example.com/b",
                        LinkPathType.ABSOLUTE.ordinal(), LinkPathType.ABSOLUTE.ordinal(),
                        "/html/head/meta[1]", "/html/head/meta[2]",
                        "Head", "Head",
                        LinkScope.INTERNAL.ordinal(), LinkScope.INTERNAL.ordinal()};
                for (int i = 0; i < values.length; i++) {
                    // JDBC parameters start at 1, so values[0] goes to parameter 1.
                    insert.setObject(i + 1, values[i]);
                }
                insert.executeUpdate();
            }

            List<MetaRefresh> refreshes;
            try (ResultSet row = connection.createStatement().executeQuery("SELECT * FROM pages")) {
                // Moves the cursor onto the single inserted row; readLinks reads from whatever row
                // the cursor is on.
                row.next();
                refreshes = MetaRefreshColumns.readLinks(row);
            }

            assertEquals(2, refreshes.size());
            assertEquals("https://example.com/b", refreshes.get(1).getFullUrl());
            assertEquals("/html/head/meta[2]", refreshes.get(1).getElementPath());
        }
    }
}
