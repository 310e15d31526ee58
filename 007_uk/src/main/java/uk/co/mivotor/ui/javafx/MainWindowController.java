/*
 * Drives the main application window: it holds the open project in an observable property, sends
 * menu and toolbar actions to a replaceable project state object, and keeps the title, project
 * menus, settings button and recent-project list in step with that project. Menu handlers are
 * posted to the JavaFX thread with Platform.runLater and mostly delegate to the state object,
 * which setState swaps by exiting the old state before entering the new one. Every change of the
 * project property re-runs initialise, while workspace notifications rebuild only the recent list.
 * Licence checks gate project creation and log imports, and the last directory used for each
 * import kind is kept in preferences.
 */
package uk.co.mivotor.ui.javafx;

import com.google.common.base.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TabPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.annotation.Nullable;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.ui.a.Translations;

public class MainWindowController implements MainWindow, uk.co.mivotor.ui.javafx.u.ProjectContext {
    
    private static final Logger LOG = LogManager.getLogger(MainWindowController.class);
    private final Stage stage;
    private final TabPane tabPane;
    private final uk.co.mivotor.utils.utils.AppInfo app;
    private final uk.co.mivotor.utils.O.ExitHandler resources;
    private final uk.co.mivotor.analyser.workspace.AsyncAnalyserWorkspace workspace;
    private final uk.co.mivotor.utils.W.d.i.ProgressDialog progressDialog;
    private final ProgressDialogController projectActions;
    private final uk.co.mivotor.ui.javafx.l.ProjectSettingsDialog settingsDialog;
    /**
     * Null means no project is open; the constructor's listener reacts to every change of this
     * property, including a change to null.
     */
    private final SimpleObjectProperty<uk.co.mivotor.analyser.project.Project> currentProject = new SimpleObjectProperty<>();
    /**
     * Starts false and is set to true only by requestExit; other code reads it through
     * busyProperty.
     */
    private final SimpleObjectProperty<Boolean> closing = new SimpleObjectProperty<>(false);
    /**
     * Keyed by the translated text of each top-level item in the project menu and built once in
     * the constructor, so lookups only work for items present at that time.
     */
    private final Map<String, MenuItem> menuItems;
    /**
     * Keyed by button text; when two buttons share a text, HashMap.put keeps the later one.
     */
    private final Map<String, ButtonBase> buttons;
    private final Menu recentMenu;
    /**
     * The field initialiser runs before the constructor body, so the first state receives this
     * controller before any other field is assigned; setState later replaces it with a freshly
     * wrapped state.
     */
    private uk.co.mivotor.ui.javafx.u.ProjectEvents state = new uk.co.mivotor.ui.javafx.u.FxProjectStateMachine(new uk.co.mivotor.ui.javafx.u.NoProjectState(this));

    public MainWindowController(Stage stage, TabPane tabPane, uk.co.mivotor.utils.utils.AppInfo app, uk.co.mivotor.utils.O.ExitHandler resources,
            uk.co.mivotor.analyser.workspace.AsyncAnalyserWorkspace workspace, MenuBar menuBar,
                                List<ButtonBase> toolbarButtons) {
        this.stage = stage;
        this.tabPane = tabPane;
        this.app = app;
        this.resources = resources;
        this.workspace = workspace;
        this.progressDialog = new uk.co.mivotor.utils.W.d.i.ProgressDialog(this.stage, Translations.translate("dialog.title.pleasewait"));
        this.projectActions = new ProgressDialogController(stage);

        // The menu map must be built before the recent-menu lookup and the Exit item lookup below,
        // both of which read it.
        this.menuItems = collectMenuItems(menuBar);
        this.buttons = collectButtons(toolbarButtons);
        // The entry stored under the translated "open recent" text must be a Menu for this cast to
        // succeed.
        this.recentMenu = (Menu) menuItems.get(Translations.translate("menu.project.openrecent"));

        listenToTabSelection();

        // The old and new values are ignored; any project change, including closing to null,
        // re-runs initialise.
        currentProject.addListener((p, o, n) -> initialise());
        // The rebuild is re-posted with runLater so that it runs on the JavaFX thread, whichever
        // thread the workspace notifies from.
        this.workspace.addListener(() -> Platform.runLater(this::refreshRecentMenu));

        // Hides the Exit item on macOS and shows it on every other platform.
        menuItems.get(Translations.translate("menu.project.exit")).setVisible(!SystemUtils.IS_OS_MAC);

        // The dialog gets a supplier rather than a config, so it reads the config of whichever
        // project is current when it asks; changes come back through onConfigChanged.
        settingsDialog = new uk.co.mivotor.ui.javafx.l.ProjectSettingsDialog(this.stage, () -> currentProject().getConfig(),
                this.workspace.getConfig(), this::onConfigChanged);
        // Needed because the listener above fires only on changes, and the project starts as null.
        initialise();
    }

