package uk.co.mivotor.seospider.htmlutils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SrcsetAttributeParser {

	// Logger
	static final Logger LOGGER = LogManager.getLogger(SrcsetAttributeParser.class.getName());

	static final Pattern WHITESPACE_PATTERN;
	private static final Pattern LEADING_SEPARATORS;
	private static final Pattern URL_PATTERN;
	static final Pattern INTEGER_PATTERN;

	static final Pattern FLOATING_PATTERN;
	final String input;

	List<ImageCandidate> candidates;
	int position;
	String url;

	private SrcsetAttributeParser(String input) {

		this.input = input;
	}

	public static List<ImageCandidate> parse(String input) {

		SrcsetAttributeParser parser = new SrcsetAttributeParser(input);
		parser.position = 0;
		parser.candidates = new ArrayList();
		int inputLength = parser.input.length();

		while (true) {
			parser.consume(LEADING_SEPARATORS);

			if (parser.position >= inputLength) {
				break;
			}

			parser.url = parser.consume(URL_PATTERN);
			List<String> descriptors = new ArrayList();
			if (parser.url.charAt(parser.url.length() - 1) == ',') {
				parser.url = StringUtils.stripEnd(parser.url, ",");
				parser.parseDescriptors(descriptors);
			} else {
				SingleDescriptorParser descriptorParser = new SingleDescriptorParser(parser, descriptors);
				descriptorParser.parse();
			}
		}
		return parser.candidates;
	}

	private void parseDescriptors(List<String> descriptors) {

		DescriptorListParser descriptorListParser = new DescriptorListParser(this, descriptors);
		descriptorListParser.parse();
	}

	private String consume(Pattern pattern) {

		Matcher m;
		String s = "";
		if ((m = pattern.matcher(input.substring(position))).find()) {
			s = m.group();
			position += s.length();
		}
		return s;
	}

	static {
		WHITESPACE_PATTERN = Pattern.compile("^[ \\t\\n\\r\\u000c]+");
		LEADING_SEPARATORS = Pattern.compile("^[, \t\n\r\f]+");
		URL_PATTERN = Pattern.compile("^[^ \\t\\n\\r\\u000c]+");
		INTEGER_PATTERN = Pattern.compile("^\\d+$");
		FLOATING_PATTERN = Pattern.compile("^-?(?:\\d+|\\d*\\.\\d+)(?:[eE][+-]?\\d+)?$");
	}
}
