/*
 * JavaFX front end for the inherited update state machine. It turns update-icon clicks,
 * update-checker callbacks and download-listener callbacks into calls on the inherited state. In
 * turn it supplies the window, folders, URLs and version data that the state asks for through the
 * protected overrides. The update icon lives in the StackPane returned by getNode and is added
 * only when a new version is reported while auto-check is enabled. updateInfo is null until
 * recordVersion runs, so the overrides that read it depend on that call coming first. Downloads go
 * to an "AppUpdater" folder under the app's log folder, and leftovers in that folder are removed
 * during construction.
 */
package uk.co.mivotor.utils.d;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.e.Glyphs;
import uk.co.mivotor.utils.W.e.Icon;
import uk.co.mivotor.utils.d.a.DownloadFiles;
import uk.co.mivotor.utils.i.AbstractCrashReporter;
import uk.co.mivotor.utils.updatechecker.UpdateCheckerContext;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.x.Messages;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * Feeds every UI and download event through the inherited state, and holds the update info it
 * needs.
 */
public abstract class AppUpdater extends uk.co.mivotor.utils.d.a.AppUpdater implements UpdateControl {
    private static final Logger log = LogManager.getLogger(AppUpdater.class);
    private static final AnalyticsTracker analytics = new AnalyticsTracker("App Updater");

    private final Window window;
    /**
     * Each updater owns one downloader, which getDownloader hands to the state and stopDownload
     * cancels.
     */
    private final UpdateDownloader downloader = new UpdateDownloader();

    protected final UpdateCheckerContext updateChecker;

    /**
     * Field initializers run before the constructor body, so the icon already exists when its
     * click handler is attached.
     */
    private final Node updateButton = createUpdateButton();
    private final StackPane container = new StackPane();
    private UpdateInfo updateInfo;

    protected AppUpdater(final Window window,
            final UpdateCheckerContext updateChecker) {
        this.window = window;
        this.updateChecker = updateChecker;

        /*
         * The button is shown inside the node returned by UpdateControl.getNode.
         */
        updateButton.setOnMouseClicked(e -> {
            analytics.track("Click update icon");
            // Clicking the icon makes the same state call as startUpdate.
            state.checkForUpdate();
        });

        /*
         * Create the updater directory.
         */
        FileHelper.createDirectory(getDownloadFilePath());

        // Runs after the directory is created; if the directory exists it is deleted with its
        // contents and created again empty.
        cleanUpdaterDir();
    }

    @Override
    public final Node getNode() {
        return container;
    }

    /**
     * Checks for an update if updates are supported and auto check
     * or the runtime flag is enabled.
     */
    @Override
    public final void refresh() {
        // A check starts only in the single running instance, and only if auto-check is on or the
        // crash reporter asks for the update dialog.
        if (updateChecker.getPreferences().isOnlyInstance() && (isAutoCheckEnabled() || AbstractCrashReporter.isUpdateDialogRequired())) {
            state.appStartCheckForUpdate();
        }
    }

    @Override
    public final void startUpdate() {
        state.checkForUpdate();
    }

    @Override
    public final void setAutoCheck(final boolean autoCheck) {
        // The flag is stored first, then turning it on starts a check and turning it off clears
        // the icon.
        updateChecker.getState().setEnabled(autoCheck);
        if (autoCheck) {
            state.appStartCheckForUpdate();
        } else {
            resetUpdater();
        }
    }

    @Override
    public final void onUpdateAvailable(final uk.co.mivotor.utils.updatechecker.UpdateInfo updateInfo) {
        state.updateCheckerNewVersionAvailable(updateInfo);
    }

    @Override
    public final void onNoUpdate() {
        state.updateCheckerNoNewVersionAvailable();
    }

    @Override
    public final void onError(final String message) {
        state.updateCheckerError(message);
    }

    @Override
    public final void onProgress(final Progress progressUpdate) {
        state.handleProgress(progressUpdate);
    }

    @Override
    public final void onResult(final UpdateResult result) {
        state.finished(result);
    }

    @Override
    public final void reportError(final String errorMsg) {
        state.error(errorMsg);
    }

    @Override
    public final void onCancelled() {
        // A cancelled download goes to the current state rather than being reported as an error.
        state.userCancelled();
    }

    @Override
    protected final void setAvailableVersion(final UpdateInfo updateInfo) {
        // With auto-check off, nothing is shown. The container is cleared first, so repeated calls
        // leave one icon instead of adding the same node twice, which JavaFX rejects.
        if (updateChecker.getState().isEnabled()) {
            resetUpdater();
            Tooltip.install(updateButton, FormControls.defaultTooltip(Messages.getString("newversiondialog.message", updateInfo.newVersion())));
            container.getChildren().add(updateButton);
        }
    }

    @Override
    protected final void resetUpdater() {
        container.getChildren().clear();
    }

