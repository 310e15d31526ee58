/*
 * Provides static helpers for laying out search result previews: measuring text width in a given
 * font, cutting text to a pixel width, bolding query words, trimming separator characters, and
 * stripping or escaping HTML with jsoup and commons-text. All state is static and is set up by
 * initialise, which the static initialiser runs when the class loads. It sets the system look and
 * feel on Windows, loads the font through RobotoFontLoader, picks a JavaFX measurer on macOS and
 * an AWT one elsewhere, and creates the JLabel and Canvas used for measuring. Text containing
 * Thai, Hiragana, Katakana or CJK ideographs skips word-boundary trimming and the explicit font
 * family.
 */
package seo.spider.serps;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;

import uk.co.mivotor.utils.roboto.RobotoFontLoader;
import uk.co.mivotor.utils.utils.LruCache;

public class SERPHelpers {
    /**
     * Keyed by the family name joined to the size, such as "sfroboto12"; only fontMetrics reads or
     * writes it, and that method is synchronized.
     */
    private static final Map<String, FontMetrics> fontMetricsCache = new LruCache<>(10);
    private static final Logger logger = LogManager.getLogger(SERPHelpers.class.getName());

    private static Set<Character.UnicodeBlock> wordBoundaryBlocks = new HashSet<>();

    private static JLabel htmlLabel;
    private static Canvas canvas;

    /**
     * Set last in initialise, so later calls to it return at once and keep the measurer and
     * widgets already made.
     */
    private static boolean initialised = false;
    private static TextMeasurer measurer;

    static {
        initialise();
    }

    private SERPHelpers() {
    }

    public static void initialise() {
        if (initialised) {
            return;
        }

        if (SystemUtils.IS_OS_WINDOWS) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (IllegalAccessException | ClassNotFoundException | InstantiationException |
                     UnsupportedLookAndFeelException e) {
                logger.warn(() -> "Unable to set system look and feel: " + e, e);
            }
        }

