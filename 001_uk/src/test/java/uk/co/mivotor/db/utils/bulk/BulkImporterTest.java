/*
 * Fills a SQLite table that has a primary-key column through a BulkImporter, so that a batch fails
 * on duplicate keys while more rows remain. It checks that adding the rest and finishing return
 * within 30 seconds and that the import is reported as invalid.
 */
package uk.co.mivotor.db.utils.bulk;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.sqlite.SqliteDatabase;
import uk.co.mivotor.utils.utils.ValidationResult;

class BulkImporterTest {

    @TempDir
    Path dir;

    @Test
    void rowsAddedAfterTheWorkersSqlErrorDoNotBlockTheCaller() throws Exception {
        SqliteDatabase db = new SqliteDatabase(dir.resolve("bulk.db"));
        List<TableField> columns = List.of(new TableField("id", "INTEGER PRIMARY KEY", DbInputOutputType.INT));
        try (Connection connection = db.connect("create")) {
            DbTableUtils.createTable(connection, "ids", columns);
        }
        BulkImporter importer = new BulkImporter(db, db.connect("import"), "ids", columns) {
        };
        // ids 0..999 twice: the third batch of 500 repeats keys and fails, 1,500 rows still to come
        List<List<Object>> rows = new ArrayList<>();
        // Row 1000 is id 0 again, so the first 1000 rows are unique and the repeats start right
        // after them.
        for (int i = 0; i < 3000; i++) {
            rows.add(List.<Object>of(i % 1000));
        }

        importer.startImport();
        ValidationResult result = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            importer.addRows(rows);
            return importer.finishImport();
        });
        // Closed outside the timeout, so only adding rows and finishing are timed.
        importer.close();

        assertTrue(result.isInvalid());
    }
}
