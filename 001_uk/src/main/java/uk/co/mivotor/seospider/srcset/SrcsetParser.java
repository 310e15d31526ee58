package uk.co.mivotor.seospider.srcset;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Parses a srcset attribute into its image candidates.
 */
public final class SrcsetParser {

    // HTML space characters
    static final Pattern LEADING_WHITESPACE = Pattern.compile("^[ \\t\\n\\r\\u000c]+");
    private static final Pattern LEADING_SEPARATORS = Pattern.compile("^[, \\t\\n\\r\\u000c]+");
    private static final Pattern NON_WHITESPACE_TOKEN = Pattern.compile("^[^ \\t\\n\\r\\u000c]+");

    /** The input string. */
    final String input;
    private List<SrcsetCandidate> candidates;
    int position;
    private String currentToken;

    private SrcsetParser(String input) {
        this.input = input;
    }

    public static List<SrcsetCandidate> parse(String input) {
        SrcsetParser p = new SrcsetParser(input);

        int len = p.input.length();
        SrcsetDescriptorParser tokenParser;
        List<String> descriptorTokens;

        p.position = 0;
        p.candidates = new ArrayList<>();

        while (true) {
            p.consumeMatch(LEADING_SEPARATORS);
            if (p.position >= len) {
                return p.candidates;
            }
            p.currentToken = p.consumeMatch(NON_WHITESPACE_TOKEN);
            descriptorTokens = new ArrayList<>();

            if (p.currentToken.charAt(p.currentToken.length() - 1) == ',') {
                // A trailing comma ends the candidate without descriptors: strip the commas
                // and add the current token as a candidate.
                p.currentToken = StringUtils.stripEnd(p.currentToken, ",");
                p.addCandidate();
            } else {
                tokenParser = new SrcsetDescriptorParser(p, descriptorTokens);
                tokenParser.parse();
            }
        }
    }

    final void addCandidate() {
        candidates.add(new SrcsetCandidate(currentToken));
    }

    /**
     * Consumes the leading match of the pattern from the remaining input.
     *
     * @param p the pattern to match
     * @return the matched string, which will be empty if no match occurred
     */
    private String consumeMatch(Pattern p) {
        Matcher m = p.matcher(input.substring(position));
        String match = "";
        if (m.find()) {
            match = m.group();
            position += match.length();
        }
        return match;
    }
}
