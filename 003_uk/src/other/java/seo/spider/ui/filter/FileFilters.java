/*
 * Supplies JavaFX file-chooser extension filters for crawls, spreadsheets, sitemaps, archives,
 * configuration, text and HTML files. The three crawl filters are built once, when the class
 * initialises, from the SaveFormat extensions. Every method builds a new filter on each call.
 * crawlFiles assembles a list headed by a combined filter. Labels come from AppMessages or
 * UiStrings lookups.
 */
package seo.spider.ui.filter;

import java.util.Arrays;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import seo.spider.ui.SaveFormat;

import uk.co.mivotor.seospider.i18n.AppMessages;
import uk.co.mivotor.utils.fx.ExtensionFilters;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Utility class which contains the {@link ExtensionFilter}s that can be used in the application. <br/>
 * The crawl filters are created when the class is loaded, the others on each call.
 */
public final class FileFilters {

  /**
   * Patterns take the form star-dot-extension, so a change to a SaveFormat extension changes all
   * three crawl filters.
   */
  private static final String DB_PATTERN = "*." + SaveFormat.DB.getExtension();
  private static final String NORMAL_PATTERN = "*." + SaveFormat.NORMAL.getExtension();

  /**
   * These labels are looked up once at class initialisation, whereas the methods below look theirs
   * up on every call.
   */
  public static final ExtensionFilter ALL_CRAWLS = ExtensionFilters.create(AppMessages.get("file.extension.crawls.all"), NORMAL_PATTERN, DB_PATTERN);
  public static final ExtensionFilter DB_CRAWLS = ExtensionFilters.create(AppMessages.get("file.extension.crawls.db"), DB_PATTERN);
  public static final ExtensionFilter NORMAL_CRAWLS = ExtensionFilters.create(AppMessages.get("file.extension.crawls.normal"), NORMAL_PATTERN);

  public static ExtensionFilter allFiles() {
    // Groups the CSV and both Excel patterns under one label, covering the same files as csvFiles
    // and excelFiles together.
    return ExtensionFilters.create(UiStrings.translate("file.extension.all"), "*.csv", "*.xls", "*.xlsx");
  }

  public static ExtensionFilter csvFiles() {
    return ExtensionFilters.create(UiStrings.translate("file.extension.csv"), "*.csv");
  }

  public static ExtensionFilter excelFiles() {
    return ExtensionFilters.create(AppMessages.get("file.extension.excel"), "*.xls", "*.xlsx");
  }

  public static ExtensionFilter excelWorkbookFiles() {
    return ExtensionFilters.create(AppMessages.get("file.extension.excelworkbook"), "*.xlsx");
  }

  public static ExtensionFilter googleSheetFiles() {
    return ExtensionFilters.create(UiStrings.translate("file.extension.googlesheets"), "*.gsheet");
  }

  public static ExtensionFilter oldExcelFiles() {
    return ExtensionFilters.create(AppMessages.get("file.extension.oldexcelworkbook"), "*.xls");
  }

  public static ExtensionFilter sitemapFiles() {
    return ExtensionFilters.create(AppMessages.get("file.extension.sitemap"), "*.xml");
  }

  public static ExtensionFilter warcFiles() {
    return ExtensionFilters.create(AppMessages.get("file.extension.warc"), "*.warc");
  }

  public static ExtensionFilter spiderConfigFiles() {
    return ExtensionFilters.create(AppMessages.get("file.extension.spiderconfig"), "*.seospiderconfig");
  }

  public static ExtensionFilter authConfigFiles() {
    return ExtensionFilters.create(AppMessages.get("file.extension.authconfig"), "*.seospiderauthconfig");
  }

  public static ExtensionFilter textFiles() {
    return ExtensionFilters.create(AppMessages.get("file.extension.txt"), "*.txt");
  }

  public static ExtensionFilter htmlFiles() {
    return ExtensionFilters.create(AppMessages.get("file.extension.html"), "*.html");
  }

  /**
   * Arrays.asList gives a fixed-size list: entries can be replaced but not added or removed. The
   * first entry combines every pattern of the filters after it (csv, xls, xlsx, xml, txt, gz), so
   * adding a new format means adding it both as its own filter and to that combined filter.
   */
  public static List<ExtensionFilter> crawlFiles() {
    return Arrays.asList(ExtensionFilters.create(UiStrings.translate("file.extension.all"), "*.csv", "*.xls", "*.xlsx", "*.xml", "*.txt", "*.gz"),
        textFiles(),
        csvFiles(),
        excelFiles(),
        sitemapFiles(),
        ExtensionFilters.create(AppMessages.get("file.extension.gzip"), "*.gz")
    );
  }

}
