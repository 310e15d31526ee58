/*
 * Builds the default-configuration submenu, which loads, saves and clears spider configuration
 * files and keeps a list of recent configs. createItem makes each item: it logs the click and
 * defers the real handler with Platform.runLater, and every handler first checks the editable
 * supplier. Loading goes through loadConfig, whether it starts from the open dialog or the recent
 * list. loadConfig snapshots the persistable state and asks ConfigFileDialog to apply the file.
 * The dispatcher then collects the difference, the view refreshes and the changes are applied.
 * Successful loads and saves add the absolute path to the recent-configs list held by UiSettings,
 * and the chosen folder seeds the next file dialog.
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
import seo.spider.ui.ConfigFileDialog;
import seo.spider.ui.UiSettings;
import seo.spider.ui.ViewCallbacks;
import seo.spider.ui.filter.FileFilters;

import uk.co.mivotor.seospider.config.change.ConfigChangeDispatcher;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.DialogUtils;
import uk.co.mivotor.utils.ui.dialog.message.Dialogs;
import uk.co.mivotor.utils.ui.dialog.chooser.ExportRequest;
import uk.co.mivotor.utils.ui.dialog.chooser.ExportRequests;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

class ConfigMenu
{
   private static final Logger LOGGER = LogManager.getLogger(ConfigMenu.class);
   private final Window window;
   private final ViewCallbacks callbacks;
   private final SpiderConfig config;
   private final UiSettings uiSettings;

   /**
    * Read at click time rather than at construction, so each handler sees whether editing is
    * allowed right now.
    */
   private final BooleanSupplier editable;
   /**
    * loadConfig applies a file only while this returns false.
    */
   private final BooleanSupplier idle;
   private final ConfigChangeDispatcher dispatcher;
   private final RecentFilesMenu recentFiles;
   private final Menu menu;

   /**
    * Kept as fields, unlike the other items, so setEnabled can toggle them after construction.
    */
   private MenuItem loadItem;
   private MenuItem clearDefaultItem;

   ConfigMenu(
         Window window,
         ViewCallbacks callbacks,
         SpiderConfig config,
         BooleanSupplier editable,
         BooleanSupplier idle,
         ConfigChangeDispatcher dispatcher
   )
   {
      this.window = window;
      this.callbacks = callbacks;
      this.config = config;
      this.uiSettings = config.getSettings().getUiSettings();
      this.editable = editable;
      this.idle = idle;
      this.dispatcher = dispatcher;

      // Entries are shown as their raw path through the identity mapper, and picking one calls
      // loadConfig with that path. This is the same list that successful loads and saves append
      // to.
      recentFiles = new RecentFilesMenu(Messages.get("menu.file.load_recent"), s -> s, s -> loadConfig(new File(s)), uiSettings.getRecentConfigs());
      recentFiles.setMenuId("config_load_recent_menu");
      // Only entries that pass FileUtils2::exists are kept by the recent menu's filter.
      recentFiles.setFilter(FileUtils2::exists);

      Menu m = new Menu(Messages.get("menu.file.default_config"));
      m.setId("config_profiles_menu");

      loadItem = createItem("menu.file.load", event ->
      {
         if (isEditable())
         {
            File file = createFileDialog().showOpenDialog(window);

            // A null result means the dialog was dismissed, so the last directory stays unchanged.
            if (file != null)
            {
               loadConfig(file);

               // Recorded even when loadConfig did nothing, for example because the idle check or
               // the dialog rejected the file.
               uiSettings.setLastDirectory(file.getParent());
            }
            else
            {
               LOGGER.info("Loading config cancelled");
            }
         }
      });
      loadItem.setId("config_load");

      MenuItem saveAsItem = createItem("menu.file.save_as", event ->
      {
         if (isEditable())
         {
            ExportRequest chooser = createFileDialog();
            chooser.setTitle("SEO Spider Config");

            // Unlike the open dialog, which returns null on cancel, the save dialog reports a
            // cancel as an empty Optional.
            Optional<File> file = chooser.showSaveDialog(window);

            if (file.isPresent())
            {
               File f = file.get();

               // Checked again after the dialog closes. If editing is no longer allowed, nothing
               // is written, but the directory below is still recorded.
               if (isEditable())
               {
                  new ConfigFileDialog(config.getStorage().getSettings(), window).save(f, config);

                  uiSettings.getRecentConfigs().add(f.getAbsolutePath());
               }

               uiSettings.setLastDirectory(file.get().getParent());
            }
            else
            {
               LOGGER.info("Config save cancelled");
            }
         }
      });
      saveAsItem.setId("config_save_as");

      MenuItem saveAsDefaultItem = createItem("menu.file.default_config.save_current_as_default", event ->
      {
         if (isEditable())
         {
            new ConfigFileDialog(config.getStorage().getSettings(), window).warnIfRenderingUnsupported(config);
         }
      });
      saveAsDefaultItem.setId("config_save_current_as_default");

      clearDefaultItem = createItem("menu.file.default_config.clear_default_configuration", event ->
      {
         if (isEditable())
         {
            // The copy is taken before the confirmation, so the callback can compare the config
            // against its state at the moment of the click.
            SpiderConfigPersistableState before = new SpiderConfigPersistableState(config.getPersistableState());

            new ConfigFileDialog(config.getStorage().getSettings(), window).confirmThen(config, () ->
            {
               // Changes are collected against the snapshot first, the view refreshes, and only
               // then are they applied to the window.
               dispatcher.collectChanged(config, before);
               callbacks.refresh();
               dispatcher.applyChanges(config, window);
            });
         }
      });
      clearDefaultItem.setId("config_clear_default");

      // Menu order: load, recent, save as, a separator, then the two default-config actions.
      m.getItems().addAll(loadItem,
                          recentFiles.getMenu(),
                          saveAsItem,
                          new SeparatorMenuItem(),
                          saveAsDefaultItem,
                          clearDefaultItem);

      menu = m;
   }

   final Menu getMenu()
   {
      return menu;
   }

   final void loadConfig(File file)
   {
      // Two gates: editing must be allowed, and the idle supplier must return false.
      if (isEditable())
      {
         if (!idle.getAsBoolean())
         {
            SpiderConfigPersistableState before = new SpiderConfigPersistableState(config.getPersistableState());
            // The boolean from saveTo decides everything that follows. On false, the recent list,
            // dispatcher and info dialog are all skipped.
            boolean configLoaded = new ConfigFileDialog(config.getStorage().getSettings(), window).saveTo(file, config);

            if (configLoaded)
            {
               dispatcher.collectChanged(config, before);
               callbacks.refresh();
               uiSettings.getRecentConfigs().add(file.getAbsolutePath());
               dispatcher.applyChanges(config, window);

               SoftwareVersion v = config.getLoadedVersion();
               // A null loaded version selects the message that names only the file; otherwise the
               // version string comes first.
               String dialogMessage = (v != null)
                     ? Messages.format("dialog.config_loaded_with_version", v.getVersionString(), file.getName())
                     : Messages.format("dialog.config_loaded", file.getName());

               Dialogs.showInfo(window, Messages.get("dialog.config_loaded.title"), dialogMessage);
            }
         }
      }
   }

   /**
    * Only load, clear default and the recent menu are toggled; save as and save as default stay as
    * they are.
    */
   final void setEnabled(boolean enabled)
   {
      loadItem.setDisable(!enabled);
      clearDefaultItem.setDisable(!enabled);
      recentFiles.getMenu().setDisable(!enabled);
   }

   private static MenuItem createItem(String name, Consumer<ActionEvent> eventHandler)
   {
      MenuItem item = new MenuItem(Messages.get(name));
      item.setOnAction(event ->
      {
         // The log line uses the tooltip text for the message key, not the menu label.
         Logger2.log("Configuration->Profiles->" + Messages.getTooltip(name));
         // Deferring runs the handler on a later JavaFX pulse after the menu closes, and the
         // original event is passed through.
         Platform.runLater(() -> eventHandler.accept(event));
      });
      return item;
   }

   private boolean isEditable()
   {
      return editable.getAsBoolean();
   }

   private ExportRequest createFileDialog()
   {
      // A fresh chooser on each call, so the filters and initial directory are rebuilt every time.
      ExportRequest fileChooser = ExportRequests.create();

      // Clearing first leaves the spider config filter as the only choice.
      fileChooser.getExtensionFilters().clear();
      fileChooser.getExtensionFilters().add(FileFilters.spiderConfigFiles());
      fileChooser.setFilter(FileFilters.spiderConfigFiles());

      DialogUtils.setInitialDirectory(fileChooser, uiSettings.getLastDirectory());

      return fileChooser;
   }
}