    // ==========================
    // == Core Component State ==
    // ==========================

    @Override
    public final void setState(uk.co.mivotor.ui.javafx.u.ProjectState updatedState) {
        LOG.info("Changing state from {} to {}", state.getName(), updatedState.getName());
        // The old state exits before the new one is wrapped and entered, so the two are never
        // entered at the same time.
        state.exit();
        state = new uk.co.mivotor.ui.javafx.u.FxProjectStateMachine(updatedState);
        state.enter();
    }

    @Override
    public final TabPane tabPane() {
        return tabPane;
    }

    @Override
    public final uk.co.mivotor.ui.javafx.u.ProjectEvents stateMachine() {
        return state;
    }

    @Override
    public final uk.co.mivotor.analyser.workspace.AsyncAnalyserWorkspace workspace() {
        return workspace;
    }

    @Override
    public final uk.co.mivotor.utils.W.d.i.ProgressDialog progressDialog() {
        return progressDialog;
    }

    @Override
    public final ProgressDialogController projectView() {
        return projectActions;
    }

    @Override
    public final uk.co.mivotor.utils.O.ExitHandler shutdownHandler() {
        return resources;
    }

    @Override
    public final uk.co.mivotor.utils.utils.AppDirs productDirs() {
        // Returns the log folder information that AppInfo supplies.
        return app.getLogFolderInfo();
    }

    @Override
    public final uk.co.mivotor.utils.utils.AppInfo settings() {
        return app;
    }

    @Override
    public final Stage getStage() {
        return stage;
    }

    @Override
    public final SimpleObjectProperty<Boolean> busyProperty() {
        // Exposes the closing flag, which requestExit sets before the workspace is released.
        return closing;
    }

    @Override
    public final SimpleObjectProperty<uk.co.mivotor.analyser.project.Project> projectProperty() {
        return currentProject;
    }

    @Override
    public final boolean isLoaded() {
        // A true result means the action was blocked and a dialog was shown. With an active
        // licence, or with no recent projects, it returns false. For example, an unlicensed user
        // with zero recent projects may create one, but with one recent project gets the dialog
        // and true.
        if (app.getLicence().isActive() || workspace.getRecentNames().size() == 0) {
            return false;
        }

        // Callers treat true as a signal to stop: openFiles, openFile, refresh and newProject all
        // return early on it.
        uk.co.mivotor.utils.W.d.b.InfoDialogs.show(stage, Translations.translate("dialog.project.new.unlicenced.title"),
                Translations.translate("dialog.project.new.unlicenced.msg",
                        "https://licensing.example/log-file-analyser/licence/"));
        return true;
    }

    /**
     * Blocks only unlicensed users whose open project already holds 1000 or more rows. For
     * example, 999 rows lets the import proceed, while 1000 shows the dialog and returns true. The
     * count is of rows already in the project, not of the files being added, and with no project
     * open it returns false.
     */
    private boolean importBlockedByLicence() {
        if (app.getLicence().isActive()) {
            return false;
        }

        if (currentProject.get() != null) {
            long rows = currentProject.get().getConfig().getBackEndConfig().getLogFileConfig().getNumRowsProperty().get();
            if (rows >= 1000) {
                uk.co.mivotor.utils.W.d.b.InfoDialogs.show(stage, Translations.translate("dialog.import.unlicenced.title"),
                        Translations.translate("dialog.import.unlicenced.msg", 1000,
                                "https://licensing.example/log-file-analyser/licence/"));
                return true;
            }
        }
        return false;
    }

    // ================================
    // == Core Project Life Cycle API ==
    // ================================

    @Override
    public final void openFiles(List<File> files) {
        LOG.info("User chose log files: ");
        files.forEach(LOG::info);

        // normalise each chosen path before importing
        List<File> save_files = files.stream().map(file -> new File(uk.co.mivotor.utils.z.FileHelper.fixUncPath(file.getPath()))).toList();

        // With no project open, the licence gate runs first; the files are then imported only when
        // the wizard callback receives a project. The row-limit check applies only in the else
        // branch, to an existing project.
        if (currentProject() == null) {
            if (isLoaded()) {
                return;
            }

            state.createProjectWithWizard(p -> {
                if (p != null) {
                    state.importFiles(save_files, app);
                }
            });

        } else {
            if (importBlockedByLicence()) {
                return;
            }
            state.importFiles(save_files, app);
        }
    }

