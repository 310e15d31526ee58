/*
 * Singleton installer for the bundled Chromium. At construction it decides whether this OS and CPU
 * can render. It then supplies the names and paths BinaryInstaller uses to extract the Chromium
 * and headless binaries into a version-specific library directory and to find them there.
 */
package seo.spider.spider.render;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javafx.util.Pair;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.installer.BinaryInstaller;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.sfchrome.SfChrome;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class ChromiumBrowser extends BinaryInstaller {

    private static final Logger logger2 = LogManager.getLogger();

    public static final ChromiumBrowser instance = new ChromiumBrowser();

    private final boolean supported;

    private ChromiumBrowser() {
        super("Chromium");

        // Windows needs os.version 6.3 or newer and macOS needs 10.10 or newer, while any Linux
        // version counts; every other OS is unsupported.
        boolean supportedOs;
        var osVersion = new SoftwareVersion(System.getProperty("os.version"));

        if (SystemUtils.IS_OS_WINDOWS) {
            supportedOs = !osVersion.isOlderThan(new SoftwareVersion("6.3")); // Win 8.1 minimum
        } else if (SystemUtils.IS_OS_MAC) {
            supportedOs = !osVersion.isOlderThan(new SoftwareVersion("10.10")); // Yosemite minimum
        } else {
            supportedOs = SystemUtils.IS_OS_LINUX;
        }

        var arch = System.getProperty("os.arch");
        // os.arch must equal one of these strings exactly, and both checks must pass for rendering
        // to be supported.
        boolean isSupportedArch = List.of("amd64", "x86_64", "aarch64").contains(arch);
        supported = supportedOs && isSupportedArch;
        if (supported) {
            logger2.info("Rendering supported on this platform");
        } else {
            logger2.info(() -> String.format("Rendering not supported on this platform. Supported OS: %s. isSupportedArch: %s", supportedOs, isSupportedArch));
        }
    }


    /**
     * Returns the path of the Chromium binary inside the library directory, for example
     * libraryPath/chrome/<chromium version>/<binary name>.
     */
    public static String writeInitFlag(Path libraryPath) {
        return instance.getLibraryDir(libraryPath).resolve(SfChrome.getChromiumBinaryName()).toString();
    }

    public static String getHeadlessPath(Path libraryPath) {
        return instance.getLibraryDir(libraryPath).resolve(SfChrome.getHeadlessBinaryName()).toString();
    }

    @Override
    public final String getArchiveName() {
        return "renderinit.lck";
    }

    @Override
    public final Path getTempDir(Path libraryPath) {
        return libraryPath.resolve("chrome");
    }

    /**
     * Only the chromium entry under the given directory is listed.
     */
    @Override
    public final List<Path> listFiles(Path currentDir) {
        return List.of(currentDir.resolve("chromium"));
    }

    /**
     * Marker file kept in the versioned library directory, so a different Chromium version gets
     * its own marker.
     */
    @Override
    public final Path getMarkerFile(Path libraryPath) {
        return getLibraryDir(libraryPath).resolve("browser-init-flag");
    }

    @Override
    public final Path getLibraryDir(Path libraryPath) {
        // Each Chromium version gets its own subdirectory under libraryPath/chrome.
        return getTempDir(libraryPath).resolve(SfChrome.getChromiumVersion());
    }

    @Override
    public final boolean isLibraryEnabled() {
        return supported;
    }

    @Override
    public final List<Pair<String, String>> getEntries() {
        return List.of(new Pair<>("debug.chrome_version", SfChrome.getChromiumVersion()));
    }

    @Override
    protected final void extract(Path tmp) {
        // Both binaries are extracted into the same temporary directory.
        File output = tmp.toFile();

        SfChrome.extractChromium(output);
        SfChrome.extractHeadless(output);
    }

    @Override
    protected final String disabledMessage() {
        // On macOS a different menu-path message key is filled into the disabled message.
        return Messages.get("embeddedbrowser.user_disabled", Messages.get(SystemUtils.IS_OS_MAC ? "menu.path.embeddedbrowser.mac" : "menu.path.embeddedbrowser"));
    }

    @Override
    protected final String notSupportedMessage() {
        return Messages.get("configuration.spider.rendering.notsupported.message");
    }
}
