/*
 * Recognises a request line such as GET /a HTTP/1.1, possibly in quotes or brackets, and returns
 * the method, target and protocol as three tokens from one call. matches tests the text from pos
 * with isStatusLine, and tokenise reads it again by character position.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.g.ParseUtils;
import uk.co.mivotor.analyser.g.b.FieldTypes;

public final class StatusLineTokeniser implements Tokeniser {
    /**
     * A quote, the two square brackets and a space, treated as the characters around and between
     * the parts of the request line.
     */
    private static final char[] DELIMITERS = "\"[] ".toCharArray();

    public final boolean matches(String line, int pos) {
        return isStatusLine(line.substring(pos));
    }

    public final List<TokenData> tokenise(String line, int pos) {
        // Skips one opening quote or bracket before the method word.
        TokenData firstToken = readWordToken(line, skipDelimiter(line, ParseUtils.skipSpaces(line, pos)));
        TokenData secondToken = readWordToken(line, firstToken.endPos());
        TokenData thirdToken = readUntilDelimiter(line, secondToken.endPos());
        List tokens = Collections.emptyList();
        // A null word means the line ended too early; in that case nothing is returned.
        if (firstToken.token() != null && secondToken.token() != null && thirdToken.token() != null) {
            tokens = List.of(firstToken, secondToken, thirdToken);
        }

        return tokens;
    }

    /**
     * True when the first word passes the check on FieldTypes.REQUEST_METHOD_FIELD_TYPE and the third word
     * starts with "HTTP", after the listed quote, bracket and space characters are handled by
     * ParseUtils.id.
     */
    public static boolean isStatusLine(String text) {
        String stripped = ParseUtils.stripEnclosing(text, DELIMITERS);
        String first = readWord(stripped, 0);
        // Each word after the first keeps its leading space, so the summed lengths give the next
        // start: "GET" (3), then " /a" (3), then " HTTP/1.1" from 6, which is trimmed before the
        // test.
        String second = readWord(stripped, first.length());
        String third = readWord(stripped, first.length() + second.length()).trim();
        return FieldTypes.REQUEST_METHOD_FIELD_TYPE.isValid(first) && third.startsWith("HTTP");
    }

    private static int skipDelimiter(String line, int pos) {
        int result = pos;
        if (pos < line.length() && ParseUtils.containsChar(line.charAt(pos), DELIMITERS)) {
            result = pos + 1;
        }

        return result;
    }

    private static TokenData readWordToken(String line, int pos) {
        String word = null;
        int end = pos;

        do {
            // The do-while always advances at least one character, so pos itself is never tested
            // as a space and the end moves forward even when pos is at a space.
            ++end;
        } while(end < line.length() && line.charAt(end) != ' ');

        if (pos != end && pos < line.length()) {
            // Trimming removes the leading space left at the end of the previous word.
            word = line.substring(pos, end).trim();
        }

        return new TokenData(end, word);
    }

    private static String readWord(String line, int pos) {
        String word = "";
        int end = pos;

        do {
            ++end;
        } while(end < line.length() && line.charAt(end) != ' ');

        if (pos != end && pos < line.length()) {
            word = line.substring(pos, end);
        }

        return word;
    }

    private static TokenData readUntilDelimiter(String line, int pos) {
        String word = null;
        int end = pos;

        do {
            // The protocol runs until a quote, bracket or space, so a closing quote after HTTP/1.1
            // ends it.
            ++end;
        } while(end < line.length() && !ParseUtils.containsChar(line.charAt(end), DELIMITERS));

        if (pos != end && pos < line.length()) {
            word = line.substring(pos, end).trim();
        }

        // Then steps over one closing delimiter so that LineTokeniser resumes after it.
        int endPos = skipTrailingDelimiter(line, end);
        return new TokenData(endPos, word);
    }

    private static int skipTrailingDelimiter(String line, int pos) {
        int result = pos;
        if (pos < line.length()) {
            int next = ParseUtils.skipSpaces(line, pos);
            if (next < line.length() && ParseUtils.containsChar(line.charAt(next), DELIMITERS)) {
                result = next + 1;
            }
        }

        return result;
    }
}
