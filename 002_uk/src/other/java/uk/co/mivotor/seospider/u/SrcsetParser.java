package uk.co.mivotor.seospider.u;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Parser of the srcset attribute into image candidates.
 */
public class SrcsetParser {

    static final Logger LOG = LogManager.getLogger(SrcsetParser.class);
    static final Pattern LEADING_WHITESPACE = Pattern.compile("^[ \\t\\n\\r\\u000c]+");
    // commas and whitespace in front of a candidate
    private static final Pattern LEADING_COMMAS_AND_WHITESPACE = Pattern.compile("^[, \t\n\r\f]+");
    private static final Pattern URL_TOKEN = Pattern.compile("^[^ \\t\\n\\r\\u000c]+");
    // non-negative integer
    static final Pattern INTEGER = Pattern.compile("^\\d+$");
    // floating-point number
    static final Pattern FLOAT = Pattern.compile("^-?(?:\\d+|\\d*\\.\\d+)(?:[eE][+-]?\\d+)?$");
    final String input;
    List<ImageCandidate> candidates;
    int position;
    String url;

    private SrcsetParser(String input) {
        this.input = input;
    }

    /**
     * Parse the srcset
     *
     * @param input value of the srcset attribute
     * @return List of ImageCandidate with Url and its width, height, density
     */
    public static List<ImageCandidate> parse(String input) {
        SrcsetParser parser = new SrcsetParser(input);
        final int length = parser.input.length();
        parser.position = 0;
        parser.candidates = new ArrayList<>();

        while (true) {
            parser.consume(LEADING_COMMAS_AND_WHITESPACE);
            if (parser.position >= length) {
                return parser.candidates;
            }

            parser.url = parser.consume(URL_TOKEN);

            List<String> descriptors = new ArrayList<>();
            // A URL ending with a comma closes the candidate without descriptors.
            if (',' == parser.url.charAt(parser.url.length() - 1)) {
                // remove trailing comma
                parser.url = StringUtils.stripEnd(parser.url, ",");
                parser.parseDescriptors(descriptors);
                continue;
            }

            // Otherwise descriptors may follow the URL.
            new id(parser, descriptors).invoke();
        }
    }

    private void parseDescriptors(List<String> descriptors) {
        SrcsetDescriptors srcsetDescriptors = new SrcsetDescriptors(this, descriptors);
        srcsetDescriptors.parse();
    }

    private String consume(Pattern characterClass) {
        Matcher matcher = characterClass.matcher(this.input.substring(this.position));
        String group;
        if (matcher.find()) {
            group = matcher.group();
            this.position += group.length();
            return group;
        } else {
            return "";
        }
    }

}