    @Override
    public final void openFile(File urls) {
        LOG.info("User chose url data file {}", urls);

        // Follows the same flow as openFiles: the licence gate, then the wizard with an import
        // only on a non-null project, or a direct import into the open project.
        if (currentProject() == null) {
            if (isLoaded()) {
                return;
            }

            state.createProjectWithWizard(p -> {
                if (p != null) {
                    state.importUrlDataFile(urls);
                }
            });

        } else {
            // no import rows limit is applied to URL data.
            state.importUrlDataFile(urls);
        }
    }

    @Override
    public final void saveFile(File location) {
        // Hands the chosen file to the state's importProject; this is the path used by the Import
        // Project menu action.
        state.importProject(location);
    }

    @Override
    public final void refresh() {
        if (isLoaded()) {
            return;
        }

        // Creates a project without the wizard after the same licence gate; the callback ignores
        // the result.
        state.createProjectNoWizard(p -> {
        });
    }

    /* Asks for confirmation first when the current state requires it. */
    public void requestExit() {
        // The confirmation dialog appears only while the state reports busy; declining leaves
        // everything untouched.
        if (state.isBusy() && !confirmExit()) {
            return;
        }
        // The order is fixed: the flag is raised first, then workspace resources are released,
        // then the state is told to shut down.
        closing.set(true);
        workspace.release();
        state.shutdown();
    }

    // ======================
    // == Menu Actions API ==
    // ======================

    public final void postNewProject() {
        // Each post method defers its handler with runLater, so callers on any thread can trigger
        // it and it runs on the JavaFX thread after the current event has been processed.
        Platform.runLater(this::newProject);
    }

    public final void postSaveProject() {
        Platform.runLater(this::saveProject);
    }

    public final void postRenameProject() {
        Platform.runLater(this::renameProject);
    }

    public final void postOpenSettings() {
        Platform.runLater(this::openSettings);
    }

    public final void postCloseProject() {
        Platform.runLater(this::closeProject);
    }

    public final void postDeleteProject() {
        Platform.runLater(this::deleteProject);
    }

    public final void postExportProject() {
        Platform.runLater(this::exportProject);
    }

    public final void postShowImportHistory() {
        Platform.runLater(this::showImportHistory);
    }

    public final void postImportLogFile() {
        Platform.runLater(this::importLogFile);
    }

    public final void postImportUrlData() {
        Platform.runLater(this::importUrlData);
    }

    public final void postImportProject() {
        Platform.runLater(this::importProject);
    }

    public final void postClearUrlData() {
        Platform.runLater(this::clearUrlData);
    }
    
    public final void postVerifyBots() {
        Platform.runLater(this::verifyBots);
    }
    
    public final void postClearBotVerification() {
        Platform.runLater(this::clearBotVerification);
    }

    public final void postExit() {
        Platform.runLater(this::requestExit);
    }

    /**
     * Static so it can be called without a controller; checkFxThread requires the JavaFX thread.
     * The title has the form "name mode (licence text)" plus " - project name" when a project is
     * given, for example "Name Mode (Licensed) - Shop".
     */
    public static void updateTitle(uk.co.mivotor.utils.utils.AppInfo app, Stage stage, @Nullable uk.co.mivotor.analyser.project.Project selected) {
        uk.co.mivotor.utils.W.f.FxUtils.checkFxThread();
        String title = Translations.translate("application.name") + " " + app.getRunningMode();
        title += " (" + uk.co.mivotor.utils.x.Messages.getString(app.getLicence().isActive() ? "window.licensed" : "window.unlicensed") + ")";
        if (selected != null) {
            stage.setTitle(title + " - " + selected.getName());
        } else {
            stage.setTitle(title);
        }
    }

    private void newProject() {
        if (isLoaded()) {
            return;
        }

        state.createProjectWithWizard(p -> {
        });
    }

    /**
     * Calls the state's openProject without a name, unlike openRecentProject, which passes one.
     */
    private void saveProject() {
        state.openProject();
    }

    private void openRecentProject(String name) {
        state.openProject(name);
    }

    private void openSettings() {
        // Assumes a project is open; the settings item and button are disabled by initialise when
        // there is none.
        settingsDialog.show(currentProject().getName());
    }

