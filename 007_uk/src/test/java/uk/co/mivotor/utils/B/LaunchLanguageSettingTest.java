/*
 * Checks that choosing the system language leaves a launcher ini file byte-for-byte unchanged when
 * its only language line is commented out. The test writes the file to a temporary folder and
 * names it relative to the folder above java.home. That relative name is what the setting
 * receives, and the file is then read back and compared with what was written.
 */
package uk.co.mivotor.utils.B;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Settings > Language > System on a launcher file that has no active language line: the launcher
 * file keeps its other settings.
 */
class LaunchLanguageSettingTest {

    @Test
    void systemLanguageKeepsTheLauncherFileWhenNoLanguageLineIsActive(@TempDir Path dir) throws Exception {
        // Only the memory option is active here, and the language option is behind a comment sign,
        // so there is no active language line for the setting to remove or change.
        final String ini = "# Memory" + System.lineSeparator()
                + "-Xmx4g" + System.lineSeparator()
                + "# Language" + System.lineSeparator()
                + "# -Duser.language=en" + System.lineSeparator();
        final Path iniFile = dir.resolve("MivoTorLogFileAnalyser.l4j.ini");
        Files.writeString(iniFile, ini, Charset.defaultCharset());
        // The store names launcher files relative to the folder above java.home.
        final Path launcherDir = Paths.get(System.getProperty("java.home")).getParent().toRealPath();
        final String name = launcherDir.relativize(iniFile.toRealPath()).toString();

        // The list holds the single relative name built above, and the second argument is passed
        // exactly as the test writes it.
        new LaunchLanguageSetting(List.of(name), "MivoTorLogFileAnalyser").setLanguage(Language.SYSTEM);

        assertEquals(ini, Files.readString(iniFile, Charset.defaultCharset()));
    }
}
