package uk.co.mivotor.utils.library;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.util.Pair;

public interface LibraryFiles {
    String getName();

    boolean isLibraryEnabled();

    String getArchiveName();

    List<Path> listFiles(Path libraryDir);

    void handleError(Throwable t);

    void cleanUp(Path workDir);

    Path getMarkerFile(Path libraryDir);

    Path getLibraryDir(Path libraryDir);

    Path getTempDir(Path libraryDir);

    List<Pair<String, String>> getEntries();

    boolean hasCompleted(Path archive);

    default boolean libraryExists(Path libraryDir) {
        Path markerFile = getMarkerFile(libraryDir);
        return Files.exists(markerFile);
    }
}
