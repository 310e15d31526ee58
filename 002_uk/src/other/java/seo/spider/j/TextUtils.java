/*
 * Measures and cuts text for display. init runs once from the static block, picks a platform
 * measurer and builds the Swing label and AWT canvas that later measurements use. truncateToWidth
 * binary-searches the longest prefix that fits a pixel width and can back up to a word boundary;
 * stringWidth and htmlWidth give widths from cached font metrics or from Swing's HTML renderer.
 */
package seo.spider.j;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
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

import uk.co.mivotor.utils.utils.id408850257;

public class TextUtils {

	/**
	 * Font metrics keyed by font name followed by size, e.g. "Arial" at 14 gives "Arial14"; used
	 * only through the synchronized getFontMetrics.
	 */
	private static final Map<String, FontMetrics> fontMetricsCache = new id408850257<>(10);

	private static final Logger LOG = LogManager.getLogger(TextUtils.class);

	/**
	 * Characters trimmed from the ends of text: '[', space, comma, en dash, em dash, slash and
	 * colon.
	 */
	private static final String SEPARATORS = "[ ,\u2013\u2014/:";
	/**
	 * Scripts written without spaces between words; word-boundary cuts are skipped for them, and
	 * htmlWidth leaves the font family unset.
	 */
	private static Set<Character.UnicodeBlock> unsegmentedBlocks = new HashSet<>();

	private static boolean initialized = false;

	private static JLabel label;
	private static Canvas canvas;
	private static id247932021 measurer;

	static {
		init();
	}

	private TextUtils() {
	}

	/**
	 * Returns at once after the first run and is not synchronized. On Windows it tries the system
	 * look and feel and only logs a failure.
	 */
	public static void init() {

		if (initialized) {
			return;
		}

		if (SystemUtils.IS_OS_WINDOWS) {

			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			} catch (IllegalAccessException | ClassNotFoundException | InstantiationException
					| UnsupportedLookAndFeelException e) {

				LOG.warn(() -> "Unable to set system look and feel: " + e, e);
			}
		}

