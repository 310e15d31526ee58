/*
 * Builds the "default config" submenu with items to load, reload recent, save as, save as default
 * and clear the default configuration, plus the shared loading routine. Every item's action is
 * wrapped by createItem so it runs later on the FX thread, and each action first checks that the
 * configuration is editable. Loading, whether from the file chooser or the recent list, goes
 * through loadConfig. loadConfig and the clear-default callback both snapshot the persistable
 * state, call filterChanged with it, start the controller and then call notifyChanged.
 * setItemsEnabled toggles the load item, the clear-default item and the recent submenu, but leaves
 * save-as and save-as-default unchanged.
 */
package seo.spider.ui.menu;

import java.io.File;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.SpiderConfigDialog;
import seo.spider.ui.UiConfig;
import seo.spider.ui.filters.FileFilters;

import uk.co.mivotor.seospider.configchange.ConfigChangeDispatcher;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.ui.dialogs.alerts.InfoAlert;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

class ConfigFileMenu {

    private static final Logger logger = LogManager.getLogger(ConfigFileMenu.class);

    private final Window window;
    private final Refreshable3 controller;
    private final Menu menu;
    private final SpiderConfig config;
    private final UiConfig context;
    private final RecentFilesMenu recentMenu;
    /**
     * Both suppliers are queried on each action rather than read once, so they reflect the state
     * at the moment the user acts.
     */
    private final BooleanSupplier configEditable;
    private final BooleanSupplier hasUnsavedChanges;
    private final ConfigChangeDispatcher configStore;

    /**
     * Kept as fields, unlike the other items, because setItemsEnabled toggles them after
     * construction.
     */
    private MenuItem loadItem;
    private MenuItem clearDefaultItem;

    ConfigFileMenu(
            Window window,
            Refreshable3 controller,
            SpiderConfig config,
            BooleanSupplier configEditable,
            BooleanSupplier hasUnsavedChanges,
            ConfigChangeDispatcher configStore) {

        this.window = window;
        this.controller = controller;
        this.config = config;
        // This display config supplies both the recent-configs history and the last used open/save
        // directory.
        context = config.getExcludeConfig().getDisplayConfig();
        this.configEditable = configEditable;
        this.hasUnsavedChanges = hasUnsavedChanges;
        this.configStore = configStore;

        // The identity mapper makes each label the stored absolute path, and choosing an entry
        // reloads that file through loadConfig.
        recentMenu = new RecentFilesMenu(
            "menu.file.load_recent",
            s -> s,
            s -> loadConfig(new File(s)),
            context.getRecentConfigs());
        recentMenu.setMenuId("config_load_recent_menu");
        // Entries whose file no longer exists are dropped now and again each time the recent
        // submenu opens.
        recentMenu.setFilter(FileUtils2::fileExists);

        {
            // This local shadows the final field, which is assigned only once, after all items are
            // added.
            final Menu menu;
            (menu = new Menu(Messages.translate("menu.file.default_config"))).setId("config_profiles_menu");

            loadItem = createItem("menu.file.load", event -> {
                if (canEdit()) {
                    final FileChooserWrapper chooser;
                    (chooser = FileChooserFactory.create()).getExtensionFilters().clear();
                    chooser.getExtensionFilters().add(FileFilters.spiderConfigAllFilter());
                    chooser.addExtensionFilter(FileFilters.spiderConfigAllFilter());

                    // The chooser opens in the directory remembered from the last successful load
                    // or save.
                    DirectoryPreferences.applyInitialDirectory(chooser, context.getConfigOpenSaveDir());

                    final File configFile;
                    if ((configFile = chooser.showSaveDialog(window)) != null) {
                        loadConfig(configFile);
                        // The directory is remembered only when a file was chosen. It is updated
                        // even if loadConfig declined to load it.
                        context.setConfigOpenSaveDir(configFile.getParent());
                    } else {
                        logger.info("Loading config cancelled");
                    }
                }
            });
            loadItem.setId("config_load");

            final MenuItem saveAsItem;
            (saveAsItem = createItem("menu.file.save_as", event -> {
                if (canEdit()) {
                    final FileChooserWrapper chooser;
                    (chooser = FileChooserFactory.create()).getExtensionFilters().clear();
                    chooser.getExtensionFilters().add(FileFilters.spiderConfigFilter());
                    chooser.addExtensionFilter(FileFilters.spiderConfigFilter());

                    DirectoryPreferences.applyInitialDirectory(chooser, context.getConfigOpenSaveDir());

                    final FileChooserWrapper chooserRef = chooser;
                    chooser.setInitialFileName("seo_spider_config");

                    final Optional<File> configFile;
                    if ((configFile = chooserRef.showOpenDialog(window)).isPresent()) {
                        // Editability is checked again after the dialog closes, because the action
                        // ran before the user finished choosing. If it is no longer editable,
                        // nothing is written, but the directory is still remembered.
                        if (canEdit()) {
                            new SpiderConfigDialog(config.getInternalUrlSettings().getDirectory(), window)
                                .saveConfig(configFile.get(), config);
                            // The file is added to the recent list only after saveConfig has been
                            // called.
                            context.getRecentConfigs().push(configFile.get().getAbsolutePath());
                        }
                        context.setConfigOpenSaveDir(configFile.get().getParent());
                    } else {
                        logger.info("Config save cancelled");
                    }
                }
            })).setId("config_save_as");

            final MenuItem saveCurrentDefaultItem;
            (saveCurrentDefaultItem = createItem("menu.file.default_config.save_current_as_default", event -> {
                if (canEdit()) {
                    new SpiderConfigDialog(config.getInternalUrlSettings().getDirectory(), window)
                        .saveDefaults(config);
                }
            })).setId("config_save_current_as_default");

            clearDefaultItem = createItem("menu.file.default_config.clear_default_configuration", event -> {
                if (canEdit()) {
                    // The copy is taken before the reset changes config, so filterChanged can be
                    // given the state as it was before.
                    final SpiderConfigPersistableState state = new SpiderConfigPersistableState(config.getPersistableState());
                    new SpiderConfigDialog(config.getInternalUrlSettings().getDirectory(), window)
                        .resetDefaults(config, () -> {
                            configStore.filterChanged(config, state);
                            controller.start();
                            configStore.notifyChanged(config, window);
                        });
                }
            });
            clearDefaultItem.setId("config_clear_default");

            menu.getItems().addAll(
                loadItem,
                recentMenu.getMenu(),
                saveAsItem,
                new SeparatorMenuItem(),
                saveCurrentDefaultItem,
                clearDefaultItem
            );

            this.menu = menu;
        }
    }

