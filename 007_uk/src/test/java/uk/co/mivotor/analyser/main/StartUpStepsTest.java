package uk.co.mivotor.analyser.main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.Properties;

import org.apache.commons.lang3.SystemUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import uk.co.mivotor.utils.c.ArgumentFilter;
import uk.co.mivotor.utils.utils.SystemProperties;

/**
 * The start-up steps that {@link LogFileAnalyser#main} runs before the window: what they set up
 * for JavaFX, and the arguments they refuse before the rest reach the window.
 */
class StartUpStepsTest {
  private Properties saved;

  @BeforeEach
  void saveProperties() {
    saved = (Properties) System.getProperties().clone();
  }

  @AfterEach
  void restoreProperties() {
    System.setProperties(saved);
  }

  @Test
  void lcdTextIsTurnedOffBeforeJavaFxStartsOnLinux() {
    assumeTrue(SystemUtils.IS_OS_LINUX);
    System.clearProperty("prism.lcdtext");

    SystemProperties.applyAntialiasingFix();

    assertEquals("false", System.getProperty("prism.lcdtext"));
  }

  @Test
  void processSerialNumberArgumentsAreRefusedAndTheRestKeepTheirOrder() {
    assertArrayEquals(new String[] {"/logs/access.log", "-x"},
        ArgumentFilter.removePsnArgs(new String[] {"-psn_0_1234567", "/logs/access.log", "-x"}));
    assertArrayEquals(new String[0], ArgumentFilter.removePsnArgs(new String[] {"-psn_0_42"}));
  }
}
