/*
 * Checks that a custom summary export, with nothing else chosen, needs the local output folder
 * when the format is CSV but not when it is GSHEET.
 */
package uk.co.mivotor.seospider.exports;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.config.ConfigStore;
import seo.spider.ui.UiConfig;

import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Which multi-export choices need the local output folder.
 */
class MultiExportPropertiesTest {

    @Test
    void customSummaryAloneNeedsTheOutputFolderUnlessWrittenToSheets(@TempDir Path home) {
        String userHome = System.getProperty("user.home");
        // user.home is pointed at the temporary folder before the config objects are built, so
        // anything they resolve from it lands there rather than in the real home.
        System.setProperty("user.home", home.toString());
        try {
            MultiExportProperties props = new MultiExportProperties(new UiConfig(new ConfigStore(AppDirs.getInstance())));
            props.exportCustomSummaryProperty().set(true);
            props.getCustomSummaries().add(new CustomSummaryExportColumn("Address", "Address"));

            props.exportFormatProperty().set(FileType.CSV);
            // With CSV, the custom summary alone is enough to count as a non-GSHEET export.
            assertTrue(props.hasExportsForNonGsheet());

            props.exportFormatProperty().set(FileType.GSHEET);
            assertFalse(props.hasExportsForNonGsheet());
        } finally {
            // Restored in finally, so later tests in the same JVM see the real home even when an
            // assertion fails.
            System.setProperty("user.home", userHome);
        }
    }
}
