package seo.spider.spider.a;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HeaderElement;
import org.apache.http.message.BasicHeaderElement;
import org.apache.http.message.BasicHeaderValueParser;

import uk.co.mivotor.utils.q.id1434253325;

/**
 * Utilities for HTTP header parsing
 */
public final class HeaderUtils {

    /**
     * Parse list of {@link HeaderElement} headers
     *
     * @param headerString String to parse
     * @return Parsed and url decoded headers
     */
    public static List<HeaderElement> parseElements(final String headerString) {
        // url encode the bracketed values so they survive the header value parser
        final HeaderElement[] elements = BasicHeaderValueParser.parseElements(
                mapBracketedValues(headerString, s -> {
                    try {
                        return URLEncoder.encode(s, "UTF-8");
                    } catch (final UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }), null);
        // The name is decoded back to its original text, but the value and parameters are kept
        // exactly as the parser returned them.
        final List<HeaderElement> result = new ArrayList<>(elements.length);
        for (final HeaderElement element : elements) {
            result.add(new BasicHeaderElement(
                    mapBracketedValues(element.getName(), s -> {
                        try {
                            return URLDecoder.decode(s, "UTF-8");
                        } catch (final UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }),
                    element.getValue(),
                    element.getParameters()
            ));
        }
        return result;
    }

    /**
     * Apply the supplied function to values inside the {@code <>} section of the {@link HeaderElement} string
     *
     * @param input  header element as {@link String}
     * @param mapper function to apply to bracketed values
     * @return header element with mapping function applied to tags
     */
    private static String mapBracketedValues(final String input,
                                             final id1434253325<String, String, UnsupportedEncodingException> mapper) {
        // Only text between '<' and the next '>' goes through the mapper; the brackets and all
        // text outside them are copied unchanged.
        final StringBuilder builder = new StringBuilder(input.length());
        boolean inTag = false;
        StringBuilder tagBuilder = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            final char c = input.charAt(i);
            if (c == '<') {
                inTag = true;
                builder.append(c);
            } else if (c == '>') {
                // A '>' with no open '<' still calls the mapper, but on an empty tag, so it adds
                // nothing and the '>' is copied as is.
                builder.append(applyFunction(mapper, tagBuilder.toString()));
                tagBuilder = new StringBuilder();
                inTag = false;
                builder.append(c);
            } else if (inTag) {
                tagBuilder.append(c);
            } else {
                builder.append(c);
            }
        }

        // An unclosed '<' keeps its text unmapped at the end, so "<a b" comes out as "<a b".
        builder.append(tagBuilder);
        return builder.toString();
    }

    /**
     * Rethrows the checked encoding exception as an AssertionError, so a caller never has to
     * handle it.
     */
    private static String applyFunction(final id1434253325<String, String, UnsupportedEncodingException> function, final String str) {
        try {
            return function.apply(str);
        } catch (final UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }


    /**
     * Format a {@link HeaderElement} into a usable header string
     *
     * @param element header element
     * @return header as string
     */
    public static String formatElement(final HeaderElement element) {
        // The name is written first, then "=value" only when there is a value.
        final StringBuilder builder = new StringBuilder(element.getName());
        final String value = element.getValue();
        if (value != null) {
            builder.append("=").append(value);
        }
        String result = builder.toString();
        // Only one leading '<' and one trailing '>' are removed, and each is checked separately:
        // "<a>=b" becomes "a>=b".
        if (result.startsWith("<")) {
            result = result.substring(1);
        }
        if (result.endsWith(">")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
