package uk.co.mivotor.seospider.startup;

import javafx.stage.Window;

import org.apache.commons.lang3.StringUtils;

import seo.spider.links.SiteUrls;
import seo.spider.spider.render.ChromiumRenderer;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.crashlogs.CrashReportDialogs;

/**
 * Checks Chromium and shows an alert (with logs) if it cannot be started.
 */
public final class BrowserErrorTask extends ChromiumCheck {
    private final Window owner;

    public BrowserErrorTask(final Window owner, final SpiderContext context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void showAlert() {
        // The link is built as HTML and passed as a message argument, so the translated text must
        // accept markup.
        final String linkHtml = String.format("<a href='%s'>%s</a>",
                SiteUrls.getEmbeddedBrowserErrorUrl(),
                Messages.translate("startup.error.browser.message.linktext"));
        final String message =
                Messages.translate("startup.error.browser.message", linkHtml);
        // The errors recorded for Chromium are joined with the platform separator so the dialog can
        // show them as one block.
        final String logs =
                StringUtils.join(ChromiumRenderer.INSTANCE.getErrors(), System.lineSeparator());
        // The debug info list is attached so the report carries what earlier startup steps
        // collected.
        CrashReportDialogs.showErrorWithLogs(owner,
                Messages.translate("startup.error.browser.title"),
                message,
                logs,
                context.getBootstrapConfig().appInfo(),
                "seo_spider_logs");
    }
}
