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

import uk.co.mivotor.utils.F.a.Analytics;
import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.e.Glyphs;
import uk.co.mivotor.utils.W.e.Icon;
import uk.co.mivotor.utils.d.a.Leftovers;
import uk.co.mivotor.utils.i.RuntimeFlags;
import uk.co.mivotor.utils.updatechecker.UpdateCheckerContext;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.x.Messages;
import uk.co.mivotor.utils.z.FileUtils;

/**
 * Feeds every UI and download event through the inherited state, and holds the update info it
 * needs.
 */
public abstract class AppUpdater extends uk.co.mivotor.utils.d.a.AppUpdater implements UpdateControl {
    private static final Logger log = LogManager.getLogger(AppUpdater.class);
    private static final Analytics analytics = new Analytics("App Updater");

    private final Window window;
    private final UpdateStatus status = new UpdateStatus();

    protected final UpdateCheckerContext updateChecker;

    /**
     * Built during field setup, before the constructor body adds its click handler.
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
            analytics.trackEvent("Click update icon");
            state.checkForUpdate();
        });

        /*
         * Create the updater directory.
         */
        FileUtils.resolvePath(getUpdaterDir());

        // Runs after the directory is created; it may delete and recreate it again.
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
        // Checks only on supported platforms, and only when the user enabled auto check or the
        // runtime flag is on.
        if (updateChecker.getSupport().isSupported() && (isAutoCheckEnabled() || RuntimeFlags.isEnabled())) {
            state.appStartCheckForUpdate();
        }
    }

    @Override
    public final void startUpdate() {
        state.checkForUpdate();
    }

    @Override
    public final void setAutoCheck(final boolean autoCheck) {
        updateChecker.getSettings().setAutoCheck(autoCheck);
        if (autoCheck) {
            state.appStartCheckForUpdate();
        } else {
            // Turning auto check off also removes any update button already shown.
            clearContainer();
        }
    }

    @Override
    public final void onUpdateAvailable(final uk.co.mivotor.utils.updatechecker.SoftwareVersion updateInfo) {
        state.updateCheckerNewVersionAvailable(updateInfo);
    }

    @Override
    public final void onNoUpdate() {
        state.updateCheckerNoNewVersionAvailable();
    }

    @Override
    public final void onStatus(final String message) {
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
    public final void onError(final String errorMsg) {
        state.error(errorMsg);
    }

    @Override
    public final void onCancelled() {
        // A cancelled download goes to the current state rather than being reported as an error.
        state.userCancelled();
    }

    @Override
    protected final void showUpdateButton(final UpdateInfo updateInfo) {
        // The button is shown only while auto check is on, so a manual check adds none.
        if (updateChecker.getSettings().isAutoCheck()) {
            // Clearing first keeps at most one button in the container.
            clearContainer();
            Tooltip.install(updateButton, FormControls.defaultTooltip(Messages.getString("newversiondialog.message", updateInfo.getVersion())));
            container.getChildren().add(updateButton);
        }
    }

    @Override
    protected final void clearContainer() {
        container.getChildren().clear();
    }

    @Override
    protected final void setUpdateInfo(final UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    protected final UpdateCheckerContext getUpdateChecker() {
        return updateChecker;
    }

    @Override
    protected final void runDownload() {

        final AppUpdater updater = this;
        // Launch runs on the JavaFX thread; updateInfo is read when the task runs.
        Platform.runLater(() -> UpdateLauncher.launch(
                RuntimeFlags.isEnabled(),
                window,
                updateChecker,
                updateInfo,
                this::clearContainer,
                this::getUpdateChecker));
    }

    @Override
    protected final Window getWindow() {
        return window;
    }

    @Override
    protected final String getUpdaterDir() {
        return FileUtils.resolvePath(updateChecker.getPlatform().getDataDir(), "AppUpdater");
    }

    @Override
    protected final Path getAppDir() {
        return updateChecker.getPlatform().getInstallDir();
    }

    @Override
    protected final String getTargetPath() {
        //UpdateInfo.getDownloadUrl contains a URL encoded filename
        final String decodedUrl = URLDecoder.decode(updateInfo.getDownloadUrl(), StandardCharsets.UTF_8);
        // The file name is taken after URL decoding, so an encoded name like "App%20Setup" is
        // saved as "App Setup".
        return FileUtils.resolvePath(updateChecker.getPlatform().getDataDir(), "AppUpdater", FilenameUtils.getName(decodedUrl));
    }

    @Override
    protected final String getDownloadUrl() {
        // Returns the raw, still encoded URL, so the checksum URL is built from the same form.
        return updateInfo.getDownloadUrl();
    }

    @Override
    protected final String getPlatformName() {
        return updateChecker.getPlatform().getPlatformName();
    }

    @Override
    protected final UpdateStatus getStatus() {
        return status;
    }

    /**
     * Executes sub-process and collects output.
     * <p>
     * Fails with an IOException if the sub-process writes anything to its error output.
     */
    protected static List<String> execProcess(final List<String> commands) {

        try {
            final Process process = new ProcessBuilder().command(commands).start();

            try (final var scanner = new Scanner(process.getInputStream());
                 final var buffReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));) {

                //Scanner collects standard output. BufferedReader collects error output.
                //The delimiter "\\R" matches any Unicode line break.
                final String stderr = buffReader.lines().collect(Collectors.joining(","));
                final List<String> stdout = scanner.useDelimiter("\\R").tokens().toList();
                // Any stderr output, even a warning, fails the call even when stdout holds
                // results.
                if (!stderr.isBlank()) {
                    log.error("execProcess failed: {}, commands: {}", stderr, commands);
                    throw new IOException(stderr);
                }

                return stdout;
            }
        } catch (final Throwable e) {
            // Checked exceptions pass through undeclared, so callers see the IOException itself.
            throw sneakyThrow(e);
        }
    }

    /**
     * Starts a sub-process without waiting for it.
     */
    protected static void startProcess(final List<String> commands) throws IOException {
        // Output streams are never read; a process writing a lot may block.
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
        // Lets the panel shrink below its computed minimum width.
        buttonPanel.setMinWidth(Double.NEGATIVE_INFINITY);
        return buttonPanel;
    }

    private boolean isAutoCheckEnabled() {
        return updateChecker.getSettings().isAutoCheck();
    }

    private void cleanUpdaterDir() {
        /*
         * Delete old leftovers.
         */
        if (Leftovers.exists(getUpdaterDir())) {
            // Recreates the directory after deletion so later downloads have somewhere to write.
            FileUtils.deleteRecursively(new File(getUpdaterDir()));
            FileUtils.resolvePath(getUpdaterDir());
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast is erased, so any Throwable is thrown unchanged; the return type only
        // lets callers write "throw".
        throw (T) thrown;
    }
}
