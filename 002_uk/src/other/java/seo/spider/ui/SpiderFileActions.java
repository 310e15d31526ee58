/*
 * Groups the file and row operations of the spider UI behind one contract, so callers can save to
 * a title, file or URL, export, load and import data, and change the set of rows without depending
 * on an implementation. Every save overload carries the list of initial files and a driver name.
 */
package seo.spider.ui;

import java.io.File;
import java.net.URL;
import java.util.List;

import seo.spider.io.UrlListItem;
import uk.co.mivotor.seospider.data.AbstractLink;

public interface SpiderFileActions {

  void save(String title, List<String> initialFiles, String driverName);

  void save(File file, List<String> initialFiles, String driverName);

  void save(URL url, List<String> initialFiles, String driverName);

  void export(File file, List<String> tableKeys, String format);

  /**
   * This overload takes both a title and a URL.
   */
  public void save(String title, URL url, List<String> initialFiles, String driverName);


  void load(File path);

  void addUrls(List<UrlListItem> addedUrls);

  void addItems(List<seo.spider.io.SerpFileLine> addedItems);

  void importFile(File file);

  void clearAll();

  void refresh();

  void reset();

  void removeRows(List<AbstractLink> processedRows);

  void restoreRows(List<AbstractLink> rows);

  /**
   * The parameter named rows is the ApiConnector; the list of rows is urlResults.
   */
  void process(List<AbstractLink> urlResults, uk.co.mivotor.seospider.api.ApiConnector rows);

}