        wordBoundaryBlocks.add(Character.UnicodeBlock.THAI);
        wordBoundaryBlocks.add(Character.UnicodeBlock.HIRAGANA);
        wordBoundaryBlocks.add(Character.UnicodeBlock.KATAKANA);
        wordBoundaryBlocks.add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);

        if (SystemUtils.IS_OS_MAC) {
            RobotoFontLoader.javaFxLoad();
            measurer = new JavaFxTextMeasurer();
        } else {
            RobotoFontLoader.awtLoad();
            measurer = new AwtTextMeasurer();
        }

        htmlLabel = new JLabel();
        canvas = new Canvas();

        initialised = true;
    }

    static String fontName() {
        return "sfroboto";
    }

    /**
     * Only the first initialBoldLength characters get tags, and initialBoldLength must not exceed
     * s.length(). For query "red shoes", s "Red Shoes for sale" and 9, each quoted word is wrapped
     * in \b anchors and the words are joined by |, case-insensitive, giving "<b>Red</b>
     * <b>Shoes</b> for sale".
     */
    static String boldMatches(String query, String s, int initialBoldLength) {
        if (query.isEmpty()) {
            return s;
        }

        var beginning = s.substring(0, initialBoldLength);

        var sb = new StringBuilder();

        for (var part : query.split("[ ]+")) {
            sb.append("\\b").append(Pattern.quote(part)).append("\\b ");
        }

        var queryPattern = sb.toString().trim().replace(" ", "|");

        var pattern = Pattern.compile("(?i)" + queryPattern);
        var matcher = pattern.matcher(beginning);
        beginning = matcher.replaceAll("<b>$0</b>");

        return beginning + s.substring(initialBoldLength);
    }

    /**
     * Separators are the literal characters in isSeparator's string. For " – Title: ", the leading
     * space, dash and space go, then the trailing space and colon, giving "Title"; an empty or
     * all-separator string returns "".
     */
    static String trimSeparators(String text) {
        var start = 0;
        while (start < text.length() && isSeparator(text.codePointAt(start))) {
            start++;
        }

        if (start != 0) {
            text = text.substring(start);
        }

        var end = text.length() - 1;
        while (end > 0 && isSeparator(text.codePointAt(end))) {
            end--;
        }

        if (end != 0) {
            text = text.substring(0, end + 1);
        }

        return text;
    }

    /**
     * Returns 0 for null or empty input without calling the measurer chosen in initialise.
     */
    static int measureWidth(String html, String family, int fontSize) {
        var width = 0;

        if (html != null && !html.isEmpty()) {
            width = measurer.width(html, family, fontSize);
        }

        return width;
    }

    /**
     * Returns plain text with HTML removed even when it already fits. Widths are measured on the
     * escaped form, so entities count as they would render.
     */
    static String truncateToWidth(String html,
                                  int maxWidth,
                                  String family,
                                  int fontSize,
                                  WordBoundaryTruncate truncate) {
        var stripped = stripHtml(html);

        var truncated = stripped;
        if (measureWidth(StringEscapeUtils.escapeHtml4(stripped), family, fontSize) > maxWidth) {
            var byteLength = truncated.length();
            // The search starts at the midpoint: 100 characters give offset 50 with bounds 0 and
            // 99. A fitting prefix raises min, a too-wide one lowers max, and the next offset is
            // halfway to the other bound.
            var offset = byteLength / 2;
            var min = 0;
            var max = byteLength - 1;
            var done = false;

            // binary search for the longest prefix that fits within maxWidth
            while (!done) {
                truncated = stripped.substring(0, offset);
                var currentWidth = measureWidth(StringEscapeUtils.escapeHtml4(truncated), family, fontSize);
                if (currentWidth > maxWidth) {
                    max = offset;
                    offset = (offset + min) / 2;
                } else {
                    min = offset;
                    offset = (offset + max) / 2;
                }

                // The loop stops once the bounds are adjacent, and the prefix is recut at the last
                // computed offset.
                if ((max - min) <= 1) {
                    done = true;
                    truncated = stripped.substring(0, offset);
                }
            }


            // A prefix shorter than the text whose next character is not a space has split a word.
            if (truncate == WordBoundaryTruncate.ON &&
                    (truncated.length() < stripped.length() && stripped.charAt(truncated.length()) != ' ')) {
                // Scripts in wordBoundaryBlocks have no spaces between words, so their prefix is
                // kept as cut. For other text with no space at all, the result becomes empty.
                if (!containsScriptBlock(truncated)) {
                    // trim back to last space or start of the string to avoid potentially breaking a word
                    var lastSpace = truncated.lastIndexOf(' ');
                    if (lastSpace == -1) {
                        lastSpace = 0;
                    }

                    truncated = truncated.substring(0, lastSpace);
                }
            }
        }

        return truncated;
    }

    /**
     * Jsoup text() decodes entities and normalises whitespace, and trim drops the ends.
     */
    static String stripHtml(String html) {
        return Jsoup.parse(html).text().trim();
    }

    static String escapedText(String html) {
        return StringEscapeUtils.escapeHtml4(stripHtml(html));
    }

    private static boolean isSeparator(int codePoint) {
        final String separators = "[ ,\u2013\u2014/:";
        var result = false;

        for (var i = 0; i < separators.length(); i++) {
            if (codePoint == separators.codePointAt(i)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Tests each char on its own and returns true as soon as one falls in a block from
     * wordBoundaryBlocks.
     */
    static boolean containsScriptBlock(String text) {
        var result = false;

        for (var ch : text.toCharArray()) {
            if (wordBoundaryBlocks.contains(Character.UnicodeBlock.of(ch))) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Returns 0 when no metrics are available; tags are removed first, so only visible text is
     * measured.
     */
    static int awtWidth(String html, String family, int fontSize) {
        var width = 0;
        var metrics = fontMetrics(family, fontSize);

        if (metrics != null) {
            width = metrics.stringWidth(stripHtml(html));
        }

        return width;
    }

    /**
     * Metrics come from the shared Canvas for a plain font and are created once per family and
     * size, until the cache evicts them.
     */
    private static synchronized FontMetrics fontMetrics(String family, int fontSize) {
        var key = family + fontSize;

        if (!fontMetricsCache.containsKey(key)) {
            var font = new Font(family, Font.PLAIN, fontSize);
            var metrics = canvas.getFontMetrics(font);
            fontMetricsCache.put(key, metrics);
        }

        return fontMetricsCache.get(key);
    }

    /**
     * Lays the text out as a Swing HTML view on the shared label and returns its preferred
     * horizontal span. The input is stripped and escaped first, so only its text is laid out.
     * font-family is left out when the text contains wordBoundaryBlocks characters, and any
     * RuntimeException is logged and gives 0.
     */
    static int htmlWidth(String html, String family, int fontSize) {
        if (html == null || html.isEmpty()) {
            return 0;
        }

        var styles = new StringBuilder();
        styles.append("font-weight:normal;");

        if (!containsScriptBlock(html)) {
            styles.append("font-family:").append(family).append(";");
        }

        styles.append("font-size:").append(fontSize).append("pt;");

        try {
            var escaped = escapedText(html);
            var view = BasicHTML.createHTMLView(htmlLabel, "<div style=\"" + styles + "\">" + escaped + "</div>");
            return (int) view.getPreferredSpan(View.X_AXIS);
        } catch (RuntimeException e) {
            logger.error(() -> "Failed to create HTML renderer for html using string:\n" + html, e);
        }

        return 0;
    }
}
