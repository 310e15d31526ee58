/*
 * Assembles and opens the system configuration dialog. The constructor takes the SpiderConfig from
 * the ResultsManager, creates the search dialog and a WindowBoundsStore from the window config,
 * and builds a one-element Lockable list from the tab state. populate does its work only when the
 * dialog is not already showing. It clears the old pages, adds a fresh set in a fixed order with
 * each page given its config section, and then shows the dialog. Most pages share the same
 * Lockable list instance.
 */
package uk.co.mivotor.seospider.ui.settings;

import java.util.List;

import javafx.stage.Window;

import javax.annotation.Nullable;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.ViewCallbacks;
import seo.spider.ui.menu.DefaultLabelProvider;
import seo.spider.ui.menu.PathMetadata;
import seo.spider.urls.ConfigHelpUrls;
import seo.spider.util.Languages;
import seo.spider.util.MemoryManagerFactory;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.CliPath;
import uk.co.mivotor.seospider.ui.crawl_config.WindowBoundsStore;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.ActiveCondition;
import uk.co.mivotor.utils.config.section.ConfigSearchDialog;
import uk.co.mivotor.utils.certificates.LanguageConfigPane;
import uk.co.mivotor.utils.certificates.TrustedCertsPanel;
import uk.co.mivotor.utils.config.section.panes.MemoryConfigPane;
import uk.co.mivotor.utils.certificates.LicenceActivationPane;
import uk.co.mivotor.utils.certificates.UserInterfaceConfigPane;
import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.utils.AppInfo;

public final class SystemConfigController
{

    private final Window                window;
    private final ViewCallbacks         uiContext;
    private final MainWindowController  mainWindowModel;
    private final SpiderConfig          configStore;
    /**
     * Built once from the window config and passed to show on every open.
     */
    private final WindowBoundsStore          crawlConfigPanel;
    private final ConfigSearchDialog rootPanel;
    private final AppInfo             licenceModel;
    /**
     * Holds a single ActiveCondition over the tab state. The same list instance is handed to every
     * page that accepts Lockables; FocusModePane and TrustedCertsPanel do not receive it.
     */
    private final List<Lockable>        panelList;

    public SystemConfigController
            (
                    final Window windowRef,
                    final ViewCallbacks uiBridge,
                    final ResultsManager dataOwner,
                    final MainWindowController frameLayout,
                    final TabStateHolder windowStates,
                    final AppInfo featureManager
            )
    {
        window = windowRef;
        uiContext = uiBridge;
        configStore = dataOwner.getConfig();
        mainWindowModel = frameLayout;
        licenceModel = featureManager;

        rootPanel = new ConfigSearchDialog(Messages.get("config.system"),null,new CliPath());

        crawlConfigPanel = new WindowBoundsStore(configStore.getWindowConfig());

        this.panelList = List.of(
                new ActiveCondition(windowStates)
        );
    }

    /**
     * If the dialog is already showing, this does nothing and startPageId is ignored. Otherwise
     * the id may be null and is passed straight to show.
     */
    public void populate(@Nullable String startPageId)
    {
        if( !rootPanel.isShowing2()  )
        {
            // Clearing first means each open rebuilds the pages from the current config instead of
            // appending duplicates. Ten pages are then added in the order shown below.
            rootPanel.clearItems();
            rootPanel.addItem(
                    new LicenceActivationPane(
                            Messages.get("configuration.licence.intro"),
                            licenceModel,
                            new PathMetadata(licenceModel.createValidProperty()),
                            this.panelList
                    )
            );
            // Kept in a variable because TrustedCertsPanel later needs its tab name, so this page
            // must be created before that one.
            UserInterfaceConfigPane uiConfig;
            rootPanel.addItem( uiConfig = new FocusModePane(
                    configStore.getUiConfig().getUiSettings(),
                    mainWindowModel,
                            uiContext
                    )
            );
            rootPanel.addItem(
                    new LanguageConfigPane(
                            ConfigHelpUrls.languageUrl,
                            Languages.getLanguages(),
                            window,
                            this.panelList

                    )
            );
            rootPanel.addItem(
                    new ProxyPanel( configStore.getUiConfig().getProxyConfig(), this.panelList
                    )
            );

            // Storage mode, crawl retention and trusted certificates all take their data from
            // licenceModel.getDialogListener().
            rootPanel.addItem(
                    new StorageModePanel(
                            ConfigHelpUrls.storageUrl,
                            configStore.getUiConfig().getStorageMode(),
                            configStore.getUiConfig().getDatabaseConfig().getDirectory(),
                            licenceModel.getDialogListener(),
                            this.panelList
                    )
            );

            // MemoryConfigPane receives the result of MemoryManagerFactory.create(), which is
            // called on each populate.
            rootPanel.addItem(
                    new MemoryConfigPane(
                            window,

                            Messages.get( "configuration.memory.intro" ),
                            ConfigHelpUrls.memoryConfigUrl,
                            MemoryManagerFactory.create(),
                            this.panelList
                    )
            );
            // The data path comes from the dialog listener, while the retention settings come from
            // the UI config's StorageConfig.
            rootPanel.addItem(
                    new CrawlRetentionPane(
                            licenceModel.getDialogListener().getDataPath(),
                            configStore.getUiConfig().getStorageConfig(),
                            this.panelList
                    )
            );
            rootPanel.addItem(
                    new EmbeddedBrowserPanel( configStore, this.panelList )
            );
            // Receives the user interface page's tab name rather than the shared Lockable list.
            rootPanel.addItem(
                    new TrustedCertsPanel( licenceModel.getDialogListener(), new DefaultLabelProvider(),
                                           uiConfig.getTabName() )
            );
            rootPanel.addItem(
                    new EmailSettingsPanel(
                            configStore.getUiConfig().getEmailConfig(),
                            this.panelList
                    )
            );
            // Shown relative to the main window, with the shared bounds store and the optional
            // start page.
            rootPanel.show( window, crawlConfigPanel, startPageId );
        }
    }

}
