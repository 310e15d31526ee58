/*
 * Keeps a newline-separated list of CSS class selectors in which each line may hold several
 * space-separated class names. It reuses the parent's text and word-set storage, and changes only
 * how the text is split into entries.
 */
package seo.spider.config;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.util.List;
import java.util.regex.Pattern;

public class HtmlElementClassListConfig extends HtmlElementListConfig
{
	private static final long serialVersionUID = 5564906487118499702L;

	public static final Pattern CLASS_PATTERN = Pattern.compile("-?[_a-zA-Z][_a-zA-Z0-9-]*(?:\\s+-?[_a-zA-Z][_a-zA-Z0-9-]*)*\\s*");

	public HtmlElementClassListConfig(final HtmlElementListConfig HtmlElementListConfig)
	{
		super(HtmlElementListConfig);
	}

	HtmlElementClassListConfig(final String classesString)
	{
		super(classesString);
	}

	/**
	 * @see seo.spider.config.HtmlElementListConfig#splitWords(java.lang.String)
	 */
	@Override
	final List<String> splitWords(final String words)
	{
		// Splits on newlines only, so "btn primary" stays one entry instead of two. A line such as
		// "1col" fails CLASS_PATTERN and is dropped. The pattern is static, so this override also
		// works when the parent constructor calls it.
		return Splitter.on(CharMatcher.is('\n')).trimResults().omitEmptyStrings().splitToList(words).stream().filter(s -> CLASS_PATTERN.matcher(s).matches()).toList();
	}
}
