/*
 * Reports whether an output file would collide with one already present, either in a local output
 * directory or in a Drive folder for a given account. The factory method copies the settings from
 * an export configuration, and each call to check picks the destination from the output type. A
 * null result means no problem; otherwise the string is a message for the user.
 */
package uk.co.mivotor.seospider.e.d;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

import uk.co.mivotor.seospider.e.CliOptions;
import uk.co.mivotor.seospider.e.ExportConfig;
import uk.co.mivotor.utils.r.a.DriveFiles;
import uk.co.mivotor.utils.r.a.DriveHolder;
import uk.co.mivotor.utils.r.a.DriveKeys;
import uk.co.mivotor.utils.r.a.DriveService;
import uk.co.mivotor.utils.y.FileUtils;

/**
 * Checks file existence in local directory or google drive
 */
public final class FileExistenceChecker implements FileChecker {

    private final String outputDir;
    private final String outputType;
    private final boolean localOutput;
    private final boolean driveOutput;
    private final String accountName;
    private final String driveFolder;
    private final Path credentialsPath;

    private FileExistenceChecker(final String outputDir,
                                 final String outputType,
                                 final boolean localOutput,
                                 final boolean driveOutput,
                                 final String accountName,
                                 final String driveFolder,
                                 final Path credentialsPath) {
        this.outputDir = outputDir;
        this.outputType = outputType;
        this.localOutput = localOutput;
        this.driveOutput = driveOutput;
        this.accountName = accountName;
        this.driveFolder = driveFolder;
        this.credentialsPath = credentialsPath;
    }

    @Override
    public String check(final String fileName) {
        String result = null;

        // Existing files are only reported when neither flag is set
        if (!localOutput && !driveOutput) {
            // Only the gsheet output type, in any letter case, is looked up on Drive; every other
            // type is checked as a local path.
            if ("gsheet".equalsIgnoreCase(outputType)) {
                // A Drive service is built from the stored credentials on each call, and if no
                // Drive handle is available, its error message becomes the result.
                final DriveService driveService = DriveService.fromCredentials(credentialsPath).forAccount(accountName);
                final Optional<Drive> driveOptional = driveService.getDrive(DriveKeys.DRIVE_KEY).map(DriveHolder::getDrive);

                if (driveOptional.isEmpty()) {
                    result = driveService.getErrorMessage();
                } else {
                    result = existsInDrive(driveOptional.get(), fileName);
                }
            } else {
                // The path is the output directory and file name joined by the platform separator;
                // for example, out and crawl.seospider give out/crawl.seospider on Unix.
                if (FileUtils.exists(outputDir + File.separator + fileName)) {
                    result = fileName + " exists in output directory";
                }
            }
        }
        return result;
    }

    /**
     * Reads every setting at once, including the credentials store path, which is resolved here
     * rather than when check runs.
     */
    public static FileExistenceChecker create(final ExportConfig exportConfig) {
        return new FileExistenceChecker(
                exportConfig.getOutputDir(),
                exportConfig.getOutputType(),
                exportConfig.isLocalOutput(),
                exportConfig.isDriveOutput(),
                exportConfig.getAccountName(),
                exportConfig.getDriveFolder(),
                exportConfig.getDrive().getCredentials().getStore().getPath());
    }

    private String existsInDrive(final Drive drive, final String fileName) {
        String result = null;
        try {
            // The Drive path is the folder and file name combined as a File; an IO failure is
            // reported as an access problem instead of being thrown.
            if (DriveFiles.exists(drive, new File(driveFolder, fileName))) {
                result = String.format("%s exists for account: %s. Consider using '--%s' option", fileName, accountName, CliOptions.DRIVE_ACCOUNT.getLongOpt());
            }
        } catch (final IOException e) {
            result = String.format("Problem accessing account: %s.", accountName);
        }
        return result;
    }
}
