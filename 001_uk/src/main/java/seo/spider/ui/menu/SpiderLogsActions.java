/*
 * Implements HelpSettings for the spider. Each getter answers from SiteUrls, the stored
 * update-check setting or the current theme, and the two show methods open the usage-statistics
 * and debug-log dialogs.
 */
package seo.spider.ui.menu;

import java.util.function.Supplier;

import javafx.stage.Window;

import seo.spider.config.ConfigStore;
import seo.spider.config.NetworkDebugConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.links.SiteUrls;
import seo.spider.updatecheck.UpdateCheckConfig;
import seo.spider.util.DebugLoggerGroups;

import uk.co.mivotor.seospider.ui.usage.UsageStatsDialog;
import uk.co.mivotor.utils.debug.ui.DebugDialog;
import uk.co.mivotor.utils.bg.fx.controls.AppStyles;
import uk.co.mivotor.utils.ui.menu.HelpSettings;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.AppInfo;

public final class SpiderLogsActions implements HelpSettings {
   private static final String LOG_DIR_NAME = "seospider_logs";
   private final ConfigStore config;
   private final NetworkDebugConfig logConfig;
   /**
    * Queried on every call, so the theme and the full-version flag reflect the system config at
    * call time.
    */
   private final Supplier<SystemLevelConfig> configSupplier;
   private final AppDirs logsDirectory;

   public SpiderLogsActions(ConfigStore config, Supplier<SystemLevelConfig> configSupplier, AppDirs logsDirectory) {
      this.config = config;
      // Built once from config and reused for the debug groups in showUpdates.
      this.logConfig = new NetworkDebugConfig(config);
      this.configSupplier = configSupplier;
      this.logsDirectory = logsDirectory;
   }

   @Override
   public final String getProductName() {
      // This getter and the next two each return a SiteUrls link: the user guide here, then the
      // FAQ and support pages.
      return SiteUrls.getUserGuideUrl();
   }

   @Override
   public final String getBuildNumber() {
      return SiteUrls.getFaqUrl();
   }

   @Override
   public final String getLicenseName() {
      return SiteUrls.getSupportUrl();
   }

   @Override
   public final boolean isAutoCheckForUpdates() {
      // A new UpdateCheckConfig is created per call, so it reads the currently stored setting.
      return new UpdateCheckConfig(config).isAutoCheck();
   }

   @Override
   public final String getCopyrightText() {
      return AppStyles.resourceUrl(configSupplier.get().getDisplayConfig().getTheme());
   }

   @Override
   public final void showAbout(Window owner) {
      new UsageStatsDialog(owner, logsDirectory, configSupplier.get().isFullVersionEnabled()).show();
   }

   @Override
   public final void showUpdates(Window window, AppInfo appInfo) {
      // The dialog receives the log directory name, debug groups built from logConfig, the privacy
      // URL and the theme stylesheet URL from getCopyrightText.
      new DebugDialog(window, appInfo, "seospider_logs", DebugLoggerGroups.buildDebugGroups(logConfig), SiteUrls.getPrivacyUrl(), getCopyrightText()).showSaveLogsDialog();
   }
}
