/*
 * Writes two objects with Java serialisation into a temporary folder and loads each through
 * SpiderConfigLoader. A SpiderConfigPersistableState must come back with its spider mode, and a
 * stream holding a java.io.File must be refused with InvalidClassException.
 */
package seo.spider.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading a config file written as a legacy Java-serialised stream.
 */
class SpiderConfigLoaderTest {

    @TempDir
    Path folder;

    @Test
    void legacyStreamReadsAConfigAndRefusesAnyOtherClass() throws Exception {
        final SpiderConfigPersistableState written = new SpiderConfigPersistableState(true);
        final File config = write("config", written);
        // A File is itself serialisable, so the stream is well formed and only its class is wrong.
        final File notConfig = write("notes", new File("notes.txt"));

        assertEquals(written.getSpiderMode(), SpiderConfigLoader.load(config, new SpiderConfigPersistableState(true)).getSpiderMode());
        assertThrows(InvalidClassException.class, () -> SpiderConfigLoader.load(notConfig, new SpiderConfigPersistableState(true)));
    }

    /**
     * Each call overwrites any file of the same name in the test's own temporary folder.
     */
    private File write(final String name, final Object object) throws IOException {
        final File file = folder.resolve(name).toFile();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        }
        return file;
    }
}
