package seo.spider.serp;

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

import uk.co.mivotor.utils.fonts.FontLoader;
import uk.co.mivotor.utils.utils.LruCache;

/**
 * String helpers for everything related to text layouting.
 */
public class TextLayout {
	/**
	 * Holds at most 10 entries keyed by font name plus size; only read and written inside the
	 * synchronized getFontMetrics.
	 */
	private static final Map<String, FontMetrics> fontMetricsCache = new LruCache<>(10);

	private static final Logger logger = LogManager.getLogger(TextLayout.class);

	private static Set<Character.UnicodeBlock> cjkBlocks = new HashSet<>();
	private static boolean initialized = false;
	private static JLabel label;
	private static Canvas canvas;
	private static TextWidthMeasurer measurer;

	// This ensures that initialize() is called for any access to this class (static or otherwise):
	static {
		// Every static helper depends on measurer, label and canvas, so they must exist before
		// first use.
		initialize();
	}

	private TextLayout() {}

	public static void initialize() {
		// Repeated calls are no-ops, and the static block has already run by the time any caller
		// can reach this method.
		if (initialized) {
			return;
		}

		if (SystemUtils.IS_OS_WINDOWS) {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (IllegalAccessException | ClassNotFoundException | InstantiationException | UnsupportedLookAndFeelException ex) {
				logger.warn(() -> "Unable to set system look and feel: " + ex, ex);
			}
		}

		// Thai is grouped with CJK here because these scripts make word-boundary trimming and the
		// plain font-family choice unsuitable.
		cjkBlocks.add(Character.UnicodeBlock.THAI);
		cjkBlocks.add(Character.UnicodeBlock.HIRAGANA);
		cjkBlocks.add(Character.UnicodeBlock.KATAKANA);
		cjkBlocks.add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);

		// On macOS fonts are loaded and measured by PixelWidthMeasurer; elsewhere fonts are
		// reloaded and DefaultWidthMeasurer is used.
		if (SystemUtils.IS_OS_MAC) {
			FontLoader.loadJavaFxFonts();
			measurer = new PixelWidthMeasurer();
		} else {
			FontLoader.registerAwtFonts();
			measurer = new DefaultWidthMeasurer();
		}

		label = new JLabel();
		canvas = new Canvas();

