/*
 * Supplies the Node.js bundle through one shared installer that decides once, at construction,
 * whether the OS and CPU can run it. Paths build on each other: getInstallBase gives appData/node,
 * and getInstallDir adds the SfNode version. The flag file, node binary, npm CLI and lighthouse
 * paths all resolve inside that versioned directory. Extraction is delegated to SfNode, and the
 * static helpers go through INSTANCE so callers need no reference.
 */
package uk.co.mivotor.seospider.installer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import javafx.util.Pair;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.sfnode.SfNode;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class NodeInstaller extends BinaryInstaller {

    private static final Logger logger = LogManager.getLogger(NodeInstaller.class);

    /**
     * Built during class initialisation, so the OS and architecture checks in the constructor run
     * only once.
     */
    public static final NodeInstaller INSTANCE = new NodeInstaller();

    private final boolean supported;

    private NodeInstaller() {
        super("Node.js");

        final SoftwareVersion currentOsVersion = new SoftwareVersion(System.getProperty("os.version"));
        final boolean isSupportedOs;
        if(SystemUtils.IS_OS_WINDOWS) {
            // only Windows Server 2012 R2 or later is supported
            // Server 2012 R2 is represented as 6.3
            final SoftwareVersion WIN_REQUIRED_VERSION = new SoftwareVersion("6.3");
            // Supported unless isLowerBaseThan reports the os.version value as below 6.3.
            isSupportedOs = !currentOsVersion.isLowerBaseThan(WIN_REQUIRED_VERSION);
        } else if(SystemUtils.IS_OS_MAC) {
            final SoftwareVersion MAC_REQUIRED_VERSION = new SoftwareVersion("10.10");
            // macOS uses the same comparison with 10.10 as the minimum.
            isSupportedOs = !currentOsVersion.isLowerBaseThan(MAC_REQUIRED_VERSION);
        } else if(SystemUtils.IS_OS_LINUX) {
            // Linux is accepted at any version; only the architecture check below can reject it.
            isSupportedOs = true;
        } else {
            isSupportedOs = false;
        }

        final String arch = System.getProperty("os.arch");
        final List<String> supportedMachines = List.of("amd64", "x86_64", "aarch64");
        // An exact, case-sensitive match on os.arch, so a value such as x86 is rejected even on
        // Linux, which makes supported false.
        final boolean isSupportedArch = supportedMachines.contains(arch);

        supported = isSupportedOs && isSupportedArch;

        if (supported) {
            logger.info("Node supported on this platform");
        } else {
            logger.info("Node is not supported on this platform. isSupportedOs: {}. isSupportedArch: {}", isSupportedOs, isSupportedArch);
        }
    }

    /**
     * Get the path to the npm cli script
     */
    public static Path getNpmCliPath(final Path appData) {
        // Windows keeps node_modules directly in the node folder, while other systems keep it
        // under lib, e.g. appData/node/<version>/node/lib/node_modules/npm/bin/npm-cli.js.
        final String npmCliDirPath = SystemUtils.IS_OS_WINDOWS ? "node/node_modules/npm/bin/npm-cli.js" : "node/lib/node_modules/npm/bin/npm-cli.js";
        return INSTANCE.getInstallDir(appData).resolve(npmCliDirPath);
    }

    /**
     * Get the path to the node binary
     */
    public static Path getNodeBinaryPath(final Path appData) {
        return SfNode.getNodeBinaryName(INSTANCE.getInstallDir(appData));
    }

    /**
     * Get the path to lighthouse
     */
    public static Path getLighthousePath(final Path appData) {
        return SfNode.getLighthousePath(INSTANCE.getInstallDir(appData));
    }

    @Override
    protected final String getDisabledMessage() {
        throw new UnsupportedOperationException("User can't disable node.js");
    }

    @Override
    protected final String getUnsupportedMessage() {
        return Messages.translate("spider.lighthouse.notsupported.message");
    }

    @Override
    public final boolean isSupported() {
        return supported;
    }

    @Override
    public final List<Pair<String, String>> getDebugInfo() {
        // Both values are read from SfNode each time this is called.
        return List.of(
                new Pair<>("debug.node_version", SfNode.getNodeVersion()),
                new Pair<>("debug.lighthouse_version", SfNode.getLighthouseVersion())
        );
    }

    @Override
    protected final void extract(Path dir) throws IOException {
        // A failed extraction throws IOException, which install records as a failure.
        SfNode.extract(dir.toFile());
    }

    @Override
    public final Path getInstallBase(Path appData) {
        return appData.resolve("node");
    }

    @Override
    public final List<Path> getExtraPaths(Path appData) {
        return Collections.emptyList();
    }

    @Override
    public final Path getFlagFile(Path appData) {
        // The flag lives inside the versioned directory, so a new SfNode version has no flag yet
        // and install extracts into a fresh directory.
        return getInstallDir(appData).resolve("node-init-flag");
    }

    @Override
    public final Path getInstallDir(final Path appData) {
        // The SfNode version becomes a subfolder of appData/node, so each bundled version gets its
        // own directory.
        return getInstallBase(appData).resolve(SfNode.getVersion());
    }

    @Override
    public final String getLockFileName() {
        return "nodeinit.lck";
    }
}
