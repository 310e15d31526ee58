/*
 * Runs the desktop dialogs behind an export. Each resolve method shows a chooser, turns the pick
 * into a SaveLocation, stores it in currentFile and returns it, or returns empty when the user
 * cancels. Default and typed file names pass through the display config's filename pattern via
 * FileNameTemplate. The progress dialog from getReportVisitor has a cancel handler that reads
 * currentFile, so a resolve call must have produced a location first. That handler saves the
 * chosen folder and format back into the display config and can open the result. getElementFilter
 * lets the user pick one SERP data filter. exportReport is not supported here.
 */
package seo.spider.ui;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import javafx.scene.control.ChoiceDialog;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.reports.ElementFilterInfo;
import seo.spider.reports.SerpSummaryReport;
import seo.spider.reports.ReportVisitor;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.filters.FileFilters;
import uk.co.mivotor.seospider.exports.ExportInfo;
import uk.co.mivotor.seospider.exports.FileNameTemplate;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.ui.dialogs.alerts.InfoAlert;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.bg.filedialog.FileDialog;
import uk.co.mivotor.utils.bg.filedialog.FileDialogFactory;
import uk.co.mivotor.utils.bg.filedialog.SaveLocationChooser;
import uk.co.mivotor.utils.bg.fx.controls.AppStyles;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.savelocation.SaveLocationType;
import uk.co.mivotor.utils.savelocation.SaveTargets;
import uk.co.mivotor.utils.urls.UrlUtils;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Shares currentFile and fileChooserDialog between the resolve methods that write them and the
 * cancel handler that reads them.
 */
public class SerpExportState extends AbstractBulkExporter {

    private static final Logger LOG = LogManager.getLogger(SerpExportState.class);
    /**
     * Display config, read once in the constructor. It supplies the saved export format, the last
     * folder name and the filename pattern, and the cancel handler writes the folder and format
     * back.
     */
    private UiConfig exportSettings;
    private Supplier<Window> windowSupplier;

    /**
     * Rebuilt by prepareChooser before each chooseFile call; null until the first one.
     */
    private FileChooserWrapper directoryChooser;
    private SaveLocationChooser fileChooserDialog;
    /**
     * Last chosen location, or null after a cancelled dialog. The cancel handler dereferences it
     * without a check.
     */
    private SaveLocation currentFile;

    public SerpExportState(final Supplier<Window> windowSupplier, final CrawlSessionResults crawlSession) {
        super(crawlSession);
        this.exportSettings = crawlSession.getSpiderConfig().getExcludeConfig().getDisplayConfig();
        this.windowSupplier = windowSupplier;
        this.directoryChooser = null;
        this.fileChooserDialog = null;
    }

    @Override
    public final void exportReport(final List<String> exportPaths, final String baseName, final DiffType diffType) {
        // Always throws; this UI only exports through the resolve methods.
        throw new IllegalStateException("Overview summary report is not supported by the UI");
    }

    @Override
    protected final Optional<SaveLocation> resolveLocation(String defaultName) {
        // File chooser rooted at the crawl's internal-URL directory. The default name comes from
        // the template, the filter and initial name from saved settings, and the name mapper
        // expands the template on whatever name the user types.
        fileChooserDialog = SaveLocationChooser.create(
            SaveTargets.create(crawlSession.getSpiderConfig().getInternalUrlSettings().getDirectory()),
            SaveLocationType.FILE,
            defaultFileName(defaultName),
            FileType.getAll())
            .setFilter(exportSettings.getExportFormat())
            .setInitialName(exportSettings.getName())
            .setNameMapper(this.buildNameFormatter(defaultName))
            .setPrefix(Messages.translate("exports.filename_pattern.save_dialog_tip"))
            .build();
        // A cancelled dialog yields null here, which becomes an empty Optional below.
        currentFile = fileChooserDialog.show(windowSupplier.get(), false).orElse(null);
        return Optional.ofNullable(currentFile);
    }

    @Override
    protected final boolean isOverwriteEnabled() {
        // Overwriting existing targets is reported as disabled for these exports.
        return false;
    }

