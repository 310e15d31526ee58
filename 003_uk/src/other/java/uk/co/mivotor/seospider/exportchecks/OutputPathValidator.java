/*
 * Reports whether an output name is already taken and returns a message, or null when the name is
 * accepted. Instances come only from fromConfig, which copies its settings from the app context.
 * When either boolean flag is set, no check runs. For the gsheet export type it opens Drive for
 * the configured account and looks in the folder; for any other type it looks for the file in the
 * local output directory.
 */
package uk.co.mivotor.seospider.exportchecks;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.cli.SpiderApp;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.googledrive.AccountPersister;
import uk.co.mivotor.utils.googledrive.DriveAccountFetcher;
import uk.co.mivotor.utils.googledrive.GoogleServiceHolder;
import uk.co.mivotor.utils.googledrive.TokenScopes;

public final class OutputPathValidator implements StringValidator {

    private final String outputDirectory;
    private final String exportType;
    private final boolean cloudEnabled;
    private final boolean localEnabled;
    private final String accountName;
    private final String folderName;
    private final Path outputPath;

    private OutputPathValidator(String outputDirectory, String exportType, boolean useCloud, boolean useLocal,
                               String accountName, String folderName, Path outputPath) {
        super();

        this.outputDirectory = outputDirectory;
        this.exportType = exportType;
        this.cloudEnabled = useCloud;
        this.localEnabled = useLocal;
        this.accountName = accountName;
        this.folderName = folderName;
        this.outputPath = outputPath;
    }

    @Override
    public final String validate(String input) {
        String error = null;
        // With either flag set, the name is accepted without any lookup.
        if (this.cloudEnabled || this.localEnabled) {
            return null;
        }

        if ("gsheet".equalsIgnoreCase(this.exportType)) {
            AccountPersister persister = AccountPersister.forPath(this.outputPath).forAccount(this.accountName);
            Optional<Drive> drive = persister.withScopes(TokenScopes.driveScopes)
                    .map(GoogleServiceHolder::getDrive);
            // When no Drive service is available for the account with the Drive scopes, the
            // persister's own error message is returned and no name check is made.
            if (drive.isEmpty()) {
                error = persister.getErrorMessage();
            } else {
                error = this.existsOnDrive(drive.get(), input);
            }
        } else {
            // Joins the directory and the name with the platform separator. For example, out and
            // crawl.csv give out/crawl.csv on Unix.
            String candidate = this.outputDirectory + File.separator + input;
            if (FileUtils2.exists(candidate)) {
                error = input + " exists in output directory";
            }
        }

        return error;
    }

    public static OutputPathValidator fromConfig(SpiderApp context) {
        return new OutputPathValidator(
                context.getOutputDirectory(),
                context.getExportFormat(),
                context.isCrawlOptionSet(),
                context.usesAbsolutePaths(),
                context.getFileName(),
                context.getDataDirectory(),
                context.getLaunchConfig().getSpider().getExportConfig().getOutputPath());
    }

    /**
     * Looks for the name under the configured folder. A match gives a message that points to the
     * overwrite option. An IOException from the lookup becomes a generic account access message
     * instead of propagating.
     */
    private String existsOnDrive(Drive drive, String input) {
        String msg = null;
        try {
            if (DriveAccountFetcher.exists(drive, new File(this.folderName, input))) {
                msg = String.format("%s exists for account: %s. Consider using '--%s' option",
                        input, this.accountName, CliOptions.OVERWRITE.getLongOpt());
            }
        } catch (IOException e) {
            msg = String.format("Problem accessing account: %s.", this.accountName);
        }
        return msg;
    }
}
