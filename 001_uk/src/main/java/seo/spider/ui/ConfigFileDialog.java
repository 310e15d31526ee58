package seo.spider.ui;

import java.io.File;
import java.nio.file.Path;
import java.util.Optional;

import javafx.stage.Window;

import seo.spider.config.AuthConfigStore;
import seo.spider.config.ConfigSet;
import seo.spider.ui.filters.FileFilters;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;

/**
 * Opens and saves auth configuration files, stored through an AuthConfigStore rooted at the
 * documents directory.
 */
public final class ConfigFileDialog extends DefaultConfigManager<ConfigSet> {

  /** 
   * @param documentsDir default directory for config files
   * @param window main window
   */
  public ConfigFileDialog(final Path documentsDir, final Window window) {
    super(window, new AuthConfigStore(documentsDir));
  }

  /**
   * Show dialog to open a configuration.
   *
   * @param config Config object to be set with new data from saved file
   * @param callback to be called when the load is successful
   */
  public final void openConfig(final ConfigSet config, final UiConfig uiConfig, Action callback) {
    Window stage = window;
    final FileChooserWrapper fileChooser = FileChooserFactory.create();
    DirectoryPreferences.applyInitialDirectory(fileChooser, uiConfig.getCookiesOpenSaveDir());
    fileChooser.getExtensionFilters().add(FileFilters.authConfigFilter());
    // The chooser returns null on cancel, so a cancelled dialog does nothing.
    final Optional<File> selectedFile = fileChooser.showOpenDialog(stage);
    selectedFile.ifPresent(file -> {
      // The callback runs only when loading succeeds. The directory is remembered even when
      // loading fails.
      if (loadConfig(file, config)) {
        callback.call();
      }
      uiConfig.setCookiesOpenSaveDir(file.getParent());
    });
  }

  /**
   * Show dialog to save a configuration.
   *
   * @param config Config object to be saved
   */
  public final void saveConfigDialog(ConfigSet config, final UiConfig uiConfig) {
    // Shares the cookies open/save directory preference with openConfig, so either dialog starts
    // where the other last ended.
    Window stage = this.window;
    final FileChooserWrapper fileChooser = FileChooserFactory.create();
    fileChooser.setInitialFileName("seo_spider_auth_config");
    DirectoryPreferences.applyInitialDirectory(fileChooser, uiConfig.getCookiesOpenSaveDir());
    fileChooser.getExtensionFilters().add(FileFilters.authConfigFilter());
    // This chooser call already returns an Optional. It is empty when the user cancels.
    final Optional<File> selectedFile = Optional.ofNullable(fileChooser.showSaveDialog(stage));
    if (selectedFile.isPresent()) {
      saveConfig(selectedFile.get(), config);
      uiConfig.setCookiesOpenSaveDir(selectedFile.get().getParent());
    }
  }
}
