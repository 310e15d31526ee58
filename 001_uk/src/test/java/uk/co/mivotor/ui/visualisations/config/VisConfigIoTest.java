/*
 * Writes a cut-off JSON file where a word cloud config is saved, and checks that loadConfig treats
 * it as missing and returns null.
 */
package uk.co.mivotor.ui.visualisations.config;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading a saved visualisation config from the project's vis_config folder.
 */
class VisConfigIoTest {

    @TempDir
    Path dir;

    @Test
    void truncatedConfigFileLoadsAsMissing() throws Exception {
        Files.createDirectories(dir.resolve("vis_config"));
        // The JSON stops inside the colourPalette object, so it cannot be parsed.
        Files.writeString(dir.resolve("vis_config/WordCloudConfiguration"), "{\"maxWords\": 100, \"colourPalette\": {");

        // A null result is expected, not an exception and not a partly filled config.
        assertNull(VisConfigIo.loadConfig(dir, new WordCloudVisConfiguration()));
    }
}
