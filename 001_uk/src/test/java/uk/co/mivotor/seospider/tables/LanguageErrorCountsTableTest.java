/*
 * Inserts one row for segment 1 and error "known" straight into language_error_counts, then looks
 * up that error and an unknown one through getErrorCount. The unknown lookup must give zero counts
 * rather than the earlier result, and the known result read first must still hold 7 afterwards.
 */
package uk.co.mivotor.seospider.tables;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.storage.LanguageErrorOverviewCounts;

/**
 * Language error tallies per segment and error id.
 */
class LanguageErrorCountsTableTest {

    @Test
    void lookupOfAnUnknownErrorAfterAKnownOneHasNoCounts() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite::memory:")) {
            LanguageErrorCountsTable table = new LanguageErrorCountsTable(connection);
            table.create();
            // Written with raw SQL rather than the table's own writers, so only the read path of
            // getErrorCount is exercised.
            try (PreparedStatement insert = connection.prepareStatement(
                    "INSERT INTO language_error_counts (segment, id_key, error_count, urls_affected, sample_url)"
                            + " VALUES (?, ?, ?, ?, ?)")) {
                insert.setInt(1, 1);
                insert.setString(2, "known");
                insert.setInt(3, 7);
                insert.setInt(4, 3);
                insert.setString(5, "https://example.com/a");
                insert.executeUpdate();
            }

            // The lookup is by segment and id_key; the row written above has error_count 7.
            LanguageErrorOverviewCounts known = table.getErrorCount(1, "known");
            assertEquals(7, known.getErrorCount());
            LanguageErrorOverviewCounts unknown = table.getErrorCount(1, "unknown");

            assertEquals(0, unknown.getErrorCount());
            assertEquals(0, unknown.getUrlsAffected());
            // Checked again after the miss, so a lookup that reused or reset the earlier result
            // object would fail here.
            assertEquals(7, known.getErrorCount());
        }
    }
}
