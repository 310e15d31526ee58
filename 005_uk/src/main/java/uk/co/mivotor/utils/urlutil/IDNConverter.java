/*
 * Converts a host name to its ASCII form with ICU's UTS #46 processing in nontransitional mode,
 * and returns the converted text or throws an IllegalArgumentException built from localized
 * messages. Reported errors are first filtered against a small ignored set. Only the errors that
 * remain are turned into message keys, through a table that the static block fills once at class
 * load.
 */
package uk.co.mivotor.utils.urlutil;

import com.ibm.icu.text.IDNA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.messages.UiStrings;

import static com.ibm.icu.text.IDNA.Error.*;

public final class IDNConverter {

    private static final EnumMap<IDNA.Error, String> ERROR_KEYS = new EnumMap<>(IDNA.Error.class);

    /**
     * These errors are tolerated in the result: a host that reports only these still returns its
     * converted text instead of throwing.
     */
    private static final EnumSet<IDNA.Error> IGNORED_ERRORS =
            EnumSet.of(DOMAIN_NAME_TOO_LONG, TRAILING_HYPHEN, HYPHEN_3_4);

    static {
        ERROR_KEYS.put(LABEL_TOO_LONG, "url.idn.errors.toolong");
        ERROR_KEYS.put(EMPTY_LABEL, "url.idn.errors.empty_label");
        ERROR_KEYS.put(HYPHEN_3_4, "url.idn.errors.hyphen34");
        ERROR_KEYS.put(LEADING_HYPHEN, "url.idn.errors.leading_hyphen");
        ERROR_KEYS.put(DISALLOWED, "url.idn.errors.disallowed");
        ERROR_KEYS.put(CONTEXTO_DIGITS, "url.idn.errors.context_digits");
        ERROR_KEYS.put(CONTEXTO_PUNCTUATION, "url.idn.errors.context_punctuation");
        ERROR_KEYS.put(CONTEXTJ, "url.idn.errors.contextj");
        ERROR_KEYS.put(BIDI, "url.idn.errors.bidi");
        ERROR_KEYS.put(PUNYCODE, "url.idn.errors.punycode");
        ERROR_KEYS.put(LEADING_COMBINING_MARK, "url.idn.errors.combining_mark");
        ERROR_KEYS.put(LABEL_HAS_DOT, "url.idn.errors.dot");
        ERROR_KEYS.put(INVALID_ACE_LABEL, "url.idn.errors.invalid_ace");
    }
    private IDNConverter() {
        // Prevent instantiating a utility class
    }
    public static String toASCII(String host) {

        StringBuilder builder = new StringBuilder();
        IDNA.Info info = new IDNA.Info();
        // A new instance is made on each call. Nontransitional mode keeps characters such as ß as
        // they are rather than mapping them to ss.
        IDNA uts46Instance = IDNA.getUTS46Instance(IDNA.NONTRANSITIONAL_TO_ASCII);

        uts46Instance.nameToASCII(host, builder, info);

        if (info.hasErrors()) {
            Set<IDNA.Error> errors = info.getErrors();

            List<IDNA.Error> list = errors.stream().filter(e -> !IGNORED_ERRORS.contains(e)).toList();
            if (!list.isEmpty()) {

                // The message is the translated header, a colon and a space, two line separators,
                // then one "- " line per remaining error, joined by line separators.
                throw new IllegalArgumentException(String.format("%s: %s", UiStrings.translate("url.idn.errors.header"),
                        System.lineSeparator().repeat(2) +
                        list.stream().map(e -> "- " + UiStrings.translate(ERROR_KEYS.get(e))).collect(Collectors.joining(System.lineSeparator()))));
            }
        }
        return builder.toString();
    }
}
