/*
 * Declares the callbacks through which selector paths, suggestion lists, attribute lists, page
 * readiness, URL changes, errors and element right-clicks with mouse coordinates are passed into
 * Java.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers;

public interface JavaBridge {

	void updateXPath(String xPath);

	void updateCSSPath(String cssPath);

	void completePageJSReady();

	void loadNewUrl(String url);

	void logError(String log);

	void updateXPathSuggestions(String suggestedXPathList);

	void updateCSSPathSuggestions(String suggestedXPathList);

	void updateAttributes(String attributesList);

	void elementRightClicked(String data, Double mouseX, Double mouseY);

}
