/*
 * Runs the migration of an old single dashboard file into the layouts folder on two files it
 * cannot import: one cut off mid-array and one declaring schema version 9. It checks that no
 * layout is handed to the callback and that both old files are left on disk.
 */
package seo.spider.ui.dashboard.persist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.ui.dashboard.model.DashboardLayout;

/**
 * The import of the old single dashboard file into the layouts folder at start.
 */
class DashboardMigrationTest {

    @TempDir
    Path dir;

    @Test
    void oldFileThatCannotBeImportedIsKept() throws Exception {
        Path malformed = Files.writeString(dir.resolve("layout.json"), "{\"schema_version\": 3, \"layouts\": [");
        Path unknownVersion = Files.writeString(dir.resolve("layout-next.json"), "{\"schema_version\": 9, \"layouts\": []}");
        List<DashboardLayout> imported = new ArrayList<>();

        // Both calls share the same target folder and the same collecting callback, so any layout
        // from either file would show up in imported.
        DashboardMigration.migrate(malformed, dir.resolve("layouts"), imported::add);
        DashboardMigration.migrate(unknownVersion, dir.resolve("layouts"), imported::add);

        assertEquals(List.of(), imported);
        assertTrue(Files.exists(malformed), "a malformed old file holds the user's dashboards and must stay");
        assertTrue(Files.exists(unknownVersion), "an old file of an unknown schema version must stay");
    }
}