    private void onConfigChanged(ProjectConfig updatedConfig) {
        // Skips configs that are equal to the current one, so re-confirming unchanged settings
        // does not re-apply them.
        if (!updatedConfig.equals(currentProject().getConfig())) {
            applyConfig(updatedConfig);
        }
    }

    private void renameProject() {
        state.renameProject(currentProject().getName(), stage, (b) -> LOG.info("Renamed project to {}", b));
    }

    private void closeProject() {
        state.closeProject(currentProject());
    }

    private void deleteProject() {
        // Deletes only after the user confirms, passing the current project's name as a
        // one-element list; the callback ignores the result.
        if (uk.co.mivotor.utils.W.d.b.ConfirmDialogs.confirm(stage, Translations.translate("project.delete"),
                Translations.translate("project.delete.confirm"))) {
            state.deleteProject(Collections.singletonList(currentProject().getName()), (b) -> {
            });
        }
    }

    private void exportProject() {
        uk.co.mivotor.analyser.project.Project project = currentProject();
        // Returns without a dialog when no project is open.
        if (project == null) {
            return;
        }

        uk.co.mivotor.utils.W.d.d.FileDialog fileChooser = uk.co.mivotor.utils.W.d.d.FileDialogFactory.create();
        fileChooser.setTitle(Translations.translate("dialog.project.export.title"));
        // The suggested file name is the project name passed through sanitizeFileName.
        fileChooser.setInitialFileName(uk.co.mivotor.utils.files.FileUtils2.sanitizeFileName(currentProject().getName(), ""));
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(Translations.translate("dialog.project.export.filetype"), "*.logfileanalyser"));

