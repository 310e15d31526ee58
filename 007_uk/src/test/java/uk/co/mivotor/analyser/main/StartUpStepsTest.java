package uk.co.mivotor.analyser.main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.apache.commons.lang3.SystemUtils;
import org.apache.poi.util.TempFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.bootstrap.AppSetup;
import uk.co.mivotor.utils.c.ArgumentFilter;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.SystemProperties;

/**
 * The start-up steps that {@link LogFileAnalyser#main} runs before the window: the product
 * directories and the temporary directories that the libraries are pointed at, what they set up
 * for JavaFX, and the arguments that are refused before the rest reach the window.
 */
class StartUpStepsTest {
  @TempDir
  Path home;

  private Properties saved;

  @BeforeEach
  void pointUserHomeAtTempDir() {
    // A copy rather than the live object, so everything the start-up steps set can be undone.
    saved = (Properties) System.getProperties().clone();
    System.setProperty("user.home", home.toString());
  }

  @AfterEach
  void restoreProperties() {
    // Replaces all system properties, which also removes those that the steps added.
    System.setProperties(saved);
  }

  @Test
  void appSetUpPointsTheLibrariesAtTheProductDirsUnderUserHome() throws Exception {
    final AppDirs dirs = AppDirs.getInstance();
    final ProjectProperties properties = ProjectProperties.getInstance();
    AppSetup.setUp(dirs, properties);

    // the Log File Analyser's own /project.properties, not the SEO Spider's
    assertEquals("LogFileAnalyser", properties.getDataDir());
    // A hidden folder named after the data directory, e.g. <home>/.LogFileAnalyser.
    final Path productDir = home.resolve("." + properties.getDataDir());
    assertEquals(productDir, dirs.getProductDir());
    assertTrue(Files.isDirectory(productDir.resolve("temp")));
    assertTrue(Files.isDirectory(productDir.resolve("sqlite")));
    assertTrue(Files.isDirectory(productDir.resolve("sf-analytics")));

    assertEquals(productDir.resolve("sqlite").toAbsolutePath().toString(),
        System.getProperty("org.sqlite.tmpdir"));
    assertEquals(productDir.resolve("jna").toString(), System.getProperty("jna.tmpdir"));
    final File poiTemp = TempFile.createTempFile("startup", ".tmp");
    // POI's temporary files land in the product's temp folder, so setUp has pointed POI there.
    assertTrue(poiTemp.toPath().startsWith(productDir.resolve("temp")));
    // JavaFX's cache is kept per JavaFX version under the product directory.
    assertEquals(productDir.resolve("javafx").resolve(properties.getJavaFxVersion()).toString(),
        System.getProperty("javafx.cachedir"));
    // Long user XPath expressions are not refused by the JDK's operator limit.
    assertEquals("0", System.getProperty("jdk.xml.xpathExprOpLimit"));
  }

  @Test
  void lcdTextIsTurnedOffBeforeJavaFxStartsOnLinux() {
    // Skipped, not failed, on other systems.
    assumeTrue(SystemUtils.IS_OS_LINUX);
    // Cleared first, so the value read afterwards can only come from the fix.
    System.clearProperty("prism.lcdtext");

    SystemProperties.applyAntialiasingFix();

    assertEquals("false", System.getProperty("prism.lcdtext"));
  }

  @Test
  void processSerialNumberArgumentsAreRefusedAndTheRestKeepTheirOrder() {
    // Only the -psn_ argument is removed; "-x" also starts with a dash and is kept, in its place.
    assertArrayEquals(new String[] {"/logs/access.log", "-x"},
        ArgumentFilter.removePsnArgs(new String[] {"-psn_0_1234567", "/logs/access.log", "-x"}));
    // When every argument is refused, the result is an empty array.
    assertArrayEquals(new String[0], ArgumentFilter.removePsnArgs(new String[] {"-psn_0_42"}));
  }
}
