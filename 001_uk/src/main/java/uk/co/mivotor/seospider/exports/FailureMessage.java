/*
 * Holds a user-facing export failure text, replacing permission errors and null with translated
 * messages.
 */
package uk.co.mivotor.seospider.exports;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.Strings;

import uk.co.mivotor.seospider.i18n.Messages;

public record FailureMessage(String message) {

    public FailureMessage(@Nullable String message) {
        this.message = normalize(message);
    }

    @Nonnull
    public static String normalize(@Nullable String text) {
        var m = text;

        // The match ignores case, so "Permission Denied" also maps. A null text fails the check
        // and falls through to the generic message.
        if (Strings.CI.contains(m, "permission denied")) {
            m = Messages.translate("report.failure.permission_denied");
        }
        return Objects.requireNonNullElse(m, Messages.translate("report.failure.generic"));
    }
}
