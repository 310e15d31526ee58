package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.util.List;
import java.util.regex.Pattern;

/**
 * An editable list of CSS class names. Each entry is one or more names separated by spaces -
 * what CSS calls a compound class selector.
 */
public class HtmlElementClassListConfig extends HtmlElementListConfig {
	private static final long serialVersionUID = 5564906487118499702L;

	/** One or more CSS identifiers separated by whitespace, each optionally prefixed '-', then letters or '_', then any mix of letters, digits, '_' and '-'. */
	public static final Pattern classNamePattern = Pattern.compile("-?[_a-zA-Z][_a-zA-Z0-9-]*(\\s+-?[_a-zA-Z][_a-zA-Z0-9-]*)*\\s*");

	private static String description2 = "Each entry is one or more names separated by spaces - a compound class selector - each name letters, digits, hyphens and underscores, starting with a letter or underscore after an optional leading hyphen.";

	/**
	 * Package-private, so outside code builds instances only through the copy constructor.
	 */
	HtmlElementClassListConfig() {
		super();
	}

	@JsonCreator(mode = JsonCreator.Mode.DISABLED)
	HtmlElementClassListConfig(String wordsString) {
		super(wordsString);
	}

	public HtmlElementClassListConfig(final HtmlElementListConfig source) {
		super(source);
	}

	/** Each line is one entry - see {@link HtmlElementListConfig#parseEntries} */
	@Override
	final List<String> parseEntries(String input) {
		return Splitter.on(CharMatcher.is('\n')).trimResults().omitEmptyStrings().splitToList(input).stream()
				.filter(classNamePattern.asMatchPredicate())
				.toList();
	}

	@Override
	final Pattern getPattern() {
		return classNamePattern;
	}

	@Override
	final String getDescription() {
		return description2;
	}

}
