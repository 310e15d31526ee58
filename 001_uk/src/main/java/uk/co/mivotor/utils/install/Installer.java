package uk.co.mivotor.utils.install;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.util.Pair;

public interface Installer {
    String getName();

    boolean isSupported();

    String getLockFileName();

    List<Path> getExtraPaths(Path libraryDir);

    void recordError(Throwable t);

    void install(Path workDir);

    Path getFlagFile(Path libraryDir);

    Path getInstallDir(Path libraryDir);

    Path getInstallBase(Path libraryDir);

    List<Pair<String, String>> getDebugInfo();

    boolean isReady(Path archive);

    default boolean isInstalled(Path libraryDir) {
        // Installed means only that the flag file exists; the install directory itself is not
        // looked at.
        Path markerFile = getFlagFile(libraryDir);
        return Files.exists(markerFile);
    }
}