    @Override
    protected final Optional<SaveLocation> resolveCrawlLocation(final String defaultName) {
        // Same template-aware file pick as archives, limited to the sitemap filter and with no
        // extension appended.
        currentFile = chooseFile(defaultFileName(defaultName), FileFilters.sitemapFilter(), defaultName)
            .map(file -> SaveLocation.builder(file, SaveLocationType.FILE).build())
            .orElse(null);
        return Optional.ofNullable(currentFile);
    }

    @Override
    protected final Optional<SaveLocation> resolveCliDirectory(final String upperDirectory) {
        // Uses a plain save dialog to pick a folder. It is seeded with a translated title as the
        // file name and starts from the last saved folder name.
        final FileDialog fileDialog = FileDialogFactory.create();
        fileDialog.setInitialFileName(Messages.translate("export.choosedirectory.title"));
        DirectoryPreferences.applyInitialDirectory(fileDialog, exportSettings.getName());
        currentFile = fileDialog.showSaveDialog(windowSupplier.get())
                .map(file -> SaveLocation.builder(file, SaveLocationType.FOLDER).build())
                .orElse(null);
        return Optional.ofNullable(currentFile);
    }

    @Override
    protected final Optional<SaveLocation> resolveBulkDirectory(String defaultName) {
        // Folder chooser rooted at the product directory instead of the crawl directory.
        fileChooserDialog = SaveLocationChooser.create(
            SaveTargets.create(AppDirs.getInstance().getProductDir()),
            SaveLocationType.FOLDER,
            defaultName,
            FileType.getAll())
            .setFilter(exportSettings.getExportFormat())
            .setInitialName(exportSettings.getName())
            .setNameMapper(this.buildNameFormatter(defaultName))
            .setPrefix(Messages.translate("exports.filename_pattern.save_dialog_tip"))
            .build();
        currentFile = fileChooserDialog.show(windowSupplier.get(), true).orElse(null);
        // When the chosen location carries a drive account, it becomes the export resource; on
        // cancel nothing is set.
        if(currentFile != null) {
            this.currentFile.getDriveAccount().ifPresent(this::setExportResource);
        }
        return Optional.ofNullable(currentFile);
    }

    @Override
    protected final void logFailure(final String message) {
        // Failures reach the user as an info alert rather than only the log.
        InfoAlert.show(windowSupplier.get(), Messages.translate("export.info.title"), message);
    }

    @Override
    protected final ReportVisitor getReportVisitor() {
        // The dialog owner is fetched from the supplier each time, so it is the window current at
        // export time.
        final ReportProgressDialog visitor = new ReportProgressDialog(windowSupplier.get());
        visitor.setOnCancel(() -> {
            releaseExportResource();
            String exportName = "";
            // Remembers where the export went. A directory is kept as is, while a file gives its
            // parent, e.g. /out/report.csv saves /out. A parentless name leaves exportName empty,
            // and the previous setting is then kept.
            final File testFile = currentFile.getFile();
            if (testFile != null) {
                if (testFile.isDirectory()) {
                    exportName = testFile.getPath();
                } else if (testFile.getParent() != null) {
                    exportName = testFile.getParent();
                }
            }
            if (!exportName.isEmpty()) {
                exportSettings.setName(exportName);
            }
            // The chosen format's extension becomes the default filter next time.
            exportSettings.setExportFormat(currentFile.getFormat().getExtension());

            // fileChooserDialog is only assigned by resolveLocation and resolveBulkDirectory, so
            // the null check covers exports that have not gone through either of them.
            if (fileChooserDialog != null && fileChooserDialog.isConfirmed()) {
                currentFile.open();
            }
        });
        return visitor;
    }

