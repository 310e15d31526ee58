/*
 * Lists the selectable languages, each pairing a display name with an optional language code used
 * in settings storage.
 */
package uk.co.mivotor.utils.settings;

import java.util.Optional;

import uk.co.mivotor.utils.utils.Labeled2;
import uk.co.mivotor.utils.i18n.Messages;

/**
 * <p>Supported languages.
 */
public enum Language implements Labeled2 {

    /**
     * SYSTEM has a null code and a message key as its name; every other constant has a literal
     * name and a two-letter code.
     */
    SYSTEM("configuration.system.language.system", null), GERMAN("Deutsch (Deutschland)", "de"), ENGLISH("English (UK)", "en"),
    SPANISH("Español (España)", "es"), FRENCH("Français (France)", "fr"), ITALIAN("Italiano (Italia)", "it");

    private final String displayName, code;

    Language(final String displayName, final String code) {
        this.displayName = displayName;
        this.code = code;
    }

    @Override
    public final String getDisplayName() {
        // Only SYSTEM is translated through Messages; the other names are shown as written.
        return this == SYSTEM ? Messages.get(displayName) : displayName;
    }

    @Override
    public final String getKey() {
        return name();
    }

    public final Optional<String> getCode() {
        // SYSTEM yields empty, which setLanguage treats as clearing the stored language.
        return Optional.ofNullable(code);
    }


    /**
     * A null code maps to SYSTEM, an unmatched code such as "pt" gives empty, and SYSTEM is never
     * matched by a non-null code because equals(null) is false.
     */
    public static Optional<Language> fromCode(final String code) {
        Optional<Language> language = Optional.empty();
        if (code != null) {
            for (final Language other : values()) {
                if (code.equals(other.code)) {
                    language = Optional.of(other);
                    break;
                }
            }
        } else {
            language = Optional.of(SYSTEM);
        }
        return language;
    }

}
