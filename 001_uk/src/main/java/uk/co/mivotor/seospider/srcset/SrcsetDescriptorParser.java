package uk.co.mivotor.seospider.srcset;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads the descriptors that follow one candidate URL of a srcset attribute, from the parser's
 * current position up to the next comma or the end of the input, and adds the candidate to the
 * parser when its descriptors are valid.
 */
final class SrcsetDescriptorParser {

    private static final Logger LOG = LogManager.getLogger(SrcsetDescriptorParser.class);

    // non-negative integer
    private static final Pattern INTEGER = Pattern.compile("^\\d+$");
    // floating-point number
    private static final Pattern FLOAT = Pattern.compile("^-?(?:\\d+|\\d*\\.\\d+)(?:[eE][+-]?\\d+)?$");

    private static final int IN_DESCRIPTOR = 0;
    private static final int IN_PARENS = 1;
    private static final int AFTER_DESCRIPTOR = 2;

    private final SrcsetParser parser;
    private final List<String> descriptors;

    SrcsetDescriptorParser(SrcsetParser parser, List<String> descriptors) {
        this.parser = parser;
        this.descriptors = descriptors;
    }

    /**
     * Splits the descriptors on whitespace, keeping whitespace inside parentheses, and stops after
     * the comma that ends the candidate.
     */
    final void parse() {
        final Matcher space = SrcsetParser.LEADING_WHITESPACE.matcher(parser.input.substring(parser.position));
        if (space.find()) {
            parser.position += space.group().length();
        }

        final StringBuilder current = new StringBuilder();
        // Example: from "480w 2x, b.png" the loop adds "480w" and "2x", stops after the comma and
        // leaves the position at " b.png". isValid then rejects the pair, since it has both a
        // width and a density.
        int state = IN_DESCRIPTOR;
        final int len = parser.input.length();

        while (true) {
            // At the end of the input the current descriptor is closed in every state.
            if (parser.position >= len) {
                addDescriptor(current);
                break;
            }
            final char c = parser.input.charAt(parser.position);

            if (state == IN_DESCRIPTOR) {
                if (isSpace(c)) {
                    // With nothing collected, as after a run of spaces, the state stays put and
                    // the space is skipped.
                    if (addDescriptor(current)) {
                        state = AFTER_DESCRIPTOR;
                    }
                } else if (c == ',') {
                    parser.position++;
                    addDescriptor(current);
                    break;
                } else if (c == '(') {
                    current.append(c);
                    state = IN_PARENS;
                } else {
                    current.append(c);
                }
            } else if (state == IN_PARENS) {
                // An unclosed parenthesis keeps the rest of the input, commas included, in one
                // descriptor.
                current.append(c);
                if (c == ')') {
                    state = IN_DESCRIPTOR;
                }
            } else if (!isSpace(c)) {
                // AFTER_DESCRIPTOR: the character starts the next descriptor, so it is read again
                // in that state.
                state = IN_DESCRIPTOR;
                continue;
            }
            parser.position++;
        }

        if (isValid()) {
            parser.addCandidate();
        } else {
            LOG.info("Invalid srcset descriptor found in input: \"{}\", descriptors: \"{}\"", parser.input, descriptors);
        }
    }

    private boolean addDescriptor(StringBuilder current) {
        // Empty descriptors are never added, so extra whitespace or a comma right after the URL
        // adds nothing.
        final boolean added = !current.isEmpty();
        if (added) {
            descriptors.add(current.toString());
            current.setLength(0);
        }
        return added;
    }

    /**
     * A candidate may have at most one width or one density, a height only together with a width,
     * and no other descriptor.
     */
    private boolean isValid() {
        // With no descriptors every flag stays false, and the candidate is valid.
        boolean width = false;
        boolean density = false;
        boolean height = false;

        for (String descriptor : descriptors) {
            final int type = typeOf(descriptor);
            // Strips the unit letter, so "480w" leaves "480" and "1.5x" leaves "1.5".
            final String value = descriptor.substring(0, descriptor.length() - 1);

            if (type == SrcsetDescriptorType.WIDTH) {
                // A value too long to parse, such as "99999999999w", gives 0 and is rejected just
                // like "0w".
                if (width || density || parsePositive(value) == 0) {
                    return false;
                }
                width = true;
            } else if (type == SrcsetDescriptorType.DENSITY) {
                // A density of zero or more passes. A negative one such as "-1x" matches FLOAT and
                // fails only here.
                if (width || density || height || Double.parseDouble(value) < 0) {
                    return false;
                }
                density = true;
            } else if (type == SrcsetDescriptorType.HEIGHT) {
                if (height || density || parsePositive(value) == 0) {
                    return false;
                }
                height = true;
            } else {
                return false;
            }
        }
        // height unaccompanied by width is not valid
        return !height || width;
    }

    /**
     * Returns 0 when the descriptor is of no known type.
     */
    private static int typeOf(String descriptor) {
        // The descriptor is never empty, because addDescriptor drops empty ones, so this index is
        // in range.
        final char unit = descriptor.charAt(descriptor.length() - 1);
        final String value = descriptor.substring(0, descriptor.length() - 1);
        int type = 0;
        // The value must be one or more digits only. "w", "+480w" and "4.5w" have no known type.
        if (unit == 'w' && INTEGER.matcher(value).matches()) {
            type = SrcsetDescriptorType.WIDTH;
        } else if (unit == 'x' && FLOAT.matcher(value).matches()) {
            type = SrcsetDescriptorType.DENSITY;
        } else if (unit == 'h' && INTEGER.matcher(value).matches()) {
            type = SrcsetDescriptorType.HEIGHT;
        }
        return type;
    }

    /**
     * Returns 0 on a parse failure, which callers treat the same as a zero value.
     */
    private static int parsePositive(String value) {
        int result = 0;
        try {
            result = Integer.parseUnsignedInt(value);
        } catch (NumberFormatException ignore) {
            // too large for an int
        }
        return result;
    }

    private static boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
    }
}
