/*
 * Recognises a timestamp at the current position and returns it as one token. matches and tokenise
 * run the same parser, which chains small readers that each return the next position or -1.
 */
package uk.co.mivotor.analyser.g.g;

import java.util.List;

import uk.co.mivotor.analyser.g.ParseUtils;

public final class DateTokeniser implements Tokeniser {
    public final boolean matches(String line, int pos) { return parseDate(line, pos) != -1; }

    public List<TokenData> tokenise(String line, int pos) {
        // Unlike matches, tokenise first applies ParseUtils.skipSpaces, then takes the substring
        // from there to the parser's end position.
        int start = ParseUtils.skipSpaces(line, pos);
        int end;
        if ((end = parseDate(line, start)) == -1) {
            return List.of();
        } else {
            String date = line.substring(start, end);
            return List.of(new TokenData(end, date));
        }
    }

    // Matches a timestamp of the form d/MMM/yyyy:HH:mm:ss +zzzz; returns the end position or -1
    private static int parseDate(String line, int pos) {
        // Each step passes -1 straight on, so the first failure carries through to the end. For
        // "10/Oct/2000:13:55:36 -0700" the parser returns 26.
        pos = digits(line, pos, 1, 2);
        pos = expect(line, pos, '/');
        pos = letters(line, pos, 3);
        pos = expect(line, pos, '/');
        pos = digits(line, pos, 4, 4);
        pos = expect(line, pos, ':');
        pos = digits(line, pos, 2, 2);
        pos = expect(line, pos, ':');
        pos = digits(line, pos, 2, 2);
        pos = expect(line, pos, ':');
        pos = digits(line, pos, 2, 2);
        pos = expect(line, pos, ' ');
        pos = sign(line, pos);
        pos = digits(line, pos, 4, 4);
        // The timestamp must end at whitespace or at the line end, so trailing text such as
        // "-0700x" rejects it.
        if (isDateEnd(line, pos)) {
            return pos;
        } else {
            return -1;
        }
    }

    private static int digits(String line, int pos, int min, int max) {
        int end = pos;
        if (pos != -1) {
            int count = 0;
            // Stops after max digits, so a third digit in a two-digit slot is left for the next
            // check, which then fails.
            for(; count < max && end < line.length() && Character.isDigit(line.charAt(end)); ++end, ++count) {
            }

            end = count < min ? -1 : end;
        }

        return end;
    }

    private static int letters(String line, int pos, int length) {
        int end = pos;
        if (pos != -1) {
            int count = 0;
            // Requires exactly three letters.
            for(; count < 3 && end < line.length() && Character.isLetter(line.charAt(end)); ++end, ++count) {
            }

            end = count < 3 ? -1 : end;
        }

        return end;
    }

    private static int expect(String line, int pos, char expected) {
        return pos != -1 && pos < line.length() && line.charAt(pos) == expected ? pos + 1 : -1;
    }

    private static int sign(String line, int pos) {
        // Accepts only '+' or '-' before the four offset digits.
        return pos != -1 && pos < line.length() && ParseUtils.containsChar(line.charAt(pos), new char[]{'+', '-'}) ? pos + 1 : -1;
    }

    private static boolean isDateEnd(String line, int pos) {
        return pos != -1 && (pos == line.length() || Character.isWhitespace(line.charAt(pos)));
    }
}
