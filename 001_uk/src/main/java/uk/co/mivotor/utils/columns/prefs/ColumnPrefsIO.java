/*
 * Reads and writes one ColumnPrefs per tab as pretty-printed JSON holding only the fields marked
 * @Expose. setPrefsDirectory must run before any instance is built, because the directory is
 * static and shared and the constructor throws without it.
 */
package uk.co.mivotor.utils.columns.prefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;


public class ColumnPrefsIO {

    private static final Logger LOGGER = LogManager.getLogger(ColumnPrefsIO.class);
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
            .setPrettyPrinting()
            .create();
    /**
     * Read only in the constructor, so each instance keeps the path it resolved even if the
     * directory is set again later.
     */
    @Nullable
    private static Path prefsDirectory;
    @Nonnull
    private final File file;

    public ColumnPrefsIO(String tabName) {
        // Resolves to <prefs directory>/column_prefs/<tabName>.json
        if (prefsDirectory == null) {
            throw new IllegalStateException("No ColumnPrefsIO prefs directory set");
        }
        String fileName = tabName + ".json";
        this.file = prefsDirectory.resolve(fileName)
                .toFile();
    }

    @SneakyThrows
    public final void save(ColumnPrefs prefs) {
        try (FileWriter writer = new FileWriter(this.file)) {
            GSON.toJson(prefs, writer);
        }
    }

    @Nullable
    @SneakyThrows
    public final ColumnPrefs load() {
        try (FileReader reader = new FileReader(this.file)) {
            ColumnPrefs prefs = GSON.fromJson(reader, ColumnPrefs.class);
            return prefs;
        }
    }

    public static void setPrefsDirectory(Path prefsDirectory) {
        ColumnPrefsIO.prefsDirectory = prefsDirectory.resolve("column_prefs");
        // A failure here is only logged. The directory stays set, and later saves and loads then
        // fail at the file instead.
        try {
            Files.createDirectories(ColumnPrefsIO.prefsDirectory);
        } catch (IOException e) {
            LOGGER.error("ColumnPrefsIO failed to create directory '{}'", ColumnPrefsIO.prefsDirectory, e);
        }
    }
}
