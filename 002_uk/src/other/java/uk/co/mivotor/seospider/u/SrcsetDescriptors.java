/*
 * Classifies the descriptor tokens that follow one candidate URL, records width, height and
 * density, and decides whether the set is valid. One parse() call walks every token and flags any
 * that are malformed, repeated or conflicting. At the end it either appends an ImageCandidate
 * built from the parser's current url to the parser's candidate list, or logs the rejected input.
 * The parser is shared state, so its url must be set before parse() runs.
 */
package uk.co.mivotor.seospider.u;

import uk.co.mivotor.seospider.srcset.SrcsetParser;
import uk.co.mivotor.seospider.db.ScanModes;
import java.util.List;

/**
 * Parser of the width (w), height (h) and density (x) descriptors of one image candidate.
 */
final class SrcsetDescriptors {
    /**
     * Tokens such as "100w" or "1.5x"; each must be non-empty because its last character is always
     * read.
     */
    private final List<String> descriptors;
    /**
     * Once set, it stays set; later tokens are still examined, but no candidate is added.
     */
    private boolean invalid;

    private Integer width;
    private Integer height;
    private Double density;

    private SrcsetParser parser;

    SrcsetDescriptors(SrcsetParser parser, List descriptors) {
        this.parser = parser;
        this.descriptors = descriptors;
        this.invalid = false;
        this.width = null;
        this.density = null;
        this.height = null;
    }

    /**
     * Parse the descriptors of ImageCandidate, check for duplicities, invalid inputs and more
     */
    final void parse() {

        for (String descriptor : descriptors) {
            // Placeholder only: every branch below either overwrites this or skips the token.
            int descriptorType = ScanModes.DENSITY;

            // Splits "100w" into the type letter 'w' and the number "100"; an empty token would
            // make charAt throw.
            char lastCharacter = descriptor.charAt(descriptor.length() - 1);
            String rawInput = descriptor.substring(0, descriptor.length() - 1);

            if (SrcsetParser.INTEGER.matcher(rawInput).matches() && lastCharacter == 'w') {
                descriptorType = ScanModes.WIDTH;

            } else if (SrcsetParser.FLOAT.matcher(rawInput).matches() && lastCharacter == 'x') {
                descriptorType = ScanModes.DENSITY;

            } else if (SrcsetParser.INTEGER.matcher(rawInput).matches() && lastCharacter == 'h') {
                descriptorType = ScanModes.HEIGHT;
            } else {
                // A suffix with no branch, e.g. "10q", invalidates the whole set and skips the
                // token.
                invalid = true;
                continue;
            }

            int intValue;
            double doubleValue;

            switch (descriptorType) {
                case ScanModes.WIDTH:
                    // Error if width or density has been given before.
                    if (width != null || density != null) {
                        this.invalid = true;
                    }

                    // parseUnsigned gives 0 for both "0" and text it cannot parse, so "0w" and an
                    // out-of-range "4294967296w" are both rejected.
                    intValue = parseUnsigned(rawInput);
                    if (intValue == 0) {
                        this.invalid = true;
                    } else {
                        // Overwrites any earlier width; that is harmless because a repeat has
                        // already set invalid.
                        this.width = intValue;
                    }
                    break;

                case ScanModes.DENSITY:
                    // Error if width, density or height has been given before.
                    if (width != null || density != null || height != null) {
                        invalid = true;
                    }

                    // A negative density is rejected, but "0x" is accepted, unlike a zero width or
                    // height.
                    doubleValue = Double.parseDouble(rawInput);
                    if (doubleValue < 0) {
                        this.invalid = true;
                    } else {
                        this.density = doubleValue;
                    }
                    break;

                case ScanModes.HEIGHT:
                    // Error if height or density has been given before.
                    if (height != null || density != null) {
                        this.invalid = true;
                    }

                    // Uses the same zero-or-unparsable rejection as width, e.g. "0h".
                    intValue = parseUnsigned(rawInput);
                    if (intValue == 0) {
                        this.invalid = true;
                    } else {
                        this.height = intValue;
                    }
                    break;

            }
        }

        // height unaccompanied by width is not valid
        if (height != null && width == null) {
            // "50h" alone fails, but "50h 100w" passes, because width only conflicts with an
            // earlier width or density.
            invalid = true;
        }

        if (!invalid) {
            // Descriptors that were not given stay null, so a bare URL yields a candidate with no
            // width, height or density.
            ImageCandidate candidate = new ImageCandidate(parser.url, width, height, density);
            parser.candidates.add(candidate);
        } else {
            // Apart from this info log, a rejected candidate leaves no trace.
            SrcsetParser.LOG.info(
                    "Invalid srcset descriptor found in input: \"{}\", descriptors: \"{}\"", parser.input, descriptors);
        }
    }

    /**
     * Returns 0 on NumberFormatException, so callers treat a parse failure the same as zero.
     */
    private static int parseUnsigned(String potentialInt) {
        int intValue = 0;
        try {
            intValue = Integer.parseUnsignedInt(potentialInt);
        } catch (NumberFormatException ignore) {
        }
        return intValue;
    }
}
