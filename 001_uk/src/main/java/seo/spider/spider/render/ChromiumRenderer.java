/*
 * Singleton installer for the bundled Chromium renderer. The constructor decides once, from the OS
 * name, OS version and CPU architecture, whether rendering is supported. The path methods build on
 * each other: the install base is base/chrome, the install dir adds the bundled Chromium version,
 * and the binary paths and flag file sit inside that directory. Extraction unpacks both the full
 * and the headless binaries into the base.
 */
package seo.spider.spider.render;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import javafx.util.Pair;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.installer.BinaryInstaller;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.sfchrome.SfChrome;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class ChromiumRenderer extends BinaryInstaller {

  private static final Logger log = LogManager.getLogger();

  public static final ChromiumRenderer INSTANCE = new ChromiumRenderer();

  private final boolean supported;

  private ChromiumRenderer() {
    super("Chromium");

    final SoftwareVersion osVersion = new SoftwareVersion(System.getProperty("os.version"));
    // Windows needs os.version 6.3 or higher, macOS 10.10 or higher, and Linux any version. Every
    // other OS is unsupported. For example, Windows reporting "6.1" is lower than 6.3, so
    // supportedOs is false.
    final boolean supportedOs = SystemUtils.IS_OS_WINDOWS ?
        !osVersion.isLowerBaseThan(new SoftwareVersion("6.3"))
        : SystemUtils.IS_OS_MAC ?
            !osVersion.isLowerBaseThan(new SoftwareVersion("10.10"))
            : SystemUtils.IS_OS_LINUX;
    final String arch = System.getProperty("os.arch");
    // The architecture must equal one of the three names exactly. Anything else disables rendering
    // even on a supported OS.
    final boolean isSupportedArch = List.of("amd64", "x86_64", "aarch64").contains(arch);
    supported = supportedOs && isSupportedArch;
    if (supported) {
      log.info("Rendering supported on this platform");
    } else {
      log.info(() -> String.format(
          "Rendering not supported on this platform. Supported OS: %s. isSupportedArch: %s",
          supportedOs, isSupportedArch));
    }
  }

  /**
   * Returns the Chromium binary's path inside the versioned install directory of the given base.
   */
  public static String writeFlag(Path install) {
    final Path versionDir = INSTANCE.getInstallDir(install);
    return versionDir.resolve(SfChrome.getChromiumBinaryName()).toString();
  }

  public static String getHeadlessBinary(Path install) {
    final Path versionDir = INSTANCE.getInstallDir(install);
    return versionDir.resolve(SfChrome.getHeadlessBinaryName()).toString();
  }

  @Override
  public final String getLockFileName() {
    return "renderinit.lck";
  }

  @Override
  public final Path getInstallBase(Path base) {
    return base.resolve("chrome");
  }

  @Override
  public final List<Path> getExtraPaths(Path base) {
    return List.of(base.resolve("chromium"));
  }

  @Override
  public final Path getFlagFile(Path base) {
    // The flag file lives inside the versioned directory, so each Chromium version gets its own
    // flag.
    return getInstallDir(base).resolve("browser-init-flag");
  }

  @Override
  public final Path getInstallDir(Path base) {
    // With base /b and version v, the install directory is /b/chrome/v.
    return getInstallBase(base).resolve(SfChrome.getChromiumVersion());
  }

  @Override
  public final boolean isSupported() {
    return supported;
  }

  @Override
  public final List<Pair<String, String>> getDebugInfo() {
    return List.of(new Pair<>("debug.chrome_version", SfChrome.getChromiumVersion()));
  }

  @Override
  protected final void extract(Path base) throws IOException {
    SfChrome.extractChromium(base.toFile());
    SfChrome.extractHeadless(base.toFile());
  }

  @Override
  protected final String getDisabledMessage() {
    // Fills the disabled message with the menu path text, using a separate key on macOS.
    return Messages.translate("embeddedbrowser.user_disabled",
        Messages.translate(SystemUtils.IS_OS_MAC ? "menu.path.embeddedbrowser.mac"
            : "menu.path.embeddedbrowser"));
  }

  @Override
  protected final String getUnsupportedMessage() {
    return Messages.translate("configuration.spider.rendering.notsupported.message");
  }

}
