/*
 * Declares the operations a UI component can ask for when moving data in or out. These are writing
 * text, a file or a URL under a title and a lastExportKey, loading, opening or selecting files,
 * exporting URL lists or SERP lines, editing a set of links, and submitting links through an
 * ApiConnector.
 */
package seo.spider.ui;

import java.io.File;
import java.net.URL;
import java.util.List;

import seo.spider.io.SerpFileLine;
import seo.spider.io.UrlListItem;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;

public interface ExportActions
{

	void exportText(String text, String title, String lastExportKey);

	void exportToFile(File file, String title, String lastExportKey);

	void exportToUrl(URL url, String title, String lastExportKey);

	void loadFile(File file, String lastExportKey, String what);

	void exportLink(String text, URL url, String lastExportKey, String what);

	void openFile(File file);

	void exportUrlList(List<UrlListItem> links, String filePrefix, String actionString);

	void exportItems(List<SerpFileLine> what);

	void selectFile(File file);

	void clear();

	void refresh();

	void reset();

	void addUrls(List<AbstractLink> urls);

	void removeUrls(List<AbstractLink> urls);

	void submitToApi(List<AbstractLink> urls, ApiConnector connector);

}
