/*
 * Lists the selectable languages, each pairing a display name with a language code, and maps codes
 * found in launch settings back to constants. SYSTEM carries no code and stands for the platform
 * default.
 */
package uk.co.mivotor.utils.languagemanager;

import java.util.Optional;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.utils.Translatable;

public enum SupportedLanguage implements Translatable {
    SYSTEM(UtilsKeys.getString("configuration.system.language.system"), null),
    GERMAN("Deutsche (Deutschland)", "de"),
    ENGLISH("English (UK)", "en"),
    SPANISH("Español (España)", "es"),
    FRENCH("Français (France)", "fr"),
    ITALIAN("Italiano (Italia)", "it");

    private final String mUserFacingName;
    private final String mLanguageCode;

    SupportedLanguage(String userFacingName, String languageCode) {
        this.mUserFacingName = userFacingName;
        this.mLanguageCode = languageCode;
    }

    /**
     * A null code means no setting and gives SYSTEM, "fr" gives FRENCH, and an unrecognised code
     * such as "pt" gives an empty Optional. The loop never matches SYSTEM, because its code is
     * null.
     */
    public static Optional<SupportedLanguage> fromLanguageCode(String languageCode) {
        Optional<SupportedLanguage> toReturn = Optional.empty();

        if (languageCode != null) {
            for (SupportedLanguage language : SupportedLanguage.values()) {
                if (languageCode.equals(language.mLanguageCode)) {
                    toReturn = Optional.of(language);
                    break;
                }
            }
        } else {
            toReturn = Optional.of(SYSTEM);
        }

        return toReturn;
    }

    @Override
    public String getLocalizedName() {
        return mUserFacingName;
    }

    @Override
    public String getDevName() {
        return name();
    }

    /**
     * Empty only for SYSTEM.
     */
    public Optional<String> getLanguageCode() {
        return Optional.ofNullable(mLanguageCode);
    }
}
