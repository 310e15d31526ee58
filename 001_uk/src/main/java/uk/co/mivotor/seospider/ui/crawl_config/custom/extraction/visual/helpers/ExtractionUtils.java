/*
 * Static helpers for the visual extraction UI. They split an attribute step off an XPath, decide
 * whether a CustomExtractionInfo is usable, and consume Enter key presses.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.RegExUtils;

import seo.spider.extraction.CustomExtractionInfo;

/**
 * Helper class for extraction related functionality
 */
public final class ExtractionUtils {
    /**
     * Matches from the first "/@" to the end of the string and captures everything after it.
     */
    private static final Pattern ATTRIBUTE_PATTERN = Pattern.compile("/@(.*)");

    public static String stripAttribute(String xpath) {
        // For example, "//a/@href" becomes "//a", and an XPath without "/@" comes back unchanged.
        return RegExUtils.removeAll(xpath, ATTRIBUTE_PATTERN);
    }

    public static String extractAttribute(String xpath) {
        final Matcher matcher = ATTRIBUTE_PATTERN.matcher(xpath);
        // For example, "//a/@href" gives "href", and with no "/@" the result is an empty string.
        // Because the group is greedy, "//a/@x/@y" gives "x/@y".
        return matcher.find() ?
            matcher.group(1) :
            "";
    }

    public static boolean isUsable(CustomExtractionInfo info) {
        final var extractionType = info.getExtractionType();
        var dataType = info.getDataType();

        // Rejects a null extraction or data type, regex and inactive extraction, and
        // function-value data.
        return extractionType != null &&
               dataType != null &&
               extractionType != CustomExtractionInfo.ExtractionType.REGEX &&
               extractionType != CustomExtractionInfo.ExtractionType.INACTIVE &&
               dataType != CustomExtractionInfo.DataType.FUNCTION_VALUE;
    }

    /**
     * Consumes ENTER key events.
     */
    public static void consumeEnter(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER)
            event.consume();
    }

}
