/*
 * Decides once, when INSTANCE is created, whether this platform can run the embedded Chromium
 * browser, and keeps that answer in a final field. It uses the OS name, OS version and CPU
 * architecture. Path methods nest under configDirectory/chrome/<Chromium version>, so the binary
 * and the browser-init-flag file move whenever the version reported by SfChrome changes. Other
 * methods supply message keys and the Chromium version for debug output.
 */
package seo.spider.spider.b;

import java.nio.file.Path;
import java.util.List;

import javafx.util.Pair;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.sfchrome.SfChrome;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class ChromiumBrowser extends uk.co.mivotor.seospider.C.id1986286646 {

    private static final Logger LOG = LogManager.getLogger();

    public static final ChromiumBrowser INSTANCE = new ChromiumBrowser();

    private final boolean renderingSupported;

    private ChromiumBrowser() {
        super("Chromium");

        // Parsed from the running JVM's os.version property; only the Windows and macOS branches
        // compare it.
        var osVersion = new SoftwareVersion(System.getProperty("os.version"));
        boolean supportedOs;
        if(SystemUtils.IS_OS_WINDOWS) {
            // Windows version 6.3 or later
            supportedOs = !osVersion.id406866189(new SoftwareVersion("6.3"));
        } else if(SystemUtils.IS_OS_MAC) {
            // macOS 10.10 or later
            supportedOs = !osVersion.id406866189(new SoftwareVersion("10.10"));
        } else {
            // Any other OS counts as supported only if it is Linux, with no version check.
            supportedOs = SystemUtils.IS_OS_LINUX;
        }

        String osArch = System.getProperty("os.arch");
        // This is an exact string match, so values such as x86 or arm leave rendering unsupported.
        boolean isSupportedArch = List.of("amd64", "x86_64", "aarch64").contains(osArch);

        // Rendering needs both a supported OS version and a supported architecture
        var renderingSupported = supportedOs && isSupportedArch;

        if (renderingSupported) {
            LOG.info("Rendering supported on this platform");
        } else {
            // The supplier defers building the message until info logging is enabled.
            LOG.info(() -> String.format("Rendering not supported on this platform. Supported OS: %s. isSupportedArch: %s", supportedOs, isSupportedArch));
        }

        this.renderingSupported = renderingSupported;
    }

    public static String binaryPath(Path configDirectory) {
        // For example configDirectory/chrome/<Chromium version>/<binary name>.
        return INSTANCE.id(configDirectory).resolve(SfChrome.getChromiumBinaryName()).toString();
    }

    @Override
    public String id1986286646() {
        return "renderinit.lck";
    }

    @Override
    protected void id234677204(Path id) {
        SfChrome.extract(id.toFile());
    }

    @Override
    public Path id142006137(Path configDirectory) {
        return configDirectory.resolve("chrome");
    }

    @Override
    public List<Path> id185793919(Path configDirectory) {
        return List.of(configDirectory.resolve("chromium"));
    }

    @Override
    public Path id406866189(Path configDirectory) {
        // Placed inside the versioned directory, so each Chromium version has its own flag file.
        return id(configDirectory).resolve("browser-init-flag");
    }

    @Override
    public Path id(Path configDirectory) {
        return id142006137(configDirectory).resolve(SfChrome.getChromiumVersion());
    }

    @Override
    protected String id406866189() {
        // Picks the macOS menu key on a Mac and the generic key elsewhere; the inner call's result
        // is the second argument to the outer call.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("embeddedbrowser.user_disabled",
            uk.co.mivotor.seospider.w.id1986286646.id1986286646(SystemUtils.IS_OS_MAC ?
            "menu.path.embeddedbrowser.mac" :
            "menu.path.embeddedbrowser"));
    }

    @Override
    protected String id() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.notsupported.message");
    }

    @Override
    public boolean id142006137() {
        // Fixed in the constructor; it does not change while the process runs.
        return renderingSupported;
    }

    @Override
    public List<Pair<String, String>> id185793919() {
        return List.of(
            new Pair<>("debug.chrome_version", SfChrome.getChromiumVersion())
        );
    }

}
