package uk.co.mivotor.seospider.ui.preferences;

import java.util.function.Supplier;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.concurrent.Task;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.McpServerConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderService;
import seo.spider.ui.FileDialogs;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.mcp.DesktopSpiderTransport;
import uk.co.mivotor.seospider.mcp.StreamableHttpServerFactory;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Starts and stops the MCP server and maintains its state.
 */
public class McpServerController {

	private static final Logger log = LogManager.getLogger(McpServerController.class);

	private final Window owner;
	private final CrawlSessionResults appContext;
	private final Supplier<ApiManager> apiSupplier;
	private SpiderService spider;
	private DesktopSpiderTransport serverConfig;
	private final McpServerConfig mcpSettings;

	/** State of the server, updated whenever it becomes ready for connections (or stops). */
	private final BooleanProperty running = new SimpleBooleanProperty();

	/** The running server, or null when it isn't running. */
	private StreamableHttpServerFactory server;

	public McpServerController(Window owner,
							   CrawlSessionResults appContext,
							   Supplier<ApiManager> apiSupplier) {
		this.owner = owner;
		this.appContext = appContext;
		this.apiSupplier = apiSupplier;
		mcpSettings = appContext.getSpiderConfig().getExcludeConfig().getMcpServerConfig();
	}

	public final void configure(SpiderService spider, DesktopSpiderTransport serverConfig) {
		this.spider = spider;
		this.serverConfig = serverConfig;
	}

	public final BooleanProperty runningProperty() {
		return running;
	}

	/** Start the server. Opens a progress dialog during startup. */
	public final void start() {
		// Without the full (licensed) version, a licence notice is shown and no thread, dialog or state
		// change happens.
		if (!appContext.getSpiderConfig().getExcludeConfig().isFullVersionEnabled()) {
			FileDialogs.showNotice(owner);
			return;
		}
		Task<ValidationResult> task = new DirectoryValidationTask(this);
		ProgressDialog dlg = new ProgressDialog(owner, UiStrings.translate("dialog.please_wait"));
		dlg.show(new Progress(Messages.translate("configuration.system.mcp.starting_server")));
		// Runs on the FX thread, so the dialog and the running property are only touched there.
		task.setOnSucceeded(e -> {
			dlg.close();
			ValidationResult result = task.getValue();
			if (result.isValid()) {
				// The enabled setting is persisted only after a successful launch, so a failed
				// start leaves it unchanged.
				mcpSettings.setEnabled(true);
				running.set(true);
			} else {
				AlertDialogs.showAndWait(owner,
						Messages.translate("mcp.start_failure.dialog.header"),
						Messages.translate("mcp.start_failure.dialog.msg", result.getMessage()));
			}
		});
		task.setOnFailed(e -> {
			dlg.close();
			Throwable ex = task.getException();
			AlertDialogs.showAndWait(owner,
					Messages.translate("mcp.start_failure.dialog.header"),
					Messages.translate("mcp.start_failure.dialog.msg", ex.getMessage()));

		});
		// Server creation can block, so it runs on its own thread instead of the FX thread.
		new Thread(task, "McpStartThread").start();
	}

	/** Stop the server. Opens a progress dialog during shutdown. */
	public final void stop() {
		Task<Void> task = new BackgroundCallTask(this);
		ProgressDialog dlg = new ProgressDialog(owner, UiStrings.translate("dialog.please_wait"));
		dlg.show(new Progress(Messages.translate("configuration.system.mcp.stopping_server")));
		task.setOnSucceeded(e -> {
			dlg.close();
			mcpSettings.setEnabled(false);
			running.set(false);
		});
		// Even on failure the state is reported as stopped, but the enabled setting is left as it
		// was.
		task.setOnFailed(e -> {
			log.error("Failed to stopMcpServer {}", e);
			dlg.close();
			running.set(false);
		});
		new Thread(task, "McpStopThread").start();
	}

	/** @return the displayed URL */
	public final String getUrl() {
		return "http://127.0.0.1:" + mcpSettings.getPort() + "/mcp";
	}

	/**
	 * Launch the server if it isn't running yet. This may block and so needs
	 * to run on a background thread.
	 */
	final ValidationResult launchServer() {
		// Already running counts as success, so repeated starts don't create a second server.
		ValidationResult valid = ValidationResult.valid();
		if (server == null) {
			try {
				server = StreamableHttpServerFactory.create(appContext, spider, serverConfig, apiSupplier);
			} catch (Exception e) {
				log.error(() -> "startMcpServerFailed: " + e, e);
				// The message joins the exception text with its cause's text on a new line so the
				// alert shows both.
				StringBuilder sb = new StringBuilder()
						.append(e.getLocalizedMessage());
				if (e.getCause() != null) {
					sb.append("\n").append(e.getCause().getLocalizedMessage());
				}
				valid = ValidationResult.invalid(sb.toString());
			}
		}
		return valid;
	}

	/**
	 * Close the server if it is running. This may block, so needs to run on a
	 * background thread.
	 */
	final void closeServer() {
		// Clearing the field lets a later launchServer create a fresh server; calling this twice
		// is harmless.
		if (server != null) {
			server.shutdown();
			server = null;
		}
	}

}
