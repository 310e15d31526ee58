/*
 * Loads, saves and clears configuration values of type T through a ConfigStore, and shows failures
 * in alert dialogs. Loading and applying run on the caller's thread. Saves and clears run one at a
 * time on a single worker thread: showProgress runs before each one is submitted, and hideProgress
 * runs when it ends. Alerts go through FxDispatcher, while dialog closes and callbacks go through
 * Platform.runLater.
 */
package seo.spider.ui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ConfigManager<T> {

  private static final Logger LOG = LogManager.getLogger(ConfigManager.class);
  protected final Window window;
  private ConfigStore<T> configStore;
  /**
   * There is only one worker thread, so save and clear tasks run strictly in submission order, and
   * the progress-dialog queue depends on that order.
   */
  private final ExecutorService executor;
  private ProgressDialog progressDialog;
  /**
   * The queue is concurrent because showProgress adds to it on the calling thread while
   * hideProgress polls it on the worker thread.
   */
  private final Queue<ProgressDialog> progressDialogs = new ConcurrentLinkedQueue<>();

  protected ConfigManager(final Window window, final ConfigStore<T> configStore) {
    this.window = window;
    this.configStore = configStore;
    executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("DefaultConfigManger"));
  }

  public void applyConfig(final T config){
    configStore.set(config);
  }

  /**
   * Returns true only if the store load did not throw. A missing file shows a fixed message, other
   * failures show the exception's own text, and both return false.
   */
  public boolean loadConfig(final File file, final T config) {
    boolean success = false;
    try {
      configStore.load(file, config);
      success = true;
    } catch (FileNotFoundException e) {
      LOG.error("No config found to load at {}", file);
      showError(Messages.get("dialog.error.loadconfig.title"), Messages.get("dialog.error.loadconfig"));
    } catch (ClassNotFoundException | IOException | ConfigFormatException e) {
      LOG.error("{} config load failed: {}", file, e, e);
      showError(Messages.get("dialog.error.loadconfig.title"), e.getLocalizedMessage());
    }
    return success;
  }

  /**
   * Returns at once. The finally block closes the progress dialog whether the save succeeded or
   * failed, which keeps the dialog queue in step with the tasks.
   */
  public final void saveDefaultConfig(final T config) {
    showProgress(Messages.get("dialog.savingdefaultconfiguration.title"), Messages.get("dialog.savingdefaultconfiguration"));
    executor.execute(() -> {
      try {
        configStore.save(config);
      } catch (IOException e) {
        LOG.error("Save default config failed ", e);
        showError(Messages.get("dialog.error.saveconfig.title"), Messages.get("dialog.error.saveconfig.default")+ " " + e.getLocalizedMessage());
      } finally {
        hideProgress();
      }
    });
  }

  public final void saveConfig(final File file, final T config) {
    String prompt = Messages.get("dialog.savingconfiguration.title");
    showProgress(prompt, prompt);
    executor.execute(() -> {
      try {
        configStore.save(file, config);
      } catch (IOException e) {
        LOG.error("Save config failed ", e);
        showError(Messages.get("dialog.error.saveconfig.title"), Messages.get("dialog.error.saveconfig")+ e.getLocalizedMessage());
      } finally {
        hideProgress();
      }
    });
  }

  /**
   * The callback is posted to the FX thread only after clear returns and after the dialog close
   * request has been posted, so it runs after that close.
   */
  public final void clearDefaultConfig(final T config, CallbackAction callback) {
    String prompt = Messages.get("dialog.clearingdefaultconfiguration.title");
    showProgress(prompt, prompt);
    executor.execute(() -> {
      configStore.clear(config);
      hideProgress();
      Platform.runLater(callback::call);
    });
  }

  /**
   * The alert is built inside the dispatched task, so callers on the worker thread never create UI
   * objects themselves.
   */
  protected final void showError(String title, String message) {
    FxDispatcher.INSTANCE.dispatch(() -> Alerts.show(window,
        title, message, new ButtonType[]{}));
  }

  /**
   * Each dialog is queued; tasks complete in submission order, so each hideProgress call closes
   * the dialog opened for its own task.
   */
  private void showProgress(String title, String prompt) {
    progressDialog = new ProgressDialog(window, title);
    progressDialog.setMessage(new LocalizedText(prompt));
    progressDialogs.add(progressDialog);
  }

  private void hideProgress() {
    final ProgressDialog dialog = progressDialogs.poll();
    Platform.runLater(() -> dialog.close());
  }
}
