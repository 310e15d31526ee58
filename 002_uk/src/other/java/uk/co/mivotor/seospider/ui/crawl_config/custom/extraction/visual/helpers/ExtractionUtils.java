/*
 * Static helpers for the extraction screens: splitting a trailing attribute step off an XPath,
 * deciding whether an extraction setting can be sampled, and consuming Enter key presses.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.RegExUtils;

import seo.spider.extraction.CustomExtractionInfo;

public final class ExtractionUtils {

	private static final Pattern ATTRIBUTE_PATTERN = Pattern.compile("/@(.*)");

	public static String removeAttributeSuffix(String xPath) {
		return RegExUtils.removeAll(xPath, ATTRIBUTE_PATTERN);
	}

	public static String getAttributeName(String xPath) {
		Matcher matcher = ATTRIBUTE_PATTERN.matcher(xPath);

		if (matcher.find()) {
			return matcher.group(1);
		} else {
			return "";
		}
	}

	public static boolean isSampleable(CustomExtractionInfo info) {
		CustomExtractionInfo.ExtractionType extractionType = info.id142006137();
		CustomExtractionInfo.DataType dataType = info.id185793919();

		return extractionType != null
				&& dataType != null
				&& extractionType != CustomExtractionInfo.ExtractionType.REGEX
				&& extractionType != CustomExtractionInfo.ExtractionType.INACTIVE
				&& dataType != CustomExtractionInfo.DataType.FUNCTION_VALUE;
	}

	public static void consumeEnterKey(KeyEvent e) {
		if (e.getCode() == KeyCode.ENTER) {
			e.consume();
		}
	}

}
