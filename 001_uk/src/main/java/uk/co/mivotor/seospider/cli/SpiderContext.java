package uk.co.mivotor.seospider.cli;

import java.util.List;
import java.util.Optional;

import org.apache.commons.cli.Option;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderService;
import seo.spider.ui.menu.MenuEntry;

import uk.co.mivotor.seospider.cli.validation.NameConflictCheck;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.fx.tree.TreeNode;

/**
 * Access to the spider's UI, state and export options for CLI commands.
 */
public interface SpiderContext {
  /** @return the user interface */
  seo.spider.ui.SpiderContext getUserInterface();

  /** @return the export options */
  ScanJob getOptions();

  SpiderService getProgress();
  SpiderConfig getSpiderConfig();
  CrawlSessionResults getResults();
  GoogleSheetExporter getSheetExporter();
  TreeNode<MenuEntry> getFileMenus();
  TreeNode<MenuEntry> getToolbarMenus();

  boolean isHeadless();
  void showWindow();
  void hideWindow();
  void setStatus(String label);
  void setBusy(boolean yes);
  boolean isPaused();
  boolean isCrawling();
  void setProgress(AbstractCrawlListener progress);
  void refresh();
  void setTitle(String text);
  String getVersion();
  String getBuildNumber();

  /**
   * The default methods below simply read through to the current ScanJob options.
   */
  default String getSaveFolder(){
    return getOptions().getDirectory();
  }

  default FileType getStorageType(){
    return getOptions().getExportFormat();
  }

  default NameConflictCheck getPathResolver(){
    return getOptions().getResultHandler();
  }

  default AttachedFileCollector getAttachments() {
    return getOptions().getSourceList();
  }

  /** Extracts the value of an option from the parsed arguments.
   *
   * @param arguments the parsed command-line arguments
   * @param option the option to extract from the arguments
   * @return the first value of the option, or an empty string if not present
   */
  static String getFirstValue(final CliArguments arguments, final Option option) {
    // An absent option yields "", never null; a present but empty value list throws
    // NoSuchElementException from getFirst.
    var value = "";
    Optional<List<String>> optionValues = arguments.getOptionValues(option);
    if (optionValues.isPresent()) {
      value = optionValues.get().getFirst();
    }
    return value;
  }
}
