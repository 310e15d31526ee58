/*
 * Presents the JavaFX dialogs that pick where an export is written and remembers the pick in
 * exportTarget. Each choose method replaces exportTarget, setting it to null when the dialog is
 * dismissed. The cancel action installed by createSaveTask later reads exportTarget and fileDialog
 * to store the last directory and extension, then opens the result locally or in Google Drive.
 * That action therefore assumes a choose method has already set exportTarget. saveToDrive turns
 * the chosen file or folder into a Drive link and opens it in the browser.
 */
package seo.spider.ui;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.scene.control.ChoiceDialog;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.reports.CrawlSettings;
import seo.spider.reports.SeoElementFilterInfo;
import seo.spider.reports.SerpSummaryReport;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.filter.FileFilters;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.app.ProductInfo;
import uk.co.mivotor.utils.ui.ChooserHelper;
import uk.co.mivotor.utils.ui.dialogs.common.InfoDialog;
import uk.co.mivotor.utils.ui.dialogs.choosers.ExportChooser;
import uk.co.mivotor.utils.ui.dialogs.choosers.ExportRequest;
import uk.co.mivotor.utils.ui.dialogs.choosers.ExportRequests;
import uk.co.mivotor.utils.ui.dialogs.choosers.FolderChooser;
import uk.co.mivotor.utils.ui.style.labels.LabelStyler;
import uk.co.mivotor.utils.savelocation.SaveLocationData;
import uk.co.mivotor.utils.savelocation.SaveLocationType;
import uk.co.mivotor.utils.googledrive.AccountPersister;
import uk.co.mivotor.utils.googledrive.DriveAccountFetcher;
import uk.co.mivotor.utils.googledrive.GoogleServiceHolder;
import uk.co.mivotor.utils.googledrive.TokenScopes;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.DriveAccounts;
import uk.co.mivotor.utils.utils.FileOpener;

public class ExportLocationChooser extends AbstractExportChooser {

    private static final Logger logger = LogManager.getLogger(ExportLocationChooser.class);

    /**
     * Export settings taken from the results config; they supply defaults and the filename
     * template, and they receive the last directory and extension.
     */
    private ExportSettings settings;
    private Supplier<Window> windowSupplier;
    /**
     * Rebuilt by configureChooser on every showFileDialog call.
     */
    private ExportRequest chooser;
    /**
     * Assigned only by chooseSaveFile and chooseFolderWithFilter; the cancel action opens output
     * only when this dialog reports it was confirmed.
     */
    private ExportChooser fileDialog;
    /**
     * Most recent chosen location, or null after a dismissed dialog.
     */
    private SaveLocationData exportTarget;

    public ExportLocationChooser(
            final Supplier<Window> windowSupplier,
            final ResultsManager results
    ) {
        super(results);
        settings = results.getConfig().getExportConfig().getSettings();
        this.windowSupplier = windowSupplier;
        chooser = null;
        fileDialog = null;
    }

    @Override
    public final void writeOverviewSummary(
            final List<String> data,
            final String fileName,
            final CrawlStorageType storageType
    ) {
        // Always throws, so callers must not request the overview summary through this chooser.
        throw new IllegalStateException("Overview summary report is not supported by the UI");
    }

    @Override
    protected final Optional<SaveLocationData> chooseSaveFile(
            final String initialName
    ) {
        // The four export formats, offered in this order.
        final ExtensionFilter[] exportFilters = {
                FileFilters.csvFiles(),
                FileFilters.oldExcelFiles(),
                FileFilters.excelWorkbookFiles(),
                FileFilters.googleSheetFiles()
        };

        // File-mode chooser whose Drive account comes from the API access config.
        fileDialog = new ExportChooser(
                SaveLocationType.FILE,
                initialName,
                FXCollections.observableArrayList(exportFilters),
                settings.getDefaults().getDirectory(),
                settings.getFilenameTemplate(),
                results.getConfig().getApiAccessConfig().getDriveAccountName()
        );
        // A dismissed dialog leaves exportTarget null and the result empty.
        exportTarget = fileDialog.choose(windowSupplier.get(), false).orElse(null);
        return Optional.ofNullable(exportTarget);
    }


