/*
 * Lists the selectable interface languages, each with a display name and an ISO code, SYSTEM
 * having none.
 */
package uk.co.mivotor.utils.B;

import java.util.Optional;

import uk.co.mivotor.utils.utils.Labeled;

public enum Language implements Labeled {
    SYSTEM("configuration.system.language.system", null),
    GERMAN("Deutsch (Deutschland)", "de"),
    ENGLISH("English (UK)", "en"),
    SPANISH("Español (España)", "es"),
    FRENCH("Français (France)", "fr"),
    ITALIAN("Italiano (Italia)", "it"),
    ;

    private final String displayName;
    private final String code;

    Language(String displayName, String code) {
        this.displayName = displayName;
        this.code = code;
    }

    /**
     * A null code maps to SYSTEM; a non-null code returns the constant whose code equals it, e.g.
     * "fr" gives FRENCH, while an unmatched code such as "pt" gives an empty Optional, since
     * SYSTEM's null code never matches.
     */
    public static Optional<Language> fromCode(String code) {
        Optional<Language> lang = Optional.empty();
        if (code != null) {
            for (Language language : values()) {
                if (code.equals(language.code)) {
                    return Optional.of(language);
                }
            }
        } else {
            lang = Optional.of(SYSTEM);
        }
        return lang;
    }

    @Override
    public String getKey() {
        // Only SYSTEM's name is a message key to translate; the other display names are shown as
        // written.
        if (this == SYSTEM) {
            return uk.co.mivotor.utils.x.Messages.getString(displayName);
        }
        return displayName;
    }

    @Override
    public String getLabel() {
        return name();
    }

    public Optional<String> getCode() {
        return Optional.ofNullable(code);
    }
}
