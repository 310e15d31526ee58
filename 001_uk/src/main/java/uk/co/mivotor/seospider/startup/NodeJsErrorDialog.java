/*
 * Node.js task whose check shows an error dialog over the given owner window. The dialog has a
 * translated title and message. It lists NodeInstaller's errors, one per line using the platform
 * line separator, and adds the app info from the inherited context's bootstrap config and the logs
 * name "seo_spider_logs".
 */
package uk.co.mivotor.seospider.startup;

import javafx.stage.Window;

import org.apache.commons.lang3.StringUtils;

import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.installer.NodeInstaller;
import uk.co.mivotor.utils.ui.crashlogs.CrashReportDialogs;

/**
 * Class for Node.js error dialog
 */
public final class NodeJsErrorDialog extends NodeJsTask {

	private final Window owner;

	/**
	 * Constructor
	 *
	 * @param owner   Owner window
	 * @param context Application context
	 */
	public NodeJsErrorDialog(Window owner, SpiderContext context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected final void runCheck() {
		// For example, two installer errors are shown as two lines in the dialog's details.
		CrashReportDialogs.showErrorWithLogs(owner,
			Messages.translate("startup.error.nodejs.title"),
			Messages.translate("startup.error.nodejs.message"),
			StringUtils.join(NodeInstaller.INSTANCE.getErrors(), System.lineSeparator()),
			uiContext.getBootstrapConfig().appInfo(), "seo_spider_logs"
		);
	}
}
