/*
 * Base class for the app updater. It owns the parent window, the config, one async downloader and
 * a clickable arrow icon. It passes every public updater, checker and download callback on to the
 * current state in mState, inherited from the state context. States call back into the protected
 * hooks here to show or hide the icon, store new-version info, open the update dialog and work out
 * paths. newVersionInfo must be set through newVersionAvailable before the dialog or
 * installer-path methods read it. execProcess lets subclasses run external commands.
 */
package uk.co.mivotor.utils.appupdater;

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
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.appupdater.state.AbstractAppUpdaterStateContext;
import uk.co.mivotor.utils.appupdater.state.IncompleteDownloadFlag;
import uk.co.mivotor.utils.crashchecker.AbstractCrashChecker;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.components.ComponentFactory;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesome5Utils;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeGlyph;
import uk.co.mivotor.utils.updatechecker.UpdateCheckerConfig;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.Progress;

abstract class AbstractAppUpdater extends AbstractAppUpdaterStateContext implements AppUpdater {

    private static final Logger LOGGER = LogManager.getLogger(AbstractAppUpdater.class);

    private final Window parentWindow;
    /**
     * Created once and returned by getAppDownloader, so every caller shares the same download.
     */
    private final AsyncAppDownloader appDownloader = new AsyncAppDownloader();

    protected final UpdateCheckerConfig updateCheckerConfig;

    /**
     * The icon is never placed in the UI directly; showIcon and hideIcon add it to or remove it
     * from iconContainer. getIcon returns the container, so the caller's layout keeps a stable
     * node.
     */
    private final Node icon;
    private final StackPane iconContainer;

    /**
     * Stays null until newVersionAvailable stores the checker's result.
     */
    private UpdateInfo newVersionInfo;

    protected AbstractAppUpdater(Window parentWindow, UpdateCheckerConfig updateCheckerConfig) {
        Glyph arrowGlyph = FontAwesome5Utils.create(FontAwesomeGlyph.ARROW_CIRCLE_UP)
                .color(Color.ORANGE);
        StackPane arrowStack = new StackPane(arrowGlyph);
        // Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the arrow is never squeezed
        // narrower than its glyph.
        arrowStack.setMinWidth(Double.NEGATIVE_INFINITY);
        icon = arrowStack;
        iconContainer = new StackPane();
        this.parentWindow = parentWindow;
        this.updateCheckerConfig = updateCheckerConfig;

        icon.setOnMouseClicked(event -> {
            UserEventLogger.logUserClick("App Updater button");
            // Reads mState at click time, so each click goes to whatever state is current then.
            mState.checkForUpdate();
        });

        SFFileUtils.createDirectoriesQuietly(getAppUpdaterDirPath());
        // A leftover flag means a download was cut short, so the whole updater folder, with any
        // partial installer and the flag, is deleted and recreated empty.
        if (IncompleteDownloadFlag.incompleteDownloadExists(getAppUpdaterDirPath())) {
            SFFileUtils.forceDelete(new File(getAppUpdaterDirPath()));
            SFFileUtils.createDirectoriesQuietly(getAppUpdaterDirPath());
        }
    }

    @Override
    public final Node getIcon() {
        return iconContainer;
    }

    @Override
    public final void appStartCheckForUpdate() {
        // A start-up check runs only in the sole running instance, and only when auto checks are
        // enabled or the crash checker forces an update on start.
        if (updateCheckerConfig.oneInstanceChecker().isOnlyInstance() &&
                (updateCheckerConfig.dataAccess().autoCheckForUpdatesEnabled() ||
                        AbstractCrashChecker.isForceUpdateOnStart())) {
            mState.appStartCheckForUpdate();
        }
    }

    @Override
    public final void checkForUpdate() {
        mState.checkForUpdate();
    }

    @Override
    public void setAutoCheckForUpdates(boolean autoCheckEnabled) {
        updateCheckerConfig.dataAccess().setAutoCheckForUpdatesEnabled(autoCheckEnabled);
        // Enabling starts a check at once. Disabling only hides the icon and leaves the current
        // state as it is.
        if (autoCheckEnabled) {
            mState.appStartCheckForUpdate();
        } else {
            hideIcon();
        }
    }

    @Override
    public final void updateCheckerNewVersionAvailable(UpdateInfo info) {
        mState.updateCheckerNewVersionAvailable(info);
    }

    @Override
    public final void updateCheckerNoNewVersionAvailable() {
        mState.updateCheckerNoNewVersionAvailable();
    }

