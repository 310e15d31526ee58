/*
 * Describes one export run as an immutable set of values assembled by ExportRequestBuilder and
 * read back through getters. fromArguments derives those values from command-line arguments: it
 * validates the output folder, optionally adds a timestamped subfolder, picks the export format,
 * builds the Google Drive folder path and prepares two NameConflictCheck instances from
 * FileNameChecker builders. create and createFull take the values directly from the caller
 * instead. The builder's setter names do not line up with the getters, so the constructor's field
 * mapping decides which argument each getter returns.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import seo.spider.reports.ReportVisitor;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.UiConfig;

import uk.co.mivotor.seospider.cli.validation.FileNameChecker;
import uk.co.mivotor.seospider.cli.validation.NameConflictCheck;
import uk.co.mivotor.seospider.cli.validation.ValidatorBuilder;
import uk.co.mivotor.seospider.exports.ExportFilenameToken;
import uk.co.mivotor.seospider.exports.ExportInfo;
import uk.co.mivotor.seospider.exports.FileNameTemplate;
import uk.co.mivotor.seospider.exports.HostFolderNames;
import uk.co.mivotor.seospider.scheduler.ListSource;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.export.ConsolidationWriters;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.google.service.GoogleDriveUtilities;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.utils.TimestampFolders;

public final class ScanJob {

    /**
     * Apart from visitor, name and format, this sets only a null data source and overwrite false;
     * every other builder value keeps its default.
     */
    public static ScanJob create(ReportVisitor reportVisitor, String reportName, FileType format, boolean compressed, boolean append) {
        final var exportRequest = new ExportRequestBuilder(reportVisitor, reportName, format)
                .setDataSource(null)
                .setOverwrite(false)
                .build();
        return exportRequest;
    }

    /**
     * compressed decides whether a ConsolidationWriters becomes the data source. Through
     * setOverwrite, setCompressed and the constructor's mapping, overwrite ends up in
     * isRecursive() and append ends up in isOverwrite().
     */
    public static ScanJob createFull(ReportVisitor reportVisitor, String reportName, FileType format, String sheetName, String folderName, String fileSuffix,
                                     boolean compressed, boolean overwrite, boolean append, String pattern) {
        final var exportRequest = new ExportRequestBuilder(reportVisitor, reportName, format)
                .setSheetName(sheetName)
                .setFolderName(folderName)
                .setFileSuffix(fileSuffix)
                .setDataSource(compressed ? new ConsolidationWriters() : null)
                .setOverwrite(overwrite)
                .setCompressed(append)
                .setPattern(pattern)
                .build();
        return exportRequest;
    }

    /**
     * Returns null for every input; fromArguments uses it as the path mapper when the file-name
     * pattern is not expanded per crawl.
     */
    static final NameConflictCheck EMPTY_HANDLER = s -> { return null; };

    static ScanJob fromArguments(FileExportHandler fileExportHandler
            , Path configPath
            , CliArguments cliArguments
            , UiConfig uiConfig) throws ConfigException {

        // Without the output-folder option, the working directory's absolute path is used, since
        // an empty File resolves against it.
        String initialLocation = cliArguments.getOptionValues(CliOptions.outputFolderOption)
                .map(List::getFirst)
                .orElse(new File("").getAbsolutePath());


        if (!FileUtils2.validateDirectory(initialLocation).isValid()) {
            throw new ConfigException("Directory does not exist: " + initialLocation);
        }

        // With the timestamped output option the exports go to a new timestamped folder inside the
        // output folder, as the multi-export does.
        final var reportName = hasDirectoryOption(cliArguments) ? TimestampFolders.nextFreeFolder(initialLocation) : initialLocation;
        // Only the timestamped folder is created here; the base folder was already checked above.
        if (hasDirectoryOption(cliArguments)) {
            FileUtils2.ensureDirectory(reportName);
        }
        final var exportFormat = parseExportFormat(cliArguments);
        // This Google Drive account value, null when the option is absent, becomes the builder's
        // sheetName and so getCrawlName().
        final var sheetName = cliArguments.getOptionValues(CliOptions.googleDriveAccountOption)
                .map(List::getFirst)
                .orElse(null);
        var path = buildBaseDirectory(cliArguments);
        // nextFreeFolder is called again here, this time choosing a timestamped name under the
        // Drive base path rather than under the local output folder.
        final var folderName = hasDirectoryOption(cliArguments)? TimestampFolders.nextFreeFolder(path) : path;
        // Recomputed from the same arguments, so it always equals the value of path without the
        // timestamped folder.
        final var fileSuffix = buildBaseDirectory(cliArguments);

        // The validator gets the local folder, extension and configPath, with the Drive account as
        // outputDir and the Drive folder as driveFolderId.
        final var spider = createSpiderBuilder(reportName
                , exportFormat.getExtension()
                , sheetName
                , folderName
                , configPath
                , cliArguments);

        final var filenamePattern = resolveProjectName(cliArguments, uiConfig);
        final NameConflictCheck resultHandler;
        // Because && binds tighter than ||, the empty handler is chosen in two cases. The first is
        // a load, resume or comparison option together with a pattern containing any token. The
        // second is a pattern with the CRAWLNAME token and no task name, even when no load option
        // is given.
        if ((cliArguments.hasOption(CliOptions.loadCrawlOption)
             || cliArguments.hasOption(CliOptions.resumeCrawlOption)
             || cliArguments.hasOption(CliOptions.crawlComparisonOption)
             || cliArguments.hasOption(CliOptions.projectCrawlComparisonOption))
                    && FileNameTemplate.containsAnyToken(filenamePattern)
                || FileNameTemplate.containsToken(filenamePattern, ExportFilenameToken.CRAWLNAME)
                       && SpiderContext.getFirstValue(cliArguments, CliOptions.taskNameOption).isEmpty()) {
            resultHandler = EMPTY_HANDLER;
        } else {
            // Same value as filenamePattern, read again from the same arguments.
            final var pattern = resolveProjectName(cliArguments, uiConfig);
            final var crawlUrl = cliArguments.getOptionValues(CliOptions.crawlOption)
                    .map(List::getFirst);
            // A crawl URL gives its host folder name. With no crawl URL, any list-source option
            // gives the lowercase LIST mode name, and otherwise the result is an empty string.
            final var hostFolder = crawlUrl.isPresent()
                                   ? HostFolderNames.toFolderName(crawlUrl.get())
                                   : Arrays.stream(ListSource.values())
                                           .anyMatch(x -> cliArguments.hasOption(x.getCliOption()))
                                             ? SpiderMode.LIST.getDevName().toLowerCase(Locale.ROOT)
                                             : "";
            final var taskName = SpiderContext.getFirstValue(cliArguments, CliOptions.taskNameOption);
            final var projectName = SpiderContext.getFirstValue(cliArguments, CliOptions.projectNameOption);
            // Captured once, so every name this handler expands uses the same time, however many
            // crawls it names.
            final var time = LocalDateTime.now(ZoneId.systemDefault());
            resultHandler = spider.nameTransform(crawlName -> FileNameTemplate.expandTemplate(pattern,
                                                                     new ExportInfo(crawlName, hostFolder, taskName, projectName, time)))
                    .build();
        }
        // Built from a fresh builder with identical settings but no nameTransform, so this handler
        // carries no template expansion.
        final var fallbackHandler = createSpiderBuilder(reportName
                , exportFormat.getExtension()
                , sheetName
                , folderName
                , configPath
                , cliArguments).build();

        // Attachments come from the email-attachments option only for CSV exports, and every other
        // format gets an empty list. skipEmpty sets overwrite, appendOutput sets compressed, and
        // the task and project names become prefix and suffix. The constructor stores these as
        // recursive, overwrite, userName and cookieFile.
        final var exportRequestBuilder =
                new ExportRequestBuilder(fileExportHandler, reportName, exportFormat)
                        .setSheetName(sheetName)
                        .setFolderName(folderName)
                        .setFileSuffix(fileSuffix)
                        .setPathMapper(resultHandler)
                        .setNameFilter(fallbackHandler)
                        .setDataSource(cliArguments.getOptionValues(CliOptions.consolidateSpreadsheetsOption)
                                               .map(x -> new ConsolidationWriters())
                                               .orElse(null))
                        .setAttachments(new AttachedFileCollector(parseExportFormat(cliArguments) == FileType.CSV
                                                                    ? cliArguments.getOptionValues(CliOptions.emailAttachmentsOption)
                                                                            .map(ArrayList::new)
                                                                            .orElseGet(ArrayList::new)
                                                                    : new ArrayList<>()))
                        .setOverwrite(cliArguments.getOptionValues(CliOptions.skipEmptyOption).isPresent())
                        .setCompressed(cliArguments.hasOption(CliOptions.appendOutputOption))
                        .setPattern(resolveProjectName(cliArguments, uiConfig))
                        .setPrefix(SpiderContext.getFirstValue(cliArguments, CliOptions.taskNameOption))
                        .setSuffix(SpiderContext.getFirstValue(cliArguments, CliOptions.projectNameOption));

        final var exportRequest = exportRequestBuilder.build();

        // Links the attachment collector made for this job back to the same handler the job
        // exports through.
        exportRequest.getSourceList().setSource(fileExportHandler);
        return exportRequest;
    }

    private final ReportVisitor config;
    private final String directory;
    private final FileType exportFormat;
    private final String crawlName;
    /**
     * In fromArguments this is the Drive base path, with a timestamped subfolder when that option
     * is set.
     */
    private final String exportDirectory;
    /**
     * In fromArguments this is the Drive base path without any timestamped subfolder.
     */
    private final String baseDirectory;
    private final NameConflictCheck resultHandler;
    private final NameConflictCheck fallbackHandler;
    private final ConsolidationWriters filter;
    private final AttachedFileCollector sourceList;
    private final boolean recursive;
    private final boolean overwrite;
    private final String projectName;
    private final String userName;
    private final String cookieFile;

    /**
     * Copies the builder's values under different names: reportName to directory, sheetName to
     * crawlName, folderName to exportDirectory, fileSuffix to baseDirectory, pathMapper to
     * resultHandler, nameFilter to fallbackHandler, dataSource to filter, attachments to
     * sourceList, overwrite to recursive, compressed to overwrite, pattern to projectName, prefix
     * to userName and suffix to cookieFile.
     */
    ScanJob(final ExportRequestBuilder builder) {
        config = builder.config;
        directory = builder.reportName;
        exportFormat = builder.format;
        crawlName = builder.sheetName;
        exportDirectory = builder.folderName;
        baseDirectory = builder.fileSuffix;
        resultHandler = builder.pathMapper;
        fallbackHandler = builder.nameFilter;
        filter = builder.dataSource;
        sourceList = builder.attachments;
        recursive = builder.overwrite;
        overwrite = builder.compressed;
        projectName = builder.pattern;
        userName = builder.prefix;
        cookieFile = builder.suffix;
    }

    public final ReportVisitor getConfig() {
        return config;
    }

    public final String getDirectory() {
        return directory;
    }

    public final FileType getExportFormat() {
        return exportFormat;
    }

    public final String getCrawlName() {
        return crawlName;
    }

    public final String getExportDirectory() {
        return exportDirectory;
    }

    public final String getBaseDirectory() {
        return baseDirectory;
    }

    public final NameConflictCheck getResultHandler() {
        return resultHandler;
    }

    public final NameConflictCheck getFallbackHandler() {
        return fallbackHandler;
    }

    /**
     * Null when the job was built without a consolidation writer, for example when the
     * consolidate-spreadsheets option is absent.
     */
    @Nullable
    public final ConsolidationWriters getFilter() {
        return filter;
    }

    public final AttachedFileCollector getSourceList() {
        return sourceList;
    }

    public final boolean isRecursive() {
        return recursive;
    }

    public final boolean isOverwrite() {
        return overwrite;
    }

    public final String getProjectName() {
        return projectName;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getCookieFile() {
        return cookieFile;
    }

    /**
     * For example, Drive folder "F" with project "p" and no task gives "F/p" on Unix.
     */
    private static String buildBaseDirectory(final CliArguments arguments) {
        // Takes the Drive folder, project name and task name in that order. Empty parts are
        // removed so no doubled separators appear, and if all three are empty the result is an
        // empty string.
        var tmpList = new ArrayList<>(List.of(GoogleDriveUtilities.getSpiderDriveFolderName(),
                                              SpiderContext.getFirstValue(arguments, CliOptions.projectNameOption),
                                              SpiderContext.getFirstValue(arguments, CliOptions.taskNameOption)));
        tmpList.removeIf(String::isEmpty);
        return String.join(File.separator, tmpList);
    }

    /**
     * The first value is lowercased before lookup, so "CSV" matches like "csv"; a missing option
     * or an unrecognised extension falls back to CSV.
     */
    private static FileType parseExportFormat(final CliArguments arguments) {
        return arguments.getOptionValues(CliOptions.exportFormatOption)
                .map(x -> x.getFirst().toLowerCase(Locale.ROOT))
                .flatMap(FileType::fromExtension)
                .orElse(FileType.CSV);
    }

    private static boolean hasDirectoryOption(final CliArguments arguments) {
        // fromArguments calls this three times, and each true result there leads to its own
        // nextFreeFolder or ensureDirectory call.
        return arguments.getOptionValues(CliOptions.timestampedOutputOption).isPresent();
    }

    private static String resolveProjectName(final CliArguments arguments, final UiConfig uiConfig) {
        // Returns the first value of the file-name pattern option, or the UI config's default
        // pattern when the option is absent.
        return arguments.getOptionValues(CliOptions.filenamePatternOption)
                .map(List::getFirst)
                .orElseGet(uiConfig::getDefaultFilenamePattern);
    }

    private static ValidatorBuilder createSpiderBuilder(final String folder
            , final String extension
            , final String fileName
            , final String suffix
            , final Path authDir
            , final CliArguments arguments) {
        // The timestamped-output option sets append and the append-output option sets checkDrive;
        // fileName goes to outputDir and suffix goes to driveFolderId.
        return FileNameChecker.builder(folder, extension, authDir)
                .overwrite(arguments.hasOption(CliOptions.overwriteOption))
                .append(arguments.hasOption(CliOptions.timestampedOutputOption))
                .checkDrive(arguments.hasOption(CliOptions.appendOutputOption))
                .outputDir(fileName)
                .driveFolderId(suffix);
    }
}
