/*
 * Runs Java regular expressions over the raw page HTML rather than a parsed tree, so the data type
 * and attribute are ignored. Each match yields either the whole match or, when the pattern has
 * capture groups, the groups joined together, up to queryLimit values. validate only compiles the
 * pattern.
 */
package seo.spider.extraction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ValidationResult;
import seo.spider.extraction.CustomExtractionInfo.DataType;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Performs extraction using a regex pattern
 */
public class RegexExtractor implements Extractor {
	
	private static final Logger LOG = LogManager.getLogger(RegexExtractor.class);
	
	private final String url;
	private final String html;

	public RegexExtractor(String url, String html) {
		this.url = url;
		this.html = html;
	}

	@Override
	public final List<String> extract(String expression, DataType dataType, String attribute, int queryLimit) {
		List<String> result = new ArrayList<>();
		
		if (!expression.isEmpty()) {
			try {
				// DOTALL lets . match line breaks, so a pattern can span markup over several
				// lines.
				Pattern pattern = Pattern.compile(expression, Pattern.DOTALL);
				Matcher matcher = pattern.matcher(html);
				
				// find runs before the limit check, and with a limit of 0 nothing is added.
				while (matcher.find() && result.size() < queryLimit) {
					LOG.debug(() -> "Group count: " + matcher.groupCount());
					
					// For example, the pattern (\d+)-(x)? on "12-" gives group 1 "12" and an
					// unmatched group 2, which is skipped, so "12" is added.
					if (matcher.groupCount() > 0) {
						StringBuilder buf = new StringBuilder();
						for (int i = 1; i < matcher.groupCount() + 1; i++) {
							String g = matcher.group(i);
							final int j = i;
							LOG.debug("Group: {} = {}", j, g);
							if (g != null) {
								buf.append(g);
							}
						}
						result.add(buf.toString());
					} else {
						result.add(matcher.group());
					}
				}
			} catch (PatternSyntaxException e) {
				LOG.warn("Scraping failed for url: '{}', because regex: '{}' is invalid: {}", url, expression, e, e);
			} catch (StackOverflowError e) {
				LOG.warn("Scraping failed for url: '{}', because regex: '{}' caused a stack overflow error: {}",
						url, expression, e, e);
			}
		}
		
		return result;
	}

	@Override
	public final ValidationResult validate(String expression, DataType dataType) {
		ValidationResult result = ValidationResult.ofValid();
		
		if (expression.isEmpty()) {
			result = ValidationResult.ofInvalid(Messages.translate("custom.regex.error",
					Messages.translate("custom.error.empty")));
		} else {
			try {
				Pattern.compile(expression);
			} catch (PatternSyntaxException e) {
				result = ValidationResult.ofInvalid(e.getLocalizedMessage());
			}
		}
		
		return result;
	}
}
