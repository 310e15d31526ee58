/*
 * Unpacks the Chromium or headless-shell zip bundled on the classpath into a caller-chosen
 * directory, and reports the build's version and the per-OS relative path of each executable. Each
 * extract call copies the resource to a temporary file, hands that file to Unzipper, then deletes
 * it. The version comes from build.properties, which is loaded once when the class initialises.
 */
package uk.co.mivotor.sfchrome;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.commons.lang3.SystemUtils;

public final class SfChrome {
  /**
   * Loaded during class initialisation, so a failure to read the properties surfaces as an error
   * the first time any member of the class is used.
   */
  private static final Properties PROPERTIES = readVersionProperties();

  private SfChrome() {
  }

  public static void extractChromium(File target) throws IOException {
    extract("chromium", target);
  }

  public static void extractHeadless(File target) throws IOException {
    extract("headless", target);
  }

  public static String getChromiumVersion() {
    return PROPERTIES.getProperty("sf.chromeversion");
  }

  /**
   * Returns a relative path, using the app-bundle layout on macOS; the checks run in Windows,
   * macOS, Linux order, and any other OS throws.
   */
  public static String getChromiumBinaryName() {
    if (SystemUtils.IS_OS_WINDOWS) {
      return "chromium/chrome.exe";
    }
    if (SystemUtils.IS_OS_MAC) {
      return "Chromium.app/Contents/MacOS/Chromium";
    }
    if (SystemUtils.IS_OS_LINUX) {
      return "chromium/chrome";
    }
    throw new IllegalStateException("Unsupported operating system");
  }

  public static String getHeadlessBinaryName() {
    if (SystemUtils.IS_OS_WINDOWS) {
      return "headless/headless_shell.exe";
    }
    if (SystemUtils.IS_OS_MAC) {
      return "headless/headless_shell";
    }
    if (SystemUtils.IS_OS_LINUX) {
      return "headless/headless_shell";
    }
    throw new IllegalStateException("Unsupported operating system");
  }

  private static void extract(String buildType, File target) throws IOException {
    Files.createDirectories(target.toPath());
    // Unzipper reads a zip file from disk, so the resource stream is first copied into this
    // temporary file.
    File tmp = File.createTempFile(buildType, ".zip");
    InputStream chromeResource = SfChrome.class.getResourceAsStream("/" + buildType + ".zip");
    if (chromeResource == null) {
      throw new IOException(String.format("Unable to locate %s.zip for extraction", buildType));
    }
    OutputStream tmpOut = new FileOutputStream(tmp);
    // Both streams are closed when this block ends, before unzipping starts, so the temporary file
    // is fully written.
    try (InputStream stream = chromeResource;
         OutputStream outStream = tmpOut) {
      chromeResource.transferTo(tmpOut);
    }
    Unzipper zipper = new Unzipper();
    zipper.unzip(tmp, target);
    Files.delete(tmp.toPath());
  }

  private static Properties readVersionProperties() {
    Properties props = new Properties();
    InputStream is = SfChrome.class.getResourceAsStream("/build.properties");
    try (InputStream stream = is) {
      props.load(is);
      return props;
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
