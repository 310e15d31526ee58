/*
 * Decides once, when the single shared instance is built, whether Node.js can run on this OS and
 * CPU. It also supplies the paths the base installer uses to extract and find it. Files live under
 * appSettingsDir/node/<bundled version>, with the marker node-init-flag inside that versioned
 * folder, so a new bundled version has no marker and is extracted afresh.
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

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.sfnode.SfNode;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class NodeInstaller extends BinaryInstaller
{
    private static final Logger logger = LogManager.getLogger(NodeInstaller.class);
    /**
     * The static path helpers below go through this instance, so the platform check runs when the
     * class is first initialised.
     */
    public static final NodeInstaller INSTANCE = new NodeInstaller();
    private final boolean supported;

    private NodeInstaller()
    {
        super("Node.js");

        // Supported on:
        // - Windows 6.3 and later
        // - macOS 10.10 and later
        // - Linux (any version)
        SoftwareVersion osVersion = new SoftwareVersion(System.getProperty("os.version"));
        boolean isSupportedOs;
        // Windows must report at least 6.3 and macOS at least 10.10, so Windows with os.version
        // 6.1 is refused. Any OS other than Windows, macOS and Linux is refused.
        if (SystemUtils.IS_OS_WINDOWS)
            isSupportedOs = !osVersion.isOlderThan(new SoftwareVersion("6.3"));
        else if (SystemUtils.IS_OS_MAC)
            isSupportedOs = !osVersion.isOlderThan(new SoftwareVersion("10.10"));
        else
            isSupportedOs = SystemUtils.IS_OS_LINUX;

        String osArch = System.getProperty("os.arch");
        // Uses an exact string match on os.arch, so a 32-bit value such as x86 makes the platform
        // unsupported even on a supported OS.
        boolean isSupportedArch = List.of("amd64", "x86_64", "aarch64").contains(osArch);

        boolean supported = isSupportedOs && isSupportedArch;
        if (supported)
            logger.info("Node supported on this platform");
        else
            logger.info("Node is not supported on this platform. isSupportedOs: {}. isSupportedArch: {}", isSupportedOs, isSupportedArch);
        // isLibraryEnabled returns this value, so on an unsupported platform cleanUp skips
        // extraction entirely.
        this.supported = supported;
    }

    public static Path getNodeBinary(Path appSettingsDir)
    {
        // Resolves inside the versioned library folder, the same folder extract fills.
        return SfNode.getNodeBinaryName(INSTANCE.getLibraryDir(appSettingsDir));
    }

    public static Path getLighthousePath(Path appSettingsDir)
    {
        return SfNode.getLighthousePath(INSTANCE.getLibraryDir(appSettingsDir));
    }

    @Override
    public Path getTempDir(Path appSettingsDir)
    {
        return appSettingsDir.resolve("node");
    }

    @Override
    public List<Path> listFiles(Path appSettingsDir)
    {
        return Collections.emptyList();
    }

    @Override
    public Path getMarkerFile(Path appSettingsDir)
    {
        return getLibraryDir(appSettingsDir).resolve("node-init-flag");
    }

    @Override
    public Path getLibraryDir(Path appSettingsDir)
    {
        return getTempDir(appSettingsDir)
                .resolve(SfNode.getVersion());
    }

    @Override
    public String getArchiveName()
    {
        return "nodeinit.lck";
    }

    @Override
    public boolean isLibraryEnabled()
    {
        return supported;
    }

    @Override
    public List<Pair<String, String>> getEntries()
    {
        return List.of(
                new Pair<>("debug.node_version", SfNode.getNodeVersion()),
                new Pair<>("debug.lighthouse_version", SfNode.getLighthouseVersion())
        );
    }

    @Override
    protected void extract(Path installDir) throws IOException
    {
        SfNode.extract(installDir.toFile());
    }

    @Override
    protected String disabledMessage()
    {
        // Throws instead of returning text, since its message says the user cannot disable
        // Node.js.
        throw new UnsupportedOperationException("User can't disable node.js");
    }

    @Override
    protected String notSupportedMessage()
    {
        return Messages.get("spider.lighthouse.notsupported.message");
    }

}
