/*
 * Static helpers for visual extraction: splitting an expression's trailing /@attribute step into
 * its path and its attribute name, deciding which extraction rules count as valid here, and
 * swallowing Enter key presses.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.RegExUtils;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

public final class ExtractionUtils {

    private static final Pattern ATTRIBUTE_PATTERN = Pattern.compile("/@(.*)");

    public static String stripAttributeSuffix(String expression) {
        return RegExUtils.removeAll(expression, ATTRIBUTE_PATTERN);
    }

    public static String extractAttributeName(String expression) {
        Matcher matcher = ATTRIBUTE_PATTERN.matcher(expression);
        // Returns an empty string rather than null when there is no "/@" step.
        return matcher.find() ? matcher.group(1) : "";
    }

    public static boolean isValidExtraction(CustomExtractionInfo rule) {
        var type = rule.getExtractionType();
        var data = rule.getDataType();
        // Rejects rules lacking either type, regex and inactive rules, and function-value rules.
        return type != null && data != null && type != ExtractionType.REGEX && type != ExtractionType.INACTIVE
                && data != DataType.FUNCTION_VALUE;
    }

    public static void consumeEnterKey(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            event.consume();
        }
    }
}