    /**
     * Returns the submenu built in the constructor. The caller places it in its own menu bar.
     */
    final Menu getMenu() {
        return menu;
    }

    final void loadConfig(File file) {
        if (canEdit()) {
            // With unsaved changes the load is silently skipped. No prompt or message is shown.
            if (!hasUnsavedChanges.getAsBoolean()) {
                // The snapshot is taken before the dialog loads into config, since loading
                // overwrites the same object.
                final SpiderConfigPersistableState state = new SpiderConfigPersistableState(config.getPersistableState());
                final boolean saved;
                // When loadConfig returns false, nothing after this runs: no change events, no
                // recent entry and no notification.
                if ((saved = new SpiderConfigDialog(config.getInternalUrlSettings().getDirectory(), window).loadConfig(file, config))) {
                    configStore.filterChanged(config, state);
                    controller.start();
                    context.getRecentConfigs().push(file.getAbsolutePath());
                    configStore.notifyChanged(config, window);

                    final SoftwareVersion version;
                    final String s;
                    // The version comes from the freshly loaded config. For example, with a
                    // version present the message includes both the version string and the file
                    // name, and without one only the file name.
                    if ((version = config.getVersion()) != null) {
                        s = Messages.translate("dialog.config_loaded_with_version", version.toVersionString(), file.getName());
                    } else {
                        s = Messages.translate("dialog.config_loaded", file.getName());
                    }

                    InfoAlert.show(
                        window,
                        Messages.translate("dialog.config_loaded.title"),
                        s
                    );
                }
            }
        }
    }

    /**
     * Save as and save as default stay enabled whatever is passed here.
     */
    final void setItemsEnabled(boolean enabled) {

        loadItem.setDisable(!enabled);
        clearDefaultItem.setDisable(!enabled);
        recentMenu.getMenu().setDisable(!enabled);
    }

    /**
     * Translates the label key and installs a handler that defers the given consumer rather than
     * calling it directly.
     */
    private static MenuItem createItem(String label, Consumer<ActionEvent> consumer) {

        final MenuItem item;
        // The action itself runs in a later pass of the FX application thread.
        (item = new MenuItem(Messages.translate(label))).setOnAction(event -> {
            Platform.runLater(() -> consumer.accept(event));
        });

        return item;
    }

    private boolean canEdit() {
        return configEditable.getAsBoolean();
    }
}