        // Cancelling yields an empty Optional and nothing happens; ProjectProperties is opened
        // from the project's path only after a destination has been chosen.
        fileChooser.showSaveDialog(stage).ifPresent(f -> {
            uk.co.mivotor.analyser.project.ProjectProperties export = uk.co.mivotor.analyser.project.ProjectProperties.open(project.getPath().toString());
            state.exportProject(export, f, stage);
        });
    }

    private void showImportHistory() {
        uk.co.mivotor.ui.javafx.h.ImportHistoryDialog selector = new uk.co.mivotor.ui.javafx.h.ImportHistoryDialog(stage, currentProject());
        // The dialog returns the import entries the user selected; an empty list means there is
        // nothing to delete.
        List importLog = selector.show();

        if (importLog.isEmpty()) {
            return;
        }

        // The selected import events are removed from the current project, with progress reported
        // through a listener tied to the window.
        currentProject().deleteImportEvents(
                new FxResponseCodeListener(new ProgressReporter(stage)),
                importLog);
    }

    private void importLogFile() {
        // The licence row limit is checked before the file dialog opens, so a blocked user never
        // picks files.
        if (importBlockedByLicence()) {
            return;
        }

        uk.co.mivotor.utils.W.d.d.FileDialog fileChooser = uk.co.mivotor.utils.W.d.d.FileDialogFactory.create();
        fileChooser.setTitle(Translations.translate("menu.project.importlogfile"));
        fileChooser.setInitialDirectory(lastDirectory(DirectoryType.LOG_FILE_DIR));
        // Multiple files can be picked; null means the dialog was cancelled, and the directory is
        // saved from the parent of the first file.
        List<File> logFiles = fileChooser.showOpenMultipleDialog(stage);
        if (logFiles != null) {
            saveLastDirectory(DirectoryType.LOG_FILE_DIR, logFiles);
            openFiles(logFiles);
        }
    }

    private void importUrlData() {
        uk.co.mivotor.utils.W.d.d.FileDialog fileChooser = uk.co.mivotor.utils.W.d.d.FileDialogFactory.create();
        // Offers four filters (all files, CSV, XLS and XLSX); unlike log imports, no licence check
        // precedes this dialog.
        fileChooser.getExtensionFilters().addAll(logFileFilters());
        fileChooser.setTitle(Translations.translate("menu.project.importlogfile"));
        fileChooser.setInitialDirectory(lastDirectory(DirectoryType.URL_DATA_DIR));
        File urdDataFile = fileChooser.showOpenDialog(stage);
        if (urdDataFile != null) {
            saveLastDirectory(DirectoryType.URL_DATA_DIR, Collections.singletonList(urdDataFile));
            openFile(urdDataFile);
        }
    }

    private void importProject() {
        uk.co.mivotor.utils.W.d.d.FileDialog fileChooser = uk.co.mivotor.utils.W.d.d.FileDialogFactory.create();
        fileChooser.setTitle(Translations.translate("dialog.project.import.title"));
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(Translations.translate("dialog.project.import.filetype"), "*.logfileanalyser"));
        File project = fileChooser.showOpenDialog(stage);
        if (project != null) {
            // The parent directory of the chosen file is recorded under PROJECT_DIR before the
            // import starts.
            saveLastDirectory(DirectoryType.PROJECT_DIR, Collections.singletonList(project));
            saveFile(project);
        }
    }

    private void clearUrlData() {
        // Does nothing without an open project, and clears the data only after the user confirms.
        if (currentProject() == null) {
            return;
        }
        boolean clear = uk.co.mivotor.utils.W.d.b.ConfirmDialogs.confirm(stage,
                                                 Translations.translate("project.clear.urldata"),
                                                 Translations.translate("project.clear.urldata.confirm"));
        if (clear) {
            state.clearUrlData();
        }
    }

    private void verifyBots() {
        // Runs only for a project that has at least one row; the progress object is bound to the
        // window and the project.
        if (hasSelectedProject()) {
            currentProject().verifyBots(new BotVerificationProgress(stage, currentProject()));
        }
    }
    
    private void clearBotVerification() {
        if (hasSelectedProject()) {
            currentProject().clearBotVerification(new BotVerificationProgressDialog(stage, currentProject()));
        }
    }

    /**
     * Returns false for a missing project or one with zero rows, so the bot actions are silent
     * no-ops in those cases.
     */
    private boolean hasSelectedProject() {
        if (currentProject() == null 
                || currentProject().getConfig().getBackEndConfig().getLogFileConfig().getNumRows() == 0) {
            return false;
        }
        return true;
    }

    private static List<FileChooser.ExtensionFilter> logFileFilters() {
        List<FileChooser.ExtensionFilter> filters = new ArrayList<>();
        filters.add(new FileChooser.ExtensionFilter(Translations.translate("filechooser.allfiletype"), "*.*"));
        filters.add(new FileChooser.ExtensionFilter(Translations.translate("filechooser.csvfiletype"), "*.csv"));
        filters.add(new FileChooser.ExtensionFilter(Translations.translate("filechooser.xlsfiletype"), "*.xls"));
        filters.add(new FileChooser.ExtensionFilter(Translations.translate("filechooser.xlsxfiletype"), "*.xlsx"));
        return filters;
    }

    private boolean confirmExit() {
        Optional<ButtonType> choice = uk.co.mivotor.utils.W.d.b.ConfirmDialogs.confirm(stage,
                Translations.translate("dialog.exit.title"),
                Translations.translate("dialog.exit.message"),
                ButtonType.YES, ButtonType.NO);
        // Closing the dialog without choosing yields an empty Optional, logged as "[unknown]" and
        // treated as No.
        String selectedButton = choice.map(ButtonType::getText).orElse("[unknown]");
        // Logs the untranslated message key text, so the log reads the same in every language.
        LOG.info("{} - selected '{}'", Translations.raw("dialog.exit.message"), selectedButton);
        // Only an explicit Yes confirms the exit.
        return choice.isPresent() && choice.get() == ButtonType.YES;
    }

    // ============
    // == Config ==
    // ============

    private void applyConfig(ProjectConfig config) {
        // The config is unwired while it is attached to the project and wired again afterwards, so
        // setConfig receives it in the unwired state.
        config.setWired(false);
        currentProject().setConfig(config);
        config.setWired(true);
    }

    // =======================
    // == UI Menu Rendering ==
    // =======================

    private void initialise() {
        // Reads the current project several times; this runs from the constructor and on every
        // project change.
        updateWindowTitle();
        updateSettingsButton();
        setProjectMenusEnabled(currentProject() != null);
        refreshRecentMenu();
    }

    private void updateWindowTitle() {
        updateTitle(app, stage, currentProject());
    }

    /**
     * Each lookup requires the translated item to exist in the map; all nine items share the same
     * enabled state.
     */
    private void setProjectMenusEnabled(boolean enabled) {

        // Menu items.
        menuItems.get(Translations.translate("menu.project.rename")).setDisable(!enabled);
        menuItems.get(Translations.translate("menu.project.settings")).setDisable(!enabled);
        menuItems.get(Translations.translate("menu.project.export")).setDisable(!enabled);
        menuItems.get(Translations.translate("menu.project.close")).setDisable(!enabled);
        menuItems.get(Translations.translate("menu.project.delete")).setDisable(!enabled);

        menuItems.get(Translations.translate("menu.project.importhistory")).setDisable(!enabled);
        menuItems.get(Translations.translate("menu.project.clearurldata")).setDisable(!enabled);
        menuItems.get(Translations.translate("menu.project.verify_bots")).setDisable(!enabled);
        menuItems.get(Translations.translate("menu.project.clear_bot_verification")).setDisable(!enabled);
    }

    private void updateSettingsButton() {
        // The toolbar settings button follows the same rule as the settings menu item: it is
        // disabled when no project is open.
        boolean disable = currentProject() == null;

        // Button.
        buttons.get(Translations.translate("button.toolbar.settings")).setDisable(disable);
    }

    private void refreshRecentMenu() {
        // The list is rebuilt from scratch on every call, so no entries are duplicated.
        recentMenu.getItems().clear();
        for (String dbName : workspace.getRecentWorkspaces()) {
            MenuItem menuItem = new MenuItem(dbName);
            // Each item opens the project named by its own text, read from the event source.
            menuItem.setOnAction(evt -> openRecentProject(((MenuItem) evt.getSource()).getText()));
            recentMenu.getItems().add(menuItem);
        }
        // The separator and the "clear" entry are added only when at least one recent project
        // exists. Clearing empties the menu at once, before the workspace clears its own list.
        if (!recentMenu.getItems().isEmpty()) {
            MenuItem clearRecentList = new MenuItem(Translations.translate("clearrecentlist"));
            clearRecentList.setOnAction(evt -> {
                recentMenu.getItems().clear();
                workspace.clearRecent();
            });
            recentMenu.getItems().addAll(new SeparatorMenuItem(), clearRecentList);
        }
    }

    // ======================
    // == UI Menu Creation ==
    // ======================

    private static Map<String, MenuItem> collectMenuItems(MenuBar menuBar) {
        // Finds the top-level menu whose text equals the translated project-menu title; the
        // variable name aside, this is the project menu.
        Optional<Menu> aboutMenu = menuBar.getMenus().stream().filter(
                menu -> menu.getText().equals(Translations.translate("menu.project.title"))).findFirst();

        // The assert runs only when assertions are enabled; otherwise a missing menu fails at get
        // with NoSuchElementException.
        assert aboutMenu.isPresent();
        // Items without text are skipped. Only direct children are collected, so a submenu appears
        // as a single Menu entry, and two items with the same text make toMap throw
        // IllegalStateException.
        return aboutMenu.get().getItems().stream().filter(menuItem -> menuItem.getText() != null)
                .collect(Collectors.toMap(MenuItem::getText, Functions.identity()));
    }

    private static Map<String, ButtonBase> collectButtons(List<ButtonBase> toolbarButtons) {
        HashMap<String, ButtonBase> buttons = new HashMap<>();
        toolbarButtons.forEach(b -> buttons.put(b.getText(), b));
        return buttons;
    }

    private uk.co.mivotor.analyser.project.Project currentProject() {
        return currentProject.get();
    }

    private void listenToTabSelection() {
        // The listener is attached to the selection model present now, so a selection model
        // installed later is not observed.
        tabPane.selectionModelProperty().get().selectedIndexProperty()
                .addListener((o, ov, nv) -> {
                    // With no project open, or with an unchanged index, nothing is stored;
                    // otherwise the new tab index is saved into the front-end config and persisted
                    // right away.
                    if (currentProject() == null || nv.equals(ov)) {
                        return;
                    }
                    currentProject().getConfig().getFrontEndConfig().setSelectedTab(nv.intValue());
                    currentProject().saveConfig();
                });
    }

    private uk.co.mivotor.analyser.f.PrefixedSettings recentPrefs() {
        // The settings are scoped to this class under the given prefix; the DirectoryType constant
        // names serve as keys.
        return uk.co.mivotor.analyser.f.SettingsFactory.forClass(getClass(), "ProjectMenuPrefs");
    }

    private File lastDirectory(DirectoryType pref) {
        // Returns the stored directory for that kind, falling back to the user's home directory
        // when nothing is stored yet.
        return recentPrefs()
                .getString(pref.name())
                .map(File::new)
                .orElseGet(() -> new File(System.getProperty("user.home")));
    }

    private void saveLastDirectory(DirectoryType pref, List<File> file) {
        // Requires a non-empty list, since getFirst throws NoSuchElementException on an empty one;
        // only the first file's parent is recorded.
        String dir = file.getFirst().getParent();
        recentPrefs().setString(pref.name(), dir);
    }

}
