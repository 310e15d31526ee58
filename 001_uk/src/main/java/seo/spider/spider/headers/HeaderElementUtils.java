/*
 * Parses Link header values into HttpCore header elements without letting commas, semicolons or
 * equals signs inside a <...> URI split the element. Bracketed text is URL-encoded before parsing
 * and decoded back afterwards. formatElement then turns a parsed element back into a bare URI
 * string for the link resolver.
 */
package seo.spider.spider.headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HeaderElement;
import org.apache.http.message.BasicHeaderElement;
import org.apache.http.message.BasicHeaderValueParser;

import uk.co.mivotor.utils.progress.ThrowingFunction;

public final class HeaderElementUtils {
    public static List<HeaderElement> parseHeaderElements(String linkHeader) {
        String escapedLinkHeader = transformBracketed(linkHeader, value -> URLEncoder.encode(value, "UTF-8"));
        HeaderElement[] elements = BasicHeaderValueParser.parseElements(escapedLinkHeader, null);
        List<HeaderElement> result = new ArrayList<>(elements.length);
        for (HeaderElement element : elements) {
            // Only the name is decoded, because the encoded URI lands in the name; value and
            // parameters are kept as parsed.
            String decodedName = transformBracketed(element.getName(), value -> URLDecoder.decode(value, "UTF-8"));
            result.add(new BasicHeaderElement(decodedName, element.getValue(), element.getParameters()));
        }

        return result;
    }

    public static String formatElement(HeaderElement headerElement) {
        StringBuilder builder = new StringBuilder(headerElement.getName());
        String value = headerElement.getValue();
        if (value != null) {
            builder.append("=").append(value);
        }

        String link = builder.toString();
        if (link.startsWith("<")) {
            link = link.substring(1);
        }
        if (link.endsWith(">")) {
            link = link.substring(0, link.length() - 1);
        }

        return link;
    }

    // Applies the function to the text between '<' and '>', leaving the rest as is
    private static String transformBracketed(String input, ThrowingFunction<String, String, UnsupportedEncodingException> process) {
        StringBuilder builder = new StringBuilder(input.length());
        StringBuilder currentText = new StringBuilder();
        boolean inBrackets = false;
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            // A '>' with no open bracket still passes the empty pending text through the function;
            // text after an unclosed '<' is appended unprocessed at the end.
            if (ch == '<') {
                inBrackets = true;
                builder.append(ch);
            } else if (ch == '>') {
                builder.append(applyUnchecked(process, currentText.toString()));
                currentText = new StringBuilder();
                inBrackets = false;
                builder.append(ch);
            } else if (inBrackets) {
                currentText.append(ch);
            } else {
                builder.append(ch);
            }
        }
        builder.append(currentText);

        return builder.toString();
    }

    private static String applyUnchecked(ThrowingFunction<String, String, UnsupportedEncodingException> function, String input) {
        try {
            return function.apply(input);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }
}
