/*
 * Collects settings for a FileNameChecker. The name, format and folder are fixed at construction,
 * and the other settings are set by chained calls that each return this. build hands the builder
 * itself to the checker's constructor, which copies every field. The flags default to false and
 * the strings to null, so an unconfigured builder checks the local directory, unless the format is
 * gsheet.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.nio.file.Path;
import java.util.function.UnaryOperator;

/** Used to build a configured instance of the appropriate {@link NameConflictCheck}. */
public final class ValidatorBuilder {

    final String name;
    final String format;

    boolean overwrite;
    boolean append;
    boolean checkDrive;
    String outputDir;
    String driveFolderId;
    /**
     * The identity default means names are checked unchanged when no transform is set.
     */
    UnaryOperator<String> nameTransform = UnaryOperator.identity();
    final Path folder;

    ValidatorBuilder(String name, String format, Path folder) {
        this.name = name;
        this.format = format;
        this.folder = folder;
    }

    /**
     * Each build reads the current field values, so later setter calls do not change checkers that
     * were already built.
     */
    public final FileNameChecker build() {
        return new FileNameChecker(this);
    }

    public final ValidatorBuilder overwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return this;
    }

    public final ValidatorBuilder append(boolean append) {
        this.append = append;
        return this;
    }

    public final ValidatorBuilder checkDrive(boolean checkDrive) {
        this.checkDrive = checkDrive;
        return this;
    }

    public final ValidatorBuilder nameTransform(UnaryOperator<String> nameTransform) {
        this.nameTransform = nameTransform;
        return this;
    }

    public final ValidatorBuilder outputDir(String outputDir) {
        this.outputDir = outputDir;
        return this;
    }

    public final ValidatorBuilder driveFolderId(String driveFolderId) {
        this.driveFolderId = driveFolderId;
        return this;
    }

}
