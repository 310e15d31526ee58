/*
 * Checks that importing a project archive does not clear files already sitting in the
 * application's temp directory. The test points user.home at a temporary folder and drops a marker
 * file into the temp directory. It then builds a zip holding a metadata entry and one content
 * file, and imports it through a target that accepts everything. Success and the marker's survival
 * are asserted, and the original user.home is always put back.
 */
package uk.co.mivotor.utils.archive;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.Outcome;

/**
 * Importing a project archive extracts it into a folder of its own: what the application's temp
 * directory held before is still there once the import ends.
 */
class ImporterTest {

    @TempDir
    Path home;

    @Test
    void importLeavesTheOtherTempFilesInPlace() throws Exception {
        final String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            // The marker is written before the import runs, so it only survives if the import
            // keeps its extraction away from existing temp files.
            final Path other = Files.writeString(AppDirs.getInstance().getTempDir().resolve("other.txt"), "kept");
            final Path zip = home.resolve("project.zip");
            try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
                out.putNextEntry(new ZipEntry(".sf_archive.json"));
                // uncompressedSize 4 and fileCount 1 agree with the single content entry, whose
                // bytes are the four characters of "data".
                out.write(("{\"productVersion\":\"1.0\",\"displayName\":\"Shop\",\"uncompressedSize\":4,"
                        + "\"fileCount\":1,\"archiveFormatVersion\":\"1\"}").getBytes(StandardCharsets.UTF_8));
                out.putNextEntry(new ZipEntry("project.config"));
                out.write("data".getBytes(StandardCharsets.UTF_8));
            }
            // The progress listener ignores every update and the last supplier always answers
            // false; the target accepts any metadata and opens the extracted files under the
            // display name.
            final ArchiveImportResult result = new Importer(progress -> { }, 100, () -> false).importProject(
                    new ImportTarget() {
                        @Override
                        public Outcome validateMetadata(final ArchiveMetadata metadata) {
                            return Outcome.success();
                        }

                        @Override
                        public ImportedArchive openArchive(final Path filesPath) {
                            return new ImportedArchive("Shop", filesPath);
                        }

                        @Override
                        public void reportResult(final ArchiveImportResult imported) {
                        }
                    }, zip);

            assertTrue(result.isSuccess(), result.getMessage());
            assertTrue(Files.exists(other), "the temp directory's other file was deleted");
        } finally {
            // Restoring the property in finally keeps later tests from running against the
            // temporary home, even when an assertion fails.
            System.setProperty("user.home", userHome);
        }
    }
}
