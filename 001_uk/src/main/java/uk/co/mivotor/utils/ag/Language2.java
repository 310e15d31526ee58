package uk.co.mivotor.utils.ag;

import java.util.Optional;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Languages supported by the application, and a SYSTEM value that uses the Java platform default.
 */
public enum Language2 implements SizeUnit {
    /**
     * SYSTEM holds a translation key, not a display name, and a null code; getLocalizedName
     * translates only this entry.
     */
    SYSTEM("configuration.system.language.system", null),
    GERMAN("Deutsch (Deutschland)", "de"),
    ENGLISH("English (UK)", "en"),
    SPANISH("Español (España)", "es"),
    FRENCH("Français (France)", "fr"),
    ITALIAN("Italiano (Italia)", "it"),
    DUTCH("Nederlands (Nederland)", "nl"),
    TURKISH("Türkçe (Türkiye)", "tr");

    private final String displayName;
    private final String code;

    Language2(final String pDisplayName, final String pCode) {
        displayName = pDisplayName;
        code = pCode;
    }

    /**
     * {@inheritDoc}
     *
     * @return localised version of SYSTEM
     */
    @Override
    public final String getLocalizedName() {
        return this == SYSTEM ? UiStrings.translate(displayName) : displayName;
    }

    /**
     * {@inheritDoc}
     *
     * @return String for developers to view
     */
    @Override
    public final String getDevName() {
        return name();
    }

    /**
     * Returns the language code for the specified language. In the case of SYSTEM the returned Optional
     * is empty.
     *
     * @return an optional containing the language code, or empty
     */
    public final Optional<String> getCode() {
        // Empty only for SYSTEM, the one entry with a null code.
        return Optional.ofNullable(code);
    }

    /**
     * Returns a Language for the specified two-character code.
     *
     * @param pCode ISO language code
     * @return the Language that matches the code, SYSTEM for a null code, or empty
     */
    public static Optional<Language2> fromCode(final String pCode) {
        Optional<Language2> result = Optional.empty();

        // A null code maps to SYSTEM, while an unmatched code gives empty. Matching is exact and
        // case-sensitive, so "DE" finds nothing.
        if (pCode != null) {
            for (final Language2 language : Language2.values()) {
                if (pCode.equals(language.code)) {
                    result = Optional.of(language);
                    break;
                }
            }
        } else {
            result = Optional.of(SYSTEM);
        }

        return result;
    }
}