		initialized = true;
	}

	static String getFontName() {
		return "sfroboto";
	}

	/**
	 * Highlight all words in text that are found in keyword list "keywords"
	 */
	static String boldKeywords(String keywords, String text, int maxWidth) {
		if (keywords.isEmpty()) {
			return text;
		}

		// maxWidth is a character count here, not pixels, and must not exceed text length or
		// substring throws; only the head gets bolded.
		String head = text.substring(0, maxWidth);
		StringBuilder regex = new StringBuilder();
		for (String kw : keywords.split("[ ]+")) {
			// Each keyword is quoted so regex characters in it match literally, and each is
			// wrapped in word boundaries.
			regex.append("\\b").append(Pattern.quote(kw)).append("\\b ");
		}
		// The trailing space separators become alternation, e.g. "red shoes" gives
		// \bQred\E\b|\bQshoes\E\b with quote markers.
		regex = new StringBuilder(regex.toString().trim().replace(" ", "|"));
		// Matching ignores case, so "Shoes" in the text is bolded for keyword "shoes".
		regex.insert(0, "(?i)");
		return Pattern.compile(regex.toString()).matcher(head).replaceAll("<b>$0</b>") + text.substring(maxWidth);
	}

	/**
	 * Removes delimiter characters from start and end of string
	 */
	static String stripDelimiters(String s) {
		// Work from both ends of the string removing any occurrences of "[ ,–—/:"
		String value = s;
		int start = 0;
		while (start < value.length() && isDelimiter(value.codePointAt(start))) {
			start++;
		}
		if (start != 0) {
			value = value.substring(start);
		}

		int end = value.length() - 1;
		// The loop stops at index 1, so a first character is never trimmed here; an all-delimiter
		// string leaves one character.
		while (end > 0 && isDelimiter(value.codePointAt(end))) {
			end--;
		}
		// When end is 0 the string is left as is, so a single remaining character is not cut.
		if (end != 0) {
			value = value.substring(0, end + 1);
		}

		return value;
	}

	/**
	 * Get pixel width of rendered text.
	 */
	static int measureWidth(String text, String font, int fontSize) {
		int width = 0;
		if (text != null && !text.isEmpty()) {
			width = measurer.measureWidth(text, font, fontSize);
		}
		return width;
	}

	/**
	 * Truncate text to fit within pixel width.
	 *
	 * @return a truncated substring of the input that fits within maxWidth (in pixels).
	 */
	static String truncateToWidth(String text, int maxWidth, String font, int fontSize, ToggleState trim) {
		// Strip HTML:
		String plain = stripHtml(text);

		String string = plain;
		String value = string;

		// Width is measured on the HTML-escaped form, so characters like & count as they would
		// render in the HTML view.
		if (measureWidth(StringEscapeUtils.escapeHtml4(string), font, fontSize) > maxWidth) {
			int outerStart = 0;
			int outerEnd = value.length() - 1;
			// Binary search for the longest prefix that fits: outerStart always fits, outerEnd is
			// too wide, innerStart is the probe.
			int innerStart = value.length() / 2;

			boolean done = false;
			while (!done) {
				value = string.substring(0, innerStart);
				int size = measureWidth(StringEscapeUtils.escapeHtml4(value), font, fontSize);
				if (size > maxWidth) {
					outerEnd = innerStart;
					innerStart = (innerStart + outerStart) / 2;
				} else {
					outerStart = innerStart;
					innerStart = (innerStart + outerEnd) / 2;
				}
				// For example, with 100 characters the probe goes 50, then 75 or 25, halving until
				// the bounds are adjacent.
				if (outerEnd - outerStart <= 1) {
					value = string.substring(0, innerStart);
					done = true;
				}
			}

			// With trim ON, a cut inside a word backs up to the last space; with no space the
			// result is empty.
			if (trim == ToggleState.ON && value.length() < string.length() && string.charAt(value.length()) != ' ') {
				// Truncate substring after last space:
				String temp = value;
				// CJK and Thai text keeps its mid-word cut because these scripts are not reliably
				// split by spaces.
				if (!containsCjk(temp)) {
					temp = temp.substring(0, temp.lastIndexOf(' ') == -1 ? 0 : temp.lastIndexOf(' '));
				}
				value = temp;
			}
		}

		return value;
	}

	/**
	 * Strip HTML tags and trim whitespace.
	 */
	static String stripHtml(String s) {
		return Jsoup.parse(s).text().trim();
	}

	static String stripAndEscapeHtml(String s) {
		final var plain = stripHtml(s);
		return StringEscapeUtils.escapeHtml4(plain);
	}

	private static boolean isDelimiter(int c) {
		boolean is = false;

		String delimiters = "[ ,–—/:";
		for (int i = 0, len = delimiters.length(); i < len; i++) {
			if (c == delimiters.codePointAt(i)) {
				is = true;
				break;
			}
		}

		return is;
	}

	/**
	 * Does the string contain any CJK or Thai characters?
	 */
	static boolean containsCjk(String s) {
		boolean found = false;
		for (char c : s.toCharArray()) {
			// Checks single chars, so characters outside the Basic Multilingual Plane are seen as
			// surrogates and never match.
			if (cjkBlocks.contains(Character.UnicodeBlock.of(c))) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Get the width of a plain text string in pixels.
	 */
	static int measurePlainWidth(String text, String fontName, int fontSize) {
		int width = 0;
		FontMetrics fm = getFontMetrics(fontName, fontSize);
		if (fm != null) {
			width = fm.stringWidth(TextLayout.stripHtml(text));
		}
		return width;
	}

	// Font metrics are cached per font name and size:
	private static synchronized FontMetrics getFontMetrics(String name, int fontSize) {
		// Name and size are joined without a separator, so "a1" with 2 and "a" with 12 share the
		// key "a12".
		String key = name + fontSize;
		if (!fontMetricsCache.containsKey(key)) {
			fontMetricsCache.put(key, canvas.getFontMetrics(new Font(name, Font.PLAIN, fontSize)));
		}
		return fontMetricsCache.get(key);
	}

	/**
	 * Get the width in pixels of the text when rendered as HTML.
	 */
	static int measureHtmlWidth(String text, String fontName, int fontSize) {
		int width = 0;
		if (text != null && !text.isEmpty()) {
			StringBuilder style = new StringBuilder();
			style.append("font-weight:normal;");
			// For CJK or Thai the font family is omitted so the HTML renderer can choose a font
			// that has the glyphs.
			if (!containsCjk(text)) {
				style.append("font-family:").append(fontName).append(";");
			}
			style.append("font-size:").append(fontSize).append("pt;");
			try {
				String escaped = stripAndEscapeHtml(text);
				View view = BasicHTML.createHTMLView(label, "<div style=\"" + style + "\">" + escaped + "</div>");
				width = (int) view.getPreferredSpan(View.X_AXIS);
			} catch (RuntimeException ex) {
				logger.error(() -> "Failed to create HTML renderer for html using string:\n" + text, ex);
			}
		}
		return width;
	}
}
