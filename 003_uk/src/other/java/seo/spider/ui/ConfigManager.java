package seo.spider.ui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.PersistableStore;
import uk.co.mivotor.seospider.config.errors.NewerConfigVersionException;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.fx.dialogs.alerts.ConfirmDialogs;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.fx.util.FxExecutor;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Loads, saves and clears a config store, showing progress and error dialogs.
 *
 * @param <T> the config type
 */
public abstract class ConfigManager<T> {
	/**
	 * Shared across all subclasses; log lines name ConfigManager rather than the concrete
	 * subclass.
	 */
	private static final Logger logger = LogManager.getLogger(ConfigManager.class);
	protected final Window window;
	private PersistableStore<T> config;
	private final ExecutorService saveExecutor;
	private ProgressDialog progressDialog;

	protected ConfigManager(
		final Window window,
		final PersistableStore<T> config
	) {
		this.window = window;
		this.config = config;

		// A single thread serialises saves and clears, so a later save cannot overtake an earlier
		// one writing the same store.
		this.saveExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("DefaultConfigManger"));
	}

	public void applyConfig(
			final T config
	) {
		this.config.apply(config);
	}

	/**
	 *
	 * @param file
	 * @param sourceOfTruth an instance of T for the config to apply to
	 * @return true if the config was applied okay
	 */
	public boolean loadConfig(
			final File file,
			final T sourceOfTruth
	) {
		// Stays false on any caught failure; an error dialog has already been shown when false is
		// returned.
		boolean applied = false;
		try {
			// Do the load
			config.load(
					file,
					sourceOfTruth
			);
			applied = true;
		} catch (FileNotFoundException e) {
			logger.error("No config found to load at {}", file);
			showError(Messages.get("dialog.error.loadconfig.title"),
					  Messages.get("dialog.error.loadconfig"));
		} catch (ClassNotFoundException | IOException | NewerConfigVersionException e) {
			// The exception is passed twice: once for the placeholder text and once as the
			// trailing throwable so the stack trace is logged.
			logger.error("{} config load failed: {}", file, e, e);
			showError(Messages.get("dialog.error.loadconfig.title"),
					  e.getLocalizedMessage());
		}
		return applied;
	}

	public final void saveDefaultConfig(
			final T config
	) {
		showProgress(Messages.get("dialog.savingdefaultconfiguration.title"),
				Messages.get("dialog.savingdefaultconfiguration"));

		// The save runs off the FX thread; showError and hideProgress both hand their UI work back
		// to the FX thread.
		saveExecutor.execute(() -> {
			try {
				this.config.save(config);
			} catch (IOException e) {
				logger.error("Save default config failed ", e);
				showError(Messages.get("dialog.error.saveconfig.title"),
						Messages.get("dialog.error.saveconfig.default") + " " + e.getLocalizedMessage());
			} finally {
				// In finally so the progress dialog closes on success and on IOException alike.
				hideProgress();
			}
		});
	}

	/**
	 * Saves the config to the given file in the background.
	 *
	 * @param	file		The file we wish to write to
	 * @param	config	The config to save
	 */
	public final void saveConfig(
			final File file,
			final T config
	) {
		showProgress(Messages.get("dialog.savingconfiguration.title"),
				Messages.get("dialog.savingconfiguration.title"));

		saveExecutor.execute(() -> {
			try {
				// Do the save
				this.config.save(file, config);
			} catch (IOException e) {
				logger.error("Save config failed ", e);
				// No separator is added before the exception text here, unlike the default-config
				// save.
				showError(Messages.get("dialog.error.saveconfig.title"),
						  Messages.get("dialog.error.saveconfig") + e.getLocalizedMessage());
			} finally {
				hideProgress();
			}
		});
	}

	/**
	 * Clears the default config in the background, then runs the callback on the FX thread.
	 *
	 * @param	config	The config to clear
	 * @param	success	Called once the default config has been cleared
	 */
	public final void clearDefaultConfig(
			final T config,
			final VoidCallback success
	) {
		showProgress(Messages.get("dialog.clearingdefaultconfiguration.title"),
				Messages.get("dialog.clearingdefaultconfiguration.title"));

		// No try/finally here: if clearDefault throws, the progress dialog stays open and the
		// callback never runs.
		saveExecutor.execute(() -> {
			this.config.clearDefault(config);
			hideProgress();
			// Queued after the close request, so the callback runs once the progress dialog has
			// been asked to close.
			Platform.runLater(success::call);
		});
	}

	protected final void showError(
			String title,
			String message
	) {
		// An empty ButtonType array is passed; which buttons appear is left to ConfirmDialogs.
		FxExecutor.INSTANCE.execute(() -> ConfirmDialogs.show(window, title, message, new ButtonType[0]));
	}

	private void showProgress(String title, String message) {
		// Replaces the stored dialog each time; if two operations overlap, hideProgress closes
		// only the latest dialog.
		progressDialog = new ProgressDialog(window, title);
		progressDialog.show(new Progress(message));
	}

	private void hideProgress() {
		// Closing must happen on the FX thread because this is called from the save executor.
		Platform.runLater(() -> progressDialog.close());
	}

}