    @Override
    public final void updateCheckerError(String msg) {
        mState.updateCheckerError(msg);
    }

    @Override
    public final void handleProgress(Progress progress) {
        mState.handleProgress(progress);
    }

    @Override
    public final void finished() {
        mState.finished();
    }

    @Override
    public final void error(String msg) {
        mState.error(msg);
    }

    @Override
    public final void userCancelled() {
        mState.userCancelled();
    }

    @Override
    protected void showIcon(UpdateInfo info) {
        if (updateCheckerConfig.dataAccess().autoCheckForUpdatesEnabled()) {
            // Clearing first means the icon is never added to the container twice, which JavaFX
            // would reject as a duplicate child.
            hideIcon();
            Tooltip.install(icon,
                    ComponentFactory.createTooltip(UtilsKeys.getCompoundString("newversiondialog.message", info.newVersion())));
            iconContainer.getChildren().add(icon);
        }
    }

    @Override
    protected void hideIcon() {
        iconContainer.getChildren().clear();
    }

    @Override
    protected void newVersionAvailable(UpdateInfo info) {
        newVersionInfo = info;
    }

    @Override
    protected final UpdateCheckerConfig getUpdateCheckerConfig() {
        return updateCheckerConfig;
    }

    @Override
    protected final void showUpdateDialog() {
        // Built on the FX thread. The method references read mState when the runnable runs, so the
        // state current at that moment receives the dialog's button clicks.
        Platform.runLater(() -> AppUpdateDialog.show(AbstractCrashChecker.isForceUpdateOnStart(),
                getParentWindow(),
                updateCheckerConfig,
                newVersionInfo,
                mState::installUpdateButtonClicked,
                mState::cancelButtonClicked));
    }

    @Override
    protected final Window getParentWindow() {
        return parentWindow;
    }

    @Override
    protected final String getAppUpdaterDirPath() {
        return SFFileUtils.concatPath(updateCheckerConfig.systemInfo().getProductDirAsString(), "AppUpdater");
    }

    @Override
    protected final Path getProductDir() {
        return updateCheckerConfig.systemInfo().getProductDir();
    }

    @Override
    protected final String getInstallerFilePath() {
        // Decoding before taking the name turns escapes into plain characters. For example,
        // ".../App%20Setup.exe" becomes "App Setup.exe", stored under the product dir's AppUpdater
        // folder, the same folder as getAppUpdaterDirPath.
        String decodedUrl = URLDecoder.decode(newVersionInfo.downloadUrl(), StandardCharsets.UTF_8);
        return SFFileUtils.concatPath(updateCheckerConfig.systemInfo().getProductDirAsString(),
                "AppUpdater",
                FilenameUtils.getName(decodedUrl));
    }

    @Override
    protected final String getInstallerDownloadUrl() {
        // Returns the raw, undecoded URL for the download itself.
        return newVersionInfo.downloadUrl();
    }

    @Override
    protected final String getApplicationName() {
        return updateCheckerConfig.systemInfo().getApplicationName();
    }

    @Override
    protected final AsyncAppDownloader getAppDownloader() {
        return appDownloader;
    }

    /**
     * Execute the command and return the result in the list
     *
     * @param cmd The command and its arguments
     * @return The output from the process
     * @throws IOException Thrown if there is some problem executing the process
     */
    protected static List<String> execProcess(List<String> cmd) throws IOException {
        // Standard error is read on another thread while standard output is read here, so
        // neither pipe can fill up and block the process.
        Process process = new ProcessBuilder().command(cmd).start();
        List<String> output;
        String msg;
        try (Scanner s = new Scanner(process.getInputStream());
             BufferedReader br = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
            CompletableFuture<String> errFuture =
                    CompletableFuture.supplyAsync(() -> br.lines().collect(Collectors.joining(",")));
            // Splits standard output on any line break (\R) and reads all of it before waiting for
            // standard error.
            output = s.useDelimiter("\\R").tokens().toList();
            // Waits until standard error has been fully read and its lines joined with commas.
            msg = errFuture.join();
        }

        // Success is judged only by standard error. Any non-blank text there throws an IOException
        // carrying that text, and the exit status is not read. Empty error output returns the
        // stdout lines.
        if (!msg.isBlank()) {
            LOGGER.error("execProcess failed: {}, commands: {}", msg, cmd);
            throw new IOException(msg);
        }

        return output;
    }

    protected final void shutDown() {
        // Forwarded to the current state like the other events.
        mState.shutDown();
    }

}
