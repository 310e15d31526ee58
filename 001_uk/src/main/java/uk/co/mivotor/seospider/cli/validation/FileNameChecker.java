/*
 * Checks an output name for conflicts. The name is split at its last dot, the base part is passed
 * through the configured transform, and the extension is re-attached. Unless overwrite, append or
 * checkDrive is set, the result is looked up either in a Google Drive folder when the format is
 * gsheet, or in the local output directory. A null result means no conflict, and every field is
 * copied from a ValidatorBuilder.
 */
package uk.co.mivotor.seospider.cli.validation;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.google.service.GoogleDriveUtilities;
import uk.co.mivotor.utils.s.a.DriveConnection;
import uk.co.mivotor.utils.s.a.GoogleDriveConnector;
import uk.co.mivotor.utils.s.a.GoogleScopes;

/** Checks that an output file name does not collide with an existing artefact. */
public final class FileNameChecker implements NameConflictCheck {

    private final String outputDir;
    private final String exportFormat;

    private final boolean overwrite;
    private final boolean appendMode;
    private final boolean checkDrive;

    private final String accountName;
    private final String rootFolder;
    private final Path folder;
    private final UnaryOperator<String> nameTransform;

    /**
     * The builder's name becomes the local output directory here, and its outputDir becomes the
     * Drive account name.
     */
    FileNameChecker(ValidatorBuilder builder) {
        this.outputDir = builder.name;
        this.exportFormat = builder.format;
        this.overwrite = builder.overwrite;
        this.appendMode = builder.append;
        this.checkDrive = builder.checkDrive;
        this.accountName = builder.outputDir;
        this.rootFolder = builder.driveFolderId;
        this.folder = builder.folder;
        this.nameTransform = builder.nameTransform;
    }

    public static ValidatorBuilder builder(String name, String format, Path folder) {
        return new ValidatorBuilder(name, format, folder);
    }

    @Override
    public final String check(String argument) {
        // For "Report.v2.csv" the base is "Report.v2" and the extension ".csv". A name with no dot
        // is transformed whole with an empty extension.
        int pos = argument.lastIndexOf('.');
        String nameWithoutSeparator = pos < 0 ? argument : argument.substring(0, pos);
        String extension = pos < 0 ? "" : argument.substring(pos);
        String transformedName = nameTransform.apply(nameWithoutSeparator) + extension;
        String error = null;
        // If any one of the three flags is set, the lookup is skipped entirely and null is
        // returned.
        if (!overwrite && !appendMode && !checkDrive) {
            // The format is compared ignoring case, so "GSHEET" also selects the Drive lookup.
            if ("gsheet".equalsIgnoreCase(exportFormat)) {
                GoogleDriveConnector account = GoogleDriveConnector.forPath(folder).withAccountName(accountName);
                Optional<Drive> drive = account.connect(GoogleScopes.DRIVE_SCOPES).map(DriveConnection::getDrive);
                // When no Drive connection is made, the connector's own error message is returned
                // instead of a lookup result.
                if (drive.isEmpty()) {
                    error = account.getErrorMessage();
                } else {
                    error = findExisting(drive.get(), transformedName);
                }
            } else {
                // Only the existence of the joined path is checked, using the platform separator.
                String filePath = outputDir + File.separator + transformedName;
                if (FileUtils2.fileExists(filePath)) {
                    error = transformedName + " exists in output directory " + outputDir;
                }
            }
        }
        return error;
    }

    /**
     * Looks for a spreadsheet with the transformed name under rootFolder. If rootFolder is null,
     * the File is just the name, by java.io.File's rule for a null parent. An IOException becomes
     * an access message instead of propagating.
     */
    private String findExisting(Drive service, String transformedName) {
        String existingFileMessage = null;
        try {
            if (GoogleDriveUtilities.getExistingSpreadsheetId(service, new File(rootFolder, transformedName)).isPresent()) {
                existingFileMessage = String.format(
                    "%s exists for account: %s. Consider using '--%s' option",
                    transformedName, accountName, CliOptions.overwriteOption.getLongOpt());
            }
        } catch (IOException e) {
            existingFileMessage = String.format("Problem accessing account: %s.", accountName);
        }
        return existingFileMessage;
    }

}
