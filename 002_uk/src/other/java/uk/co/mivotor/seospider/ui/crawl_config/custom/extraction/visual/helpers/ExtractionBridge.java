/*
 * Implements the bridge by forwarding each callback to the model or to the element handler given
 * at construction, and keeps no state beyond those two references. Single selector paths are
 * passed through unchanged. Suggestion and attribute strings arrive joined by the literal text
 * <SFDELIMITER> and are split before being stored. Errors are only logged, and a URL reaches the
 * model only after a static check on it passes.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers;

import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b.id1434253325;
import uk.co.mivotor.utils.W.id234677204;

public class ExtractionBridge implements JavaBridge {

	private static final Logger LOGGER = LogManager.getLogger(ExtractionBridge.class);

	private final id1434253325 model;

	private final uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a.id1986286646 elementHandler;

	public ExtractionBridge(id1434253325 model,
			uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a.id142006137 elementHandler) {
		super();
		this.model = model;
		this.elementHandler = elementHandler;
	}

	@Override
	public void updateXPath(String xPath) {
		model.id234677204().id1986286646(xPath);
	}

	@Override
	public void updateCSSPath(String cssPath) {
		model.id234677204().id142006137(cssPath);
	}

	@Override
	public void completePageJSReady() {
		model.id185793919().id1986286646().id142006137(false);
	}

	@Override
	public void logError(String message) {
		LOGGER.error(message);
	}

	@Override
	public void loadNewUrl(String url) {
		// A URL that fails the check is dropped silently, with no log entry and no change to the
		// model.
		if (id234677204.id1986286646(url)) {
			model.id185793919().id1986286646(url);
		}
	}

	@Override
	public void updateXPathSuggestions(String suggestedXPathList) {
		// Example: "a<SFDELIMITER>b<SFDELIMITER>" gives [a, b], since split drops trailing empty
		// strings, while an empty input gives [""]; the fixed-size list from Arrays.asList rejects
		// add and remove.
		List<String> xPathList = Arrays.asList(suggestedXPathList.split("<SFDELIMITER>"));

		model.id1986286646(xPathList);
	}

	@Override
	public void updateCSSPathSuggestions(String suggestedCssPathList) {
		List<String> cssPathList = Arrays.asList(suggestedCssPathList.split("<SFDELIMITER>"));

		// Unlike the XPath variant, the CSS list goes through a model component and is followed by
		// a separate model call with zero.
		model.id().id142006137(cssPathList);

		model.id142006137(0);
	}

	@Override
	public void updateAttributes(String attributesList) {
		// Left as a raw array, not wrapped in a list like the suggestion results.
		var attributes = attributesList.split("<SFDELIMITER>");

		model.id185793919().id1986286646(attributes);
	}

	@Override
	public void elementRightClicked(String data, Double mouseX, Double mouseY) {
		elementHandler.id1986286646(data, mouseX, mouseY);
	}

}
