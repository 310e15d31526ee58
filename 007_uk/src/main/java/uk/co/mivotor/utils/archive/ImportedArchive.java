package uk.co.mivotor.utils.archive;

import java.nio.file.Path;

/**
 * A project archive opened by its {@link ImportTarget}: the name the project is imported under and
 * the folder that now holds its files.
 *
 * @param name the name of the imported project
 * @param path the folder holding the imported project's files
 */
public record ImportedArchive(String name, Path path) {
}
