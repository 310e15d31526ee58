/*
 * Wraps a ConfigPersistence so that loading runs on the caller's thread, while saving and
 * resetting run on one background thread. For each background job a progress dialog is shown
 * before the job is queued and closed on the FX thread after it ends. Failures are logged and
 * shown as alert dialogs posted with Platform.runLater, so the worker thread never opens windows
 * itself. The executor has a single thread, so queued saves and resets run one at a time in the
 * order they were submitted.
 */
package seo.spider.ui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigPersistence;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Handles the displaying of progress dialogs while saving and loading default config state.
 *
 */
public abstract class DefaultConfigManager<T> {

    private static final Logger logger = LogManager.getLogger(DefaultConfigManager.class);

    protected final Window window;

    /**
     * Backend that every load, save and reset delegates to.
     */
    private ConfigPersistence config;

    /**
     * Single worker thread, so a reset queued after a save cannot overlap it.
     */
    private final ExecutorService executor;

    /**
     * The dialog most recently opened by showProgress; each call replaces it, and hideProgress
     * closes whichever one is stored when its runnable runs.
     */
    private ProgressDialog progressDialog;

    protected DefaultConfigManager(final Window window, final ConfigPersistence config) {
        this.window = window;
        this.config = config;
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("DefaultConfigManger"));
    }

    /**
     * Runs synchronously on the caller's thread; unlike loadConfig, failure is reported through
     * getLastError rather than an exception.
     */
    public void loadDefaults(final T defaultState) {
        config.loadDefaults(defaultState);
        String loadError;
        // An empty last-error string counts as success; any other text is logged and shown to the
        // user.
        if (!(loadError = config.getLastError()).isEmpty()) {
            logger.error("Default config load failed, defaults are in use: {}", loadError);
            showDialog(Messages.translate("dialog.error.loadconfig.title"), loadError);
        }
    }

    /**
     * Returns true only when config.loadFromFile finished without throwing. On any listed failure the
     * error is logged, a dialog is queued and false is returned.
     */
    public boolean loadConfig(final File file, final T defaultState) {
        boolean loaded = false;
        try {
            config.loadFromFile(file, defaultState);
            loaded = true;
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so this earlier clause gives a
            // missing file a fixed translated message instead of the exception text.
            logger.error("No config found to load at {}", file);
            showDialog(
                Messages.translate("dialog.error.loadconfig.title"),
                Messages.translate("dialog.error.loadconfig"));
        } catch (ClassNotFoundException | IOException | NewerConfigVersionException e) {
            // The exception is passed twice: once to fill the placeholder and once as the trailing
            // throwable, so log4j also writes its stack trace.
            logger.error("{} config load failed: {}", file, e, e);
            showDialog(Messages.translate("dialog.error.loadconfig.title"), e.getLocalizedMessage());
        }

        return loaded;
    }

    /**
     * The progress dialog is built and shown on the calling thread, and only then is the write
     * queued on the worker.
     */
    public final void saveDefaults(final T defaultState) {
        showProgress(
            Messages.translate("dialog.savingdefaultconfiguration.title"),
            Messages.translate("dialog.savingdefaultconfiguration")
        );

        executor.execute(() -> {
            try {
                config.persistConfig(defaultState);
            } catch (IOException e) {
                logger.error("Save default config failed ", e);
                showDialog(
                    Messages.translate("dialog.error.saveconfig.title"),
                    Messages.translate("dialog.error.saveconfig.default") + " " + e.getLocalizedMessage()
                );
            } finally {
                // Runs after both success and IOException, so the dialog closes either way; the
                // error dialog was queued first and so reaches the FX thread first.
                hideProgress();
            }
        });
    }

    /**
     * Follows the same pattern as saveDefaults but writes to the chosen file; the one translated
     * title serves as both the dialog title and its message.
     */
    public final void saveConfig(final File file, final T defaultState) {
        String message = Messages.translate("dialog.savingconfiguration.title");
        showProgress(message, message);

        executor.execute(() -> {
            try {
                config.saveToFile(file, defaultState);
            } catch (IOException e) {
                logger.error("Save config failed ", e);
                showDialog(
                    Messages.translate("dialog.error.saveconfig.title"),
                    Messages.translate("dialog.error.saveconfig") + e.getLocalizedMessage()
                );
            } finally {
                hideProgress();
            }
        });
    }

    /**
     * The callback runs on the FX thread only after clear returns. If the reset throws,
     * neither hideProgress nor the callback runs.
     */
    public final void resetDefaults(final T defaultState, final Action andThen) {
        String message = Messages.translate("dialog.clearingdefaultconfiguration.title");
        showProgress(message, message);

        executor.execute(() -> {
            config.clear(defaultState);
            hideProgress();
            // Runnables posted with runLater run in posting order, so the dialog close queued just
            // before always runs before andThen.
            Platform.runLater(andThen::call);
        });
    }

    protected final void showDialog(String title, String message) {
        // Posted to the FX thread so that the worker thread can call it; showAndWait then blocks
        // that FX runnable until the user dismisses the alert.
        Platform.runLater(() -> AlertDialogs.showAndWait(window, title, message));
    }

    private void showProgress(String title, String message) {
        progressDialog = new ProgressDialog(window, title);
        progressDialog.show(new Progress(message));
    }

    private void hideProgress() {
        // The field is read when the runnable runs on the FX thread, not when it is queued.
        Platform.runLater(() -> progressDialog.close());
    }
}