    @Override
    protected final ElementFilterInfo getElementFilter() {
        LOG.info("Asking user to selected a SERP data filter");
        // getFirst below needs at least one filter; on an empty list it throws.
        final List<ElementFilterInfo> filters = SerpSummaryReport.buildFilterInfos(crawlSession);
        final List<String> choices = filters.stream().map(ElementFilterInfo::getFilterDisplayName).toList();
        // The first filter is preselected, and choices keep the same order as filters.
        final ChoiceDialog<String> choiceDialog = new ChoiceDialog<>(filters.getFirst().getFilterDisplayName(), choices);
        choiceDialog.initOwner(windowSupplier.get());
        choiceDialog.setTitle(ProjectProperties.getInstance().getProductName());
        choiceDialog.setHeaderText(Messages.translate("export.serp.header"));
        // Applies the app's current theme to the stock JavaFX dialog.
        choiceDialog.getDialogPane().setStyle(AppStyles.currentTheme());
        final Optional<String> result = choiceDialog.showAndWait();
        ElementFilterInfo selectedInfo = null;
        if(result.isPresent()) {
            final String selectionName = result.get();
            // Maps the chosen display name back to its filter. If two filters share a name, the
            // first wins.
            for(final ElementFilterInfo filterInfo: filters) {
                if (selectionName.equals(filterInfo.getFilterDisplayName())) {
                    selectedInfo = filterInfo;
                    break;
                }
            }
            LOG.info("Data filter selected {}", selectedInfo);
            // selectedInfo stays null only if no display name matched.
            return selectedInfo;
        }
        LOG.info("User cancelled instead of choosing a SERP data filter");
        // Null signals that the user cancelled.
        return selectedInfo;
    }

    private void prepareChooser(final String defaultName, final FileChooser.ExtensionFilter filter) {
        directoryChooser = FileChooserFactory.create();
        directoryChooser.setInitialFileName(defaultName);
        // Drops any earlier filters so this chooser offers the one passed in.
        directoryChooser.getExtensionFilters().clear();
        directoryChooser.getExtensionFilters().add(filter);
        directoryChooser.addExtensionFilter(filter);
        // Starts in the folder last saved by the cancel handler.
        DirectoryPreferences.applyInitialDirectory(directoryChooser, exportSettings.getName());
    }

    @Override
    protected final Optional<SaveLocation> resolveArchiveLocation(final String defaultName, final String format,
        final FileChooser.ExtensionFilter fileExtensionFilter) {
        // Appends the format after the expanded default name, e.g. a name that expands to "crawl"
        // with format "zip" gives "crawl.zip".
        currentFile = chooseFile(defaultFileName(defaultName) + '.' + format, fileExtensionFilter, defaultName)
            .map(file -> SaveLocation.builder(file, SaveLocationType.FILE).build())
            .orElse(null);
        return Optional.ofNullable(currentFile);
    }

    private ExportInfo buildExportInfo(final String fileName) {
        // The extension is stripped before building the export info; the other two fields are
        // empty.
        return this.createExport(UrlUtils.stripExtension(fileName), "", "");
    }

    private UnaryOperator<String> buildNameFormatter(final String fileName) {
        final ExportInfo exportInfo = this.buildExportInfo(fileName);
        // The ExportInfo is built once, and each name given to the formatter is expanded against
        // it.
        return fn -> FileNameTemplate.expandFileName(fn, exportInfo);
    }

    private String defaultFileName(final String fileName) {
        // Expands the saved default pattern for this export name.
        return FileNameTemplate.expandTemplate(
            exportSettings.getDefaultFilenamePattern(),
            buildExportInfo(fileName)
        );
    }

    // applies the file name template to the chosen file
    private File applyNameTemplate(final File file, final String fileName) {
        // Keeps the chosen folder and rewrites only the file name through the template.
        final String newFilename = this.buildNameFormatter(fileName).apply(file.getName());
        return new File(file.getParentFile(), newFilename);
    }

    private Optional<File> chooseFile(final String defaultName, final FileChooser.ExtensionFilter filter,
            final String fileName) {
        Optional<File> chosen = Optional.empty();
        prepareChooser(defaultName, filter);

        // Loops until the user cancels (empty) or a target is accepted.
        Optional<File> exportFile = directoryChooser.showOpenDialog(windowSupplier.get());
        while (exportFile.isPresent()) {
            final File testFile = applyNameTemplate(exportFile.get(), fileName);

            //is the output different? does it already exist?
            if (testFile.equals(exportFile.get()) || !testFile.exists() ||
                SaveLocationChooser.confirmOverwriteFile(windowSupplier.get())) {
                chosen = Optional.of(testFile);
                break;
            }
            // Reopens in the same folder with the name the user typed, not the templated one.
            directoryChooser.setInitialDirectory(exportFile.get().getParentFile());
            directoryChooser.setInitialFileName(exportFile.get().getName());
            exportFile = directoryChooser.showOpenDialog(windowSupplier.get());
        }
        return chosen;
    }
}