		unsegmentedBlocks.add(Character.UnicodeBlock.THAI);
		unsegmentedBlocks.add(Character.UnicodeBlock.HIRAGANA);
		unsegmentedBlocks.add(Character.UnicodeBlock.KATAKANA);
		unsegmentedBlocks.add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);

		if (SystemUtils.IS_OS_MAC) {
			uk.co.mivotor.utils.L.id185793919.id1986286646();
			measurer = new MacTextMeasurer();
		} else {
			uk.co.mivotor.utils.L.id185793919.id142006137();
			measurer = new id234677204();
		}

		label = new JLabel();
		canvas = new Canvas();

		initialized = true;
	}

	static String defaultFamily() {
		return "sfroboto";
	}

	/**
	 * Bolds whole-word, case-insensitive matches of space-separated keywords within the first
	 * maxLength characters and leaves the rest unchanged; a maxLength above the text length
	 * throws. Keywords "red shoes" give the pattern (?i)\b\Qred\E\b|\b\Qshoes\E\b.
	 */
	static String highlight(final String keywords, final String stripped, final int maxLength) {

		if (keywords.isEmpty()) {
			return stripped;
		}

		final String substring = stripped.substring(0, maxLength);

		final StringBuilder builder = new StringBuilder();
		for (final String keyword : keywords.split("[ ]+")) {
			builder.append("\\b");
			builder.append(Pattern.quote(keyword));
			builder.append("\\b ");
		}

		final String patternString = "(?i)" + builder.toString().trim().replace(" ", "|");

		final Pattern i = Pattern.compile(patternString);
		final Matcher matcher = i.matcher(substring);
		final String repl = matcher.replaceAll("<b>$0</b>");

		final String truncatedTitle = repl + stripped.substring(substring.length());

		return truncatedTitle;
	}

	/**
	 * Strips separator characters from both ends: ", Foo /" becomes "Foo", and a string made only
	 * of separators becomes empty. The trailing pass stops before index 0, which the leading pass
	 * has already handled.
	 */
	static String trimSeparators(final String text) {

		String trimmedText = text;

		int indexFirstNonSep = 0;

		for (int i = 0; i < trimmedText.length(); i++) {
			if (isSeparator(trimmedText.codePointAt(i))) {
				indexFirstNonSep = i + 1;
			} else {
				break;
			}
		}

		if (indexFirstNonSep != 0) {
			trimmedText = trimmedText.substring(indexFirstNonSep);
		}

		int indexLastNonSep = trimmedText.length() - 1;

		for (int i = indexLastNonSep; i > 0; i--) {
			if (isSeparator(trimmedText.codePointAt(i))) {
				indexLastNonSep--;
			} else {
				break;
			}
		}

		if (indexLastNonSep != trimmedText.length() - 1) {
			trimmedText = trimmedText.substring(0, indexLastNonSep + 1);
		}

		return trimmedText;
	}

	static int measureWidth(final String str, final String name, final int size) {

		if (str != null && !str.isEmpty()) {
			return measurer.id1986286646(str, name, size);
		}

		return 0;
	}

	/**
	 * Returns the HTML-stripped, trimmed text when it fits, and otherwise its longest fitting
	 * prefix; widths are measured on escaped text so that stringWidth, which parses HTML, sees '<'
	 * and '&' as text.
	 */
	static String truncateToWidth(final String text, final int pixels, final String name,
			final int size, final id499292051 segmentation) {

		final String strippedHTML = stripHtml(text);
		String t = strippedHTML.trim();
		if (measureWidth(StringEscapeUtils.escapeHtml4(strippedHTML), name,
				size) > pixels) {

			// binary search for the longest prefix that fits
			int start = 0;
			int mid = (t.length() + start) / 2;
			int end = t.length() - 1;
			boolean done = false;
			// For 10 characters: mid 5 fits, so start becomes 5 and mid 7; 7 is too wide, so end
			// becomes 7 and mid 6; 6 fits, so start becomes 6 and end minus start is 1, giving a
			// 6-character prefix.
			while (!done) {
				final int w = measureWidth(StringEscapeUtils.escapeHtml4(t.substring(0, mid)),
						name, size);
				if (w > pixels) {
					end = mid;
					mid = (mid + start) / 2;
				} else {
					start = mid;
					mid = (mid + end) / 2;
				}
				if (end - start <= 1) {
					t = t.substring(0, mid);
					done = true;
				}
			}

			// With segmentation ON, a cut that lands inside a word backs up to the last space, or
			// to an empty string when there is none; text in unsegmented scripts keeps the
			// character cut.
			if (segmentation == id499292051.ON
					&& t.length() < strippedHTML.length() && strippedHTML.charAt(t.length()) != ' '
					&& !hasUnsegmentedScript(t)) {

				final int sp = t.lastIndexOf(' ');
				t = t.substring(0, sp != -1 ? sp : 0);
			}
		}

		return t;
	}

	static String stripHtml(final String html) {
		return Jsoup.parse(html).text().trim();
	}

	static String escapeHtml(final String html) {
		return StringEscapeUtils.escapeHtml4(stripHtml(html));
	}

	private static boolean isSeparator(final int cp) {

		boolean isSep = false;

		for (int j = 0; j < SEPARATORS.length(); j++) {

			if (cp == SEPARATORS.codePointAt(j)) {

				isSep = true;
				break;
			}
		}

		return isSep;
	}

	static boolean hasUnsegmentedScript(final String str) {

		boolean result = false;

		for (final char ch : str.toCharArray()) {

			if (unsegmentedBlocks.contains(Character.UnicodeBlock.of(ch))) {

				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Width from cached AWT font metrics of the HTML-stripped text; 0 when no metrics are
	 * available.
	 */
	static int stringWidth(final String html, final String name, final int size) {

		int result = 0;

		final FontMetrics fontMetrics = getFontMetrics(name, size);
		if (fontMetrics != null) {

			result = fontMetrics.stringWidth(stripHtml(html));
		}

		return result;
	}

	/**
	 * Synchronized so callers on several threads share one cache; style 0 is Font.PLAIN.
	 */
	private static synchronized FontMetrics getFontMetrics(final String name, final int size) {

		final String key = name + size;
		if (!fontMetricsCache.containsKey(key)) {

			fontMetricsCache.put(key, canvas.getFontMetrics(new Font(name, 0, size)));
		}

		return fontMetricsCache.get(key);
	}

	/**
	 * Lays the stripped, escaped text out in a styled div with Swing's HTML renderer and returns
	 * its preferred width along axis 0, the x axis. Empty input or a renderer failure gives 0, and
	 * the failure is logged.
	 */
	static int htmlWidth(final String html, final String name, final int size) {

		int result = 0;

		if (html != null && !html.isEmpty()) {

			final StringBuilder instructions = new StringBuilder();
			instructions.append("font-weight:normal;");

			if (!hasUnsegmentedScript(html)) {
				instructions.append("font-family:").append(name).append(";");
			}

			instructions.append("font-size:").append(size).append("pt;");

			try {

				final String escapedHtml = escapeHtml(html);
				final View v = BasicHTML.createHTMLView(label,
						"<div style=\"" + instructions + "\">" + escapedHtml + "</div>");

				result = (int) v.getPreferredSpan(0);

			} catch (final RuntimeException e) {

				LOG.error(() -> "Failed to create HTML renderer for html using string:\n" + html, e);
			}
		}

		return result;
	}
}