    @Override
    protected final Optional<SaveLocationData> chooseFile(
            final String initialName
    ) {
        // Only the sitemap filter is offered; the chosen file is wrapped as a FILE location.
        final Optional<File> file = showFileDialog(initialName, FileFilters.sitemapFiles());
        this.exportTarget = file.isPresent() ? SaveLocationData.of(file.get(), SaveLocationType.FILE).build() : null;
        return Optional.ofNullable(this.exportTarget);
    }

    @Override
    protected final CrawlSettings createSaveTask(
    ) {
        // Everything that uses the chosen location runs inside the cancel action on this listener.
        final ReportProgressListener listener = new ReportProgressListener(windowSupplier.get());
        listener.setCancelAction(
                () -> {
                    // Dialogs are hidden first; the steps below read exportTarget, so a choose
                    // method must have set it.
                    hideDialogs();
                    String path = "";
                    final File local = exportTarget.getFile();
                    // A directory is remembered as-is and a file by its parent, e.g.
                    // /exports/report.csv stores /exports; a bare name with no parent leaves path
                    // empty and the last directory unchanged.
                    if (local != null) {
                        if (local.isDirectory()) {
                            path = local.getPath();
                        } else if (local.getParent() != null) {
                            path = local.getParent();
                        }
                    }
                    if (!path.isEmpty()) {
                        settings.setLastDirectory(path);
                    }
                    // The extension is stored only when the location has one.
                    exportTarget.getExtension()
                            .ifPresent(settings::setLastExtension);

                    // Output is opened only after a confirmed ExportChooser dialog; fileDialog
                    // stays null until one of those methods has run.
                    final boolean wasConfirmed = fileDialog != null && fileDialog.wasConfirmed();
                    if (wasConfirmed) {
                        // Local results open with the system handler. For a Google Sheet, the
                        // stored account is looked up and authorized with the Drive scopes. If
                        // authorization yields no Drive service, nothing is opened. A missing
                        // account name on the target throws NoSuchElementException.
                        if (exportTarget.isLocal()) {
                            FileOpener.open(exportTarget.getFile());
                        } else if (exportTarget.isGsheet()) {
                            final Optional<Drive> drive = AccountPersister
                                    .lookup(results.getConfig().getApiAccessConfig().getDriveAccountName())
                                    .forName(exportTarget.getGoogleDriveAccountName().orElseThrow())
                                    .authorize(TokenScopes.driveScopes)
                                    .map(GoogleServiceHolder::getDrive)
                                    ;
                            drive.ifPresent(this::saveToDrive);
                        }
                    }
                }
        );
        return listener;
    }

    /**
     * The suggested name is name + "." + extension, e.g. "report" and "csv" give "report.csv".
     */
    @Override
    protected final Optional<SaveLocationData> chooseFileWithFilter(
            final String name,
            final String extension,
            final ExtensionFilter filter
    ) {
        final Optional<File> file = showFileDialog(name + "." + extension, filter);
        this.exportTarget = file.isPresent() ? SaveLocationData.of(file.get(), SaveLocationType.FILE).build() : null;
        return Optional.ofNullable(this.exportTarget);
    }

    @Override
    protected final Optional<SaveLocationData> chooseFolder(
            final String initial
    ) {
        // The chosen directory is wrapped as a FOLDER location.
        final FolderChooser fileChooser = FolderChooser.create();
        fileChooser.setTitle(Messages.get("export.choosedirectory.title"));
        ChooserHelper.configure(fileChooser,settings.getFilenameTemplate());
        final Optional<File> file = fileChooser.show(windowSupplier.get());
        this.exportTarget = file.isPresent() ? SaveLocationData.of(file.get(), SaveLocationType.FOLDER).build() : null;
        return Optional.ofNullable(this.exportTarget);
    }

