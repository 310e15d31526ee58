/*
 * Lists the usage statistics that can be reported, each pairing a fixed key with a translated
 * name. Each name is looked up once, when the enum is initialized.
 */
package uk.co.mivotor.analyser.a.a;

import uk.co.mivotor.utils.a.a.UsageEvent;

/**
 * Enumeration of statistics being reported to the analytics server.
 *
 */
public enum UsageStat implements UsageEvent {

    LOG_LINES_ANALYSED("log_lines_analysed",
            uk.co.mivotor.ui.a.Translations.translate("usage.stats.log_lines_analysed")
    ),

    FILE_IMPORTED("file_imported",
            uk.co.mivotor.ui.a.Translations.translate("usage.stats.file_imported")
    ),

    /**
     * The lone semicolon ends the constant list; new constants go above it.
     */
    ;

    private final String key;
    private final String localizedName;

    UsageStat(String key, String localizedName) {
        this.key = key;
        this.localizedName = localizedName;
    }

    @Override
    public final String key() {
        return key;
    }

    /**
     * getKey returns the translated name, while key() returns the fixed key and getLabel the
     * constant name. Callers that need the stable key must use key().
     */
    @Override
    public final String getKey() {
        return localizedName;
    }

    @Override
    public final String getLabel() {
        return name();
    }

}
