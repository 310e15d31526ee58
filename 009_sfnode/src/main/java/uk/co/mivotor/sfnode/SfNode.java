package uk.co.mivotor.sfnode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.apache.commons.lang3.SystemUtils;

/**
 * This project provides a self-contained installation of Node.js
 * and the Lighthouse CLI. The zip file containing the binaries and all modules
 * is in the resources. It can be retrieved with the {@link #extract(File)} method.
 */
public final class SfNode {

    /**
     * Loaded once when the class initialises; a missing or unreadable properties file surfaces as
     * an initialisation error on first use of any member.
     */
    private static final Properties PROPERTIES = readVersionProperties();

    private SfNode() {
        // no instances
    }

    /**
     * Extracts node.zip to a target folder. This operation can be expensive, so it is recommended
     * to perform the extraction only once and cache the result, possibly also between restarts of the application.
     *
     */
    public static void extract(File target) throws IOException {
        Files.createDirectories(target.toPath());
        // The bundled zip is copied to a real file first because the zip file system needs a path,
        // not a resource stream.
        File tmp = File.createTempFile("node", ".zip");
        InputStream nodeResource = SfNode.class.getResourceAsStream("/node.zip");
        if (nodeResource == null) {
            throw new IOException("Unable to locate node.zip for extraction");
        }
        OutputStream tmpOut = new FileOutputStream(tmp);
        // Both streams are closed here even if the copy fails; the temporary file is then left
        // behind because the delete below is never reached.
        try (InputStream stream = nodeResource; OutputStream output = tmpOut) {
            nodeResource.transferTo(tmpOut);
        }
        Unzipper zipper = new Unzipper();
        // Existing files in the target are overwritten, but files not in the zip are never
        // removed.
        zipper.unzip(tmp, target);
        // Runs only after a successful unzip; a failed unzip leaves the temporary zip in place.
        Files.delete(tmp.toPath());
    }

    /**
     * @return The version of this (sf-node) project.
     */
    public static String getVersion() {
        return PROPERTIES.getProperty("project.version");
    }

    /**
     * @return The Node.js version provided by this project.
     */
    public static String getNodeVersion() {
        return PROPERTIES.getProperty("node.version");
    }

    /**
     * @return The Lighthouse version provided by this project.
     */
    public static String getLighthouseVersion() {
        return PROPERTIES.getProperty("lighthouse.version");
    }

    /**
     * @param versionedLibraryFolder The unzipped library folder.
     * @return The file path for node.exe on Windows or node on Linux/macOS.
     */
    public static Path getNodeBinaryName(Path versionedLibraryFolder) {
        // Windows is checked first; any other system besides macOS and Linux fails rather than
        // guessing a layout.
        if (SystemUtils.IS_OS_WINDOWS) {
            return versionedLibraryFolder.resolve(Paths.get("node", "node.exe"));
        } else if (SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_LINUX) {
            return versionedLibraryFolder.resolve(Paths.get("node", "bin", "node"));
        }
        throw new IllegalStateException("Unsupported operating system");
    }

    /**
     * @param nodeFolder The unzipped Node.js folder.
     * @return The file path to the main Lighthouse entry point (index.js).
     */
    public static Path getLighthousePath(Path nodeFolder) {
        // The path is resolved, not checked; the caller must make sure the file exists.
        return nodeFolder.resolve(Paths.get("node_modules", "lighthouse", "core", "index.js"));
    }

    private static Properties readVersionProperties() {
        Properties props = new Properties();
        InputStream versionStream = SfNode.class.getResourceAsStream("/node-build.properties");
        try (InputStream stream = versionStream) {
            // A null stream from a missing resource fails here, not on the lookup above.
            props.load(versionStream);
            return props;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

}