    @Override
    protected final Optional<SaveLocationData> chooseFolderWithFilter(
            final String suggestedName
    ) {
        final ExtensionFilter[] exportFilters = {
                FileFilters.csvFiles(),
                FileFilters.oldExcelFiles(),
                FileFilters.excelWorkbookFiles(),
                FileFilters.googleSheetFiles()};
        // Unlike chooseSaveFile, the Drive account here comes from the DriveAccounts singleton.
        fileDialog = new ExportChooser(
                SaveLocationType.FOLDER,
                suggestedName,
                FXCollections.observableArrayList(exportFilters),
                settings.getDefaults().getDirectory(),
                settings.getFilenameTemplate(),
                DriveAccounts.getInstance().getAccountName()
        );
        exportTarget = fileDialog.choose(windowSupplier.get(), true).orElse(null);
        // A consolidation target, when present, is passed straight to saveToDrive, which opens its
        // Drive link immediately.
        if (exportTarget != null) {
            exportTarget.getConsolidationTarget()
                    .ifPresent(this::saveToDrive);
        }
        return Optional.ofNullable(this.exportTarget);
    }

    @Override
    protected final void showExportInfo(
            final String exportInfo
    ) {
        InfoDialog.show(
                windowSupplier.get(),
                Messages.get("export.info.title"),
                exportInfo
        );
    }

    @Override
    protected final SeoElementFilterInfo selectSerpFilter(
    ) {

        logger.info("Asking user to selected a SERP data filter");
        // At least one filter is required, because the first is preselected; an empty list makes
        // get(0) throw IndexOutOfBoundsException.
        final List<SeoElementFilterInfo> filters = SerpSummaryReport.buildColumns(results);
        final List<String> filterNames = filters.stream()
                .map(SeoElementFilterInfo::getFilterDisplayName)
                .collect(Collectors.toList());
        final ChoiceDialog<String> dialog = new ChoiceDialog<>(filters.get(0)
                .getFilterDisplayName(),
                filterNames
        );
        dialog.initOwner(windowSupplier.get());
        dialog.setTitle(ProductInfo.getInstance().getAppName());
        dialog.setHeaderText(Messages.get("export.serp.header"));
        dialog.getDialogPane().setStyle(LabelStyler.style());

        final Optional<String> result = dialog.showAndWait();
        if (result.isPresent()) {
            final String userInput = result.get();

            SeoElementFilterInfo selectedFilter = null;
            // Matched by display name; with duplicate names the first wins, and an unmatched name
            // returns null.
            for (final SeoElementFilterInfo filter : filters) {
                if (userInput.equals(filter.getFilterDisplayName())) {
                    selectedFilter = filter;
                    break;
                }
            }

            logger.info("Data filter selected {}", selectedFilter);
            return selectedFilter;
        } else {
            logger.info("User cancelled instead of choosing a SERP data filter");
            // Cancelling the dialog also returns null, the same as an unmatched name.
            return null;
        }
    }

    /**
     * Creates a fresh request each time that holds exactly one filter, which is also the selected
     * one.
     */
    private void configureChooser(
            final String filename,
            final ExtensionFilter filter
    ) {
        chooser = ExportRequests.create();
        chooser.setTitle(filename);

        chooser.getFilters().clear();
        chooser.getFilters().add(filter);

        chooser.setSelectedFilter(filter);

        ChooserHelper.apply(chooser, settings.getFilenameTemplate());
    }

    private Optional<File> showFileDialog(
            final String name,
            final ExtensionFilter type
    ) {
        configureChooser(name, type);
        final Optional<File> file = chooser.show(windowSupplier.get());
        return file;
    }

    private void saveToDrive(
            final Drive drive
    ) {
        try {
            Optional<String> link;
            // The lookup depends on whether the location is a folder or a file; any other type
            // throws MatchException.
            switch (exportTarget.getSaveLocationType()) {
                case FOLDER -> link = DriveAccountFetcher.fetchFolder(drive, exportTarget.getFile());
                case FILE -> link = DriveAccountFetcher.fetchFile(drive, exportTarget.getFile());
                default -> throw new MatchException(null, null);
            }
            // Opens the link only when one is found; an IOException is logged as a warning and not
            // rethrown.
            link.ifPresent(BrowserLauncher::open);
        } catch (final IOException ex) {
            logger.warn("Failed to open save location in Google Drive", ex);
        }
    }

}