    @Override
    protected final void recordVersion(final UpdateInfo updateInfo) {
        // Stored for getDownloadUrl, getInstallerName and the dialog built in refreshUi.
        this.updateInfo = updateInfo;
    }

    @Override
    protected final UpdateCheckerContext getUpdateChecker() {
        return updateChecker;
    }

    @Override
    protected final void refreshUi() {

        final AppUpdater updater = this;
        // Platform.runLater queues the dialog on the JavaFX thread, so refreshUi can be called
        // from any thread. The dialog's install and cancel buttons call back into the state.
        Platform.runLater(() -> UpdateDialogs.show(
                AbstractCrashReporter.isUpdateDialogRequired(),
                window,
                updateChecker,
                updateInfo,
                state::installUpdateButtonClicked,
                state::cancelButtonClicked));
    }

    @Override
    protected final Window getWindow() {
        return window;
    }

    @Override
    protected final String getDownloadFilePath() {
        // For example, a log folder name "logs" gives the download folder "logs/AppUpdater",
        // joined by FileHelper.
        return FileHelper.joinPath(updateChecker.getAppInfo().getLogFolderName(), "AppUpdater");
    }

    @Override
    protected final Path getAppPath() {
        return updateChecker.getAppInfo().getLogFolder();
    }

    @Override
    protected final String getInstallerName() {
        //UpdateInfo.downloadLink contains a URL encoded filename
        final String decodedUrl = URLDecoder.decode(updateInfo.downloadLink(), StandardCharsets.UTF_8);
        // The URL is decoded before its last path segment is taken, so ".../My%20App.dmg" becomes
        // "My App.dmg" inside the AppUpdater folder.
        return FileHelper.joinPath(updateChecker.getAppInfo().getLogFolderName(), "AppUpdater", FilenameUtils.getName(decodedUrl));
    }

    @Override
    protected final String getDownloadUrl() {
        return updateInfo.downloadLink();
    }

    @Override
    protected final String getCurrentVersion() {
        return updateChecker.getAppInfo().getVersion();
    }

    @Override
    protected final UpdateDownloader getDownloader() {
        return downloader;
    }

    /**
     * Executes sub-process and collects output.
     * <p>
     * Fails with an IOException if the sub-process writes anything to its error output.
     */
    protected static List<String> execProcess(final List<String> commands) throws IOException {

        try {
            final Process process = new ProcessBuilder().command(commands).start();

            try (final var scanner = new Scanner(process.getInputStream());
                 final var buffReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));) {

                //Scanner collects standard output. BufferedReader collects error output.
                //The delimiter "\\R" matches any Unicode line break.
                final CompletableFuture<String> stderrFuture = CompletableFuture.supplyAsync(() -> buffReader.lines().collect(Collectors.joining(",")));
                // Standard output is read on this thread while error output is drained on the
                // common pool at the same time, so neither pipe can fill up and stall the process.
                // Lines are split on any line break.
                final List<String> stdout = scanner.useDelimiter("\\R").tokens().toList();
                // join waits until the error stream closes. Any non-blank error text, with lines
                // joined by commas, fails the call even though the exit code is never checked.
                final String stderr = stderrFuture.join();
                if (!stderr.isBlank()) {
                    log.error("execProcess failed: {}, commands: {}", stderr, commands);
                    throw new IOException(stderr);
                }

                return stdout;
            }
        } catch (final Throwable e) {
            // Rethrows the original throwable unchanged, whether it is the IOException from start,
            // the error-output IOException or an unchecked one.
            throw sneakyThrow(e);
        }
    }

    /**
     * Starts a sub-process without waiting for it.
     */
    protected static void startProcess(final List<String> commands) throws IOException {
        // The process is neither waited for nor read from, so its output is not collected.
        new ProcessBuilder().command(commands).start();
    }

    protected final void stopDownload() {
        downloader.cancel();
    }

    private static Node createUpdateButton() {
        final var updateIcon = Glyphs.glyph(Icon.ARROW_CIRCLE_UP).color(Color.ORANGE);
        updateIcon.setAccessibleRole(AccessibleRole.BUTTON);
        updateIcon.setAccessibleText(Messages.getString("menu.help.checkforupdates"));
        final var buttonPanel = new StackPane(updateIcon);
        // Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the panel never shrinks narrower
        // than the icon.
        buttonPanel.setMinWidth(Double.NEGATIVE_INFINITY);
        return buttonPanel;
    }

    private boolean isAutoCheckEnabled() {
        return updateChecker.getState().isEnabled();
    }

    private void cleanUpdaterDir() {
        /*
         * Delete old leftovers.
         */
        if (DownloadFiles.exists(getDownloadFilePath())) {
            FileHelper.forceDelete(new File(getDownloadFilePath()));
            FileHelper.createDirectory(getDownloadFilePath());
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so a checked exception passes through
        // without being declared or wrapped. The RuntimeException return type lets callers write
        // "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
