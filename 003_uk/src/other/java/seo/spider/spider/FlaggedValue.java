/*
 * Immutable pair of an enable flag and a string. The string goes through
 * ExportNameSanitizer.sanitize at construction, so getValue returns the sanitized form rather than
 * the raw input.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.exports.ExportNameSanitizer;

public final class FlaggedValue {
    private final boolean enabled;
    private final String value;

    public FlaggedValue(final boolean enabled, final String value) {
        this.enabled = enabled;
        this.value = ExportNameSanitizer.sanitize(value);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getValue() {
        return this.value;
    }

}
