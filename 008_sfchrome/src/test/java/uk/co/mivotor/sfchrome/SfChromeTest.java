package uk.co.mivotor.sfchrome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SfChromeTest {
  @TempDir
  Path dir;

  @Test
  void extractChromiumUnpacksAnExecutableChromeOfTheReportedVersion() throws Exception {
    SfChrome.extractChromium(dir.toFile());

    Path chrome = dir.resolve(SfChrome.getChromiumBinaryName());
    // Binary names are paths relative to the extraction folder.
    assertEquals(dir.resolve("chromium/chrome"), chrome);
    assertTrue(Files.isExecutable(chrome));
    // Full Chromium prints more after the version, hence the trailing space; the headless shell
    // prints exactly this, as asserted below.
    assertTrue(versionOutput(chrome).startsWith("Chromium " + SfChrome.getChromiumVersion() + " "));
  }

  @Test
  void extractHeadlessUnpacksAnExecutableHeadlessShellOfTheReportedVersion() throws Exception {
    SfChrome.extractHeadless(dir.toFile());

    Path headless = dir.resolve(SfChrome.getHeadlessBinaryName());
    assertEquals(dir.resolve("headless/headless_shell"), headless);
    assertTrue(Files.isExecutable(headless));
    assertEquals("Chromium " + SfChrome.getChromiumVersion(), versionOutput(headless));
  }

  @Test
  void unzipRefusesAnEntryOutsideTheTargetFolder() throws Exception {
    Path zip = dir.resolve("slip.zip");
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
      // An entry name climbing out of the target folder must be refused, with nothing written
      // beside that folder.
      out.putNextEntry(new ZipEntry("../evil.txt"));
      out.write(1);
    }

    assertThrows(IOException.class, () -> new Unzipper().unzip(zip.toFile(), dir.resolve("out").toFile()));
    assertFalse(Files.exists(dir.resolve("evil.txt")));
  }

  private static String versionOutput(Path binary) throws Exception {
    // Only stdout is compared; it is read to the end before waiting, and the exit code is checked
    // after.
    Process process = new ProcessBuilder(binary.toString(), "--version")
        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    assertEquals(0, process.waitFor());
    return output;
  }
}
