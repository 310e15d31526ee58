/*
 * Converts a possibly Unicode domain name to its ASCII form using ICU UTS #46 nontransitional
 * processing, and turns any failure into IllegalArgumentException. Reported errors are filtered
 * against an ignore set, and any that remain are listed in the exception message, one line per
 * error.
 */
package uk.co.mivotor.utils.W;

import com.ibm.icu.text.IDNA;
import com.ibm.icu.util.ICUInputTooLongException;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.stream.Collectors;

public final class IdnValidator {
    /**
     * This maps each IDNA error to a message key that goes through the same lookup as the header
     * key.
     */
    private static final EnumMap<IDNA.Error, String> ERROR_MESSAGES = new EnumMap<>(IDNA.Error.class);

    /**
     * These errors are tolerated; for example, a label ending in '-' still returns its ASCII form
     * instead of failing.
     */
    private static final EnumSet<IDNA.Error> IGNORED_ERRORS = EnumSet.of(
        IDNA.Error.DOMAIN_NAME_TOO_LONG,
        IDNA.Error.TRAILING_HYPHEN,
        IDNA.Error.HYPHEN_3_4
    );

    static {
        ERROR_MESSAGES.put(IDNA.Error.LABEL_TOO_LONG, "url.idn.errors.toolong");
        ERROR_MESSAGES.put(IDNA.Error.EMPTY_LABEL, "url.idn.errors.empty_label");
        ERROR_MESSAGES.put(IDNA.Error.HYPHEN_3_4, "url.idn.errors.hyphen34");
        ERROR_MESSAGES.put(IDNA.Error.LEADING_HYPHEN, "url.idn.errors.leading_hyphen");
        ERROR_MESSAGES.put(IDNA.Error.DISALLOWED, "url.idn.errors.disallowed");
        ERROR_MESSAGES.put(IDNA.Error.CONTEXTO_DIGITS, "url.idn.errors.context_digits");
        ERROR_MESSAGES.put(IDNA.Error.CONTEXTO_PUNCTUATION, "url.idn.errors.context_punctuation");
        ERROR_MESSAGES.put(IDNA.Error.CONTEXTJ, "url.idn.errors.contextj");
        ERROR_MESSAGES.put(IDNA.Error.BIDI, "url.idn.errors.bidi");
        ERROR_MESSAGES.put(IDNA.Error.PUNYCODE, "url.idn.errors.punycode");
        ERROR_MESSAGES.put(IDNA.Error.LEADING_COMBINING_MARK, "url.idn.errors.combining_mark");
        ERROR_MESSAGES.put(IDNA.Error.LABEL_HAS_DOT, "url.idn.errors.dot");
        ERROR_MESSAGES.put(IDNA.Error.INVALID_ACE_LABEL, "url.idn.errors.invalid_ace");
    }

    public static String toAscii(final String domain) {
        final var out = new StringBuilder();
        final var errors = new IDNA.Info();
        // A new UTS #46 instance is obtained on every call.
        final var idna = IDNA.getUTS46Instance(IDNA.NONTRANSITIONAL_TO_ASCII);

        try {
            // nameToASCII records problems in errors instead of throwing, so they are checked
            // below before out is returned.
            idna.nameToASCII(domain, out, errors);
        } catch (ICUInputTooLongException e) {
            // Over-long input surfaces as the same exception type as validation errors.
            throw new IllegalArgumentException("Unicode-containing label was too long to process");
        }

        if (errors.hasErrors()) {
            final var errorSet = errors.getErrors();
            final var actual = errorSet.stream().filter(e -> !IGNORED_ERRORS.contains(e)).toList();
            if (!actual.isEmpty()) {
                // The message is the header, a colon, two line separators, then "- " plus the
                // message for each remaining error; with LEADING_HYPHEN and TRAILING_HYPHEN, only
                // one bullet line appears.
                throw new IllegalArgumentException(
                    String.format(
                        "%s: %s",
                        uk.co.mivotor.utils.w.id142006137.id1986286646("url.idn.errors.header"),
                            System.lineSeparator().repeat(2) + actual
                                .stream()
                                .map(e -> "- " + uk.co.mivotor.utils.w.id142006137.id1986286646(ERROR_MESSAGES.get(e)))
                                .collect(Collectors.joining(System.lineSeparator()))
                    )
                );
            }
        }

        return out.toString();
    }
}
