package seo.spider.config;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.languagetool.LanguageCatalog;
import uk.co.mivotor.seospider.ui.languageerrors.LanguageVariant;

/**
 * Validates that a {@link LanguageToolConfig}'s language codes are supported, by comparing each
 * {@code languageCode} against the {@link LanguageCatalog}'s variants.
 *
 * <p>Returns one message per unsupported code so a single run lists them all.
 */
public final class LanguageConfigValidator {

    /**
     * @return a message per unsupported language code, tagged with the path of the field that
     * must be fixed.
     */
    public static List<String> validateLanguageConfig(SpiderConfigPersistableState state) {
        LanguageToolConfig config = state.getLanguageToolConfig();
        // Supported codes are the catalog variant tags, in catalog order, which is also the order
        // they are listed in every message.
        List<String> supported = LanguageCatalog.getLanguages().stream()
                .map(LanguageVariant::getTag)
                .toList();

        List<String> invalid = new ArrayList<>();
        String modeLanguage = config.getLanguageModeData().getLanguageCode();
        // The mode language is checked first, so its message comes before any ignore-words
        // messages.
        if (!supported.contains(modeLanguage)) {
            invalid.add("languageToolConfig.languageModeData.languageCode: '" + modeLanguage + "'" + formatSupportedLanguages(supported));
        }

        // Codes are sorted so the messages come out in a stable order, whatever order the map
        // holds them in.
        for (String ignoreWordLanguageCode: config.getIgnoreWords().getLanguageCodes().stream().sorted().toList()) {
            if (!supported.contains(ignoreWordLanguageCode)) {
                invalid.add("languageToolConfig.ignoreWords.ignoreWords['" + ignoreWordLanguageCode + "']: the key" + formatSupportedLanguages(supported));
            }
        }
        return invalid;
    }

    private static String formatSupportedLanguages(List<String> supported) {
        return " is not a supported language code. Send one of: " + String.join(", ", supported) + ".";
    }
}
