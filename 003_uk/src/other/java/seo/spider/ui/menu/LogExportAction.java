/*
 * Supplies the content and launch step for a log export dialog. The title, subtitle and
 * description accessors return website URLs for the user guide, FAQ and support. isEnabled and
 * getLogDirectory read the config fresh on each call. show passes the log groups, privacy URL and
 * styled log directory to a new LogExportDialog.
 */
package seo.spider.ui.menu;

import java.util.function.Supplier;

import javafx.stage.Window;

import seo.spider.config.AppDataLocation;
import seo.spider.config.NetworkDebugConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.updatecheck.UpdateCheckConfig;
import seo.spider.urls.WebsiteUrls;
import seo.spider.util.DebugLogGroups;

import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.fx.dialogs.logs.LogExportDialog;
import uk.co.mivotor.utils.fx.text.styling.LabelStyler;
import uk.co.mivotor.utils.fx.licence.ExportAction;

/** Action to export log files */
public final class LogExportAction implements ExportAction {

    /**
     * Name handed to the dialog along with the log groups.
     */
    private static final String LOG_DIR_NAME = "seospider_logs";

    private final AppDataLocation config;
    private final NetworkDebugConfig logSettings;
    private final Supplier<SystemLevelConfig> configSupplier;

    /** Creates an action to export logs */
    public LogExportAction(final AppDataLocation defaultDirectory,
                           final Supplier<SystemLevelConfig> configSupplier) {
        this.config = defaultDirectory;
        // Built once from the data location and used only in show, where it decides which log
        // groups are offered.
        this.logSettings = new NetworkDebugConfig(defaultDirectory);
        this.configSupplier = configSupplier;
    }

    @Override
    public final String getTitle() {
        return WebsiteUrls.getUserGuideUrl();
    }

    @Override
    public final String getSubtitle() {
        return WebsiteUrls.getFaqUrl();
    }

    @Override
    public final String getDescription() {
        return WebsiteUrls.getSupportUrl();
    }

    @Override
    public final boolean isEnabled() {
        // A new config is read on every call, so the result follows the current setting stored
        // under the data location.
        UpdateCheckConfig u = new UpdateCheckConfig(config);
        return u.isCheckEnabled();
    }

    @Override
    public final String getLogDirectory() {
        // The supplier is called on each request, so the latest system config decides the
        // directory shown.
        return LabelStyler.style(configSupplier.get().getAppConfig().getLogDir());
    }

    @Override
    public final void show(Window owner, AppInfo appInfo) {
        LogExportDialog dialog = new LogExportDialog(owner, appInfo, LOG_DIR_NAME,
                DebugLogGroups.groupsFor(logSettings), WebsiteUrls.getPrivacyUrl(), getLogDirectory());
        dialog.show();
    }
}
