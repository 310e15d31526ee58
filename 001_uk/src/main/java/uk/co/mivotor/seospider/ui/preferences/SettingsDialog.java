/*
 * Assembles and opens the application's system settings window. The constructor stores its
 * collaborators, takes the SpiderConfig from the crawl session once, and creates the searchable
 * dialog, a WindowBoundsStore over the internal URL settings, and a one-entry ConfigEntry list.
 * Each show call on a hidden dialog discards the previous pages and builds new ones from the
 * config objects as they are at that moment. Most pages receive the same shared ConfigEntry list.
 */
package uk.co.mivotor.seospider.ui.preferences;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.List;

import javafx.stage.Window;

import javax.annotation.Nullable;

import seo.spider.config.SpiderConfig;
import seo.spider.links.ConfigLinks;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.ResultsState;
import seo.spider.ui.menu.FileItemInfo;
import seo.spider.ui.menu.MenuIdentifier;
import seo.spider.util.LaunchArgumentsFactory;
import seo.spider.util.MemoryManagerFactory;
import seo.spider.util.PlatformStorage;

import uk.co.mivotor.seospider.SpiderApplicationRestarter;
import uk.co.mivotor.seospider.ui.crawl_config.WindowBoundsStore;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ActiveCondition;
import uk.co.mivotor.utils.ah.Ipv4PreferenceSettings;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.SearchableSettingsDialog;
import uk.co.mivotor.utils.certificates.TrustedCertsPanel;
import uk.co.mivotor.utils.settings.dialog.sections.LanguageSection;
import uk.co.mivotor.utils.certificates.LicenceActivationPane;
import uk.co.mivotor.utils.settings.dialog.sections.MemorySection;
import uk.co.mivotor.utils.utils.AppInfo;

public final class SettingsDialog {
    private final Window owner;
    private final McpServerController appState;
    private final CrawlSessionResults spider;
    private final Refreshable3 uiState;
    private final MainWindowController display;
    private final SpiderConfig configuration;
    private final SearchableSettingsDialog pageGroup;
    private final AppInfo licenceState;
    private final WindowBoundsStore crawlConfigPanel;
    private final List<ConfigEntry> panes;

    public SettingsDialog(Window owner, McpServerController appState, Refreshable3 uiState, CrawlSessionResults spider, MainWindowController display,
                          ResultsState resultsState, AppInfo licenceState) {
        this.owner = owner;
        this.appState = appState;
        this.spider = spider;
        this.uiState = uiState;
        // Captured once, so every later show reads its sub-configs from this same object rather
        // than asking the session again.
        this.configuration = spider.getSpiderConfig();
        this.display = display;
        this.licenceState = licenceState;
        // Created once here and reused by every show call, which refills it.
        pageGroup = new SearchableSettingsDialog(translate("config.system"), null, new SpiderApplicationRestarter());

        // The field name stands as it is, but the object is a WindowBoundsStore over the internal
        // URL settings, later handed to showWithSearch.
        crawlConfigPanel = new WindowBoundsStore(configuration.getInternalUrlSettings());

        // An immutable single-entry list wrapping the results state in an ActiveCondition, shared
        // by most of the pages below.
        panes = List.of(new ActiveCondition(resultsState));
    }

    public final void show(@Nullable String initialSelection) {
        // A second show while the window is open does nothing, and its initialSelection is
        // ignored.
        if (!pageGroup.isShowing()) {
            // Clearing first stops a reopen from adding every page a second time.
            pageGroup.clearItems();

            pageGroup.addItem(new LicenceActivationPane(translate("configuration.licence.intro"), licenceState, new FileItemInfo(licenceState
                    .getLogFolder()), panes));

            // Kept in a local because its getPaths result is also passed to the
            // trusted-certificates page below.
            var uiPane = new UserInterfacePane(configuration.getExcludeConfig().getDisplayConfig(), display, uiState);

            pageGroup.addItem(uiPane);
            pageGroup.addItem(new LanguageSection(ConfigLinks.language, PlatformStorage.createStorage(), owner, panes));
            // The network page also receives IPv4 preference settings built from the current
            // platform's launch arguments.
            pageGroup.addItem(new NetworkConfigPane(owner, configuration.getExcludeConfig().getProxyConfig(),
                    new Ipv4PreferenceSettings(LaunchArgumentsFactory.forCurrentPlatform()), panes));
            pageGroup.addItem(new ExportDefaultsSection(configuration.getExcludeConfig().getDisplayConfig(), panes));
            // The storage page receives the saved storage config alongside the storage mode of the
            // live storage config.
            pageGroup.addItem(new StorageConfigPane(ConfigLinks.storage, configuration.getExcludeConfig().getSavedStorageConfig(), configuration
                    .getExcludeConfig().getLiveStorageConfig().getStorageMode(), licenceState.getLogFolderInfo(), panes));
            pageGroup.addItem(new MemorySection(owner, translate("configuration.memory.intro"), ConfigLinks.memoryConfig,
                    MemoryManagerFactory.forCurrentPlatform(), panes));
            // The retention page saves into the licence log folder, the same folder given to the
            // email notifications page.
            pageGroup.addItem(new CrawlRetentionSettings(licenceState.getLogFolder(), configuration.getExcludeConfig()
                    .getCrawlRetentionConfig(), panes));
            pageGroup.addItem(new EmbeddedBrowserPane(configuration, panes));
            pageGroup.addItem(new TrustedCertsPanel(licenceState.getLogFolderInfo(), new MenuIdentifier(), uiPane.getPaths()));
            pageGroup.addItem(new EmailNotificationsSection(configuration.getExcludeConfig().getContentConfig(), panes,
                    licenceState.getLogFolder()));
            pageGroup.addItem(new McpServerConfigPane(appState, spider, panes));

            // Opens the dialog over owner, with crawlConfigPanel as its WindowBoundsStore,
            // preselecting initialSelection (which may be null), and with a callback that always
            // returns true.
            pageGroup.showWithSearch(owner, crawlConfigPanel, initialSelection, () -> true);
        }
    }
}
