/*
 * Sorts links into response-outcome groups. Each constant pairs a translated label with a
 * predicate over AbstractLink. increment and decrement change a caller-owned counter map only when
 * that constant's predicate matches. Constants don't exclude each other, so a record matching
 * several predicates is counted in each group whose method is called.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Map;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum ResponseCodeGroup implements SizeUnit {
    NO_RESPONSE(Messages.translate("response_code.no_response"), StatusCodes::isStatusUnknown),
    BLOCKED_BY_ROBOTS(Messages.translate("response_code.blocked_by_robots"), PageRecord::isValid),
    SUCCESS(Messages.translate("response_code.success"), StatusCodes::isStatus2xx),
    REDIRECT(Messages.translate("response_code.redirect"), StatusCodes::isStatus3xx),
    CLIENT_ERROR(Messages.translate("response_code.client_error"), StatusCodes::isStatus4xx),
    SERVER_ERROR(Messages.translate("response_code.server_error"), StatusCodes::isStatus5xx);

    private final String label;
    private final Predicate<AbstractLink> matcher;

    ResponseCodeGroup(@NotNull String label, @NotNull Predicate<AbstractLink> matcher) {
        this.label = label;
        this.matcher = matcher;
    }

    @Override
    public final @NotNull String getLocalizedName() {
        return label;
    }

    @NotNull
    @Override
    public final String getDevName() {
        // Uses the constant name, which doesn't change with locale, unlike the translated label.
        return name();
    }

    final void increment(AbstractLink record, Map<ResponseCodeGroup, Integer> counters) {
        if (matcher.test(record)) {
            // A missing group counts as 0, so the first match stores 1.
            int currentCount = counters.getOrDefault(this, 0);
            counters.put(this, currentCount + 1);
        }
    }

    final void decrement(AbstractLink record, Map<ResponseCodeGroup, Integer> counters) {
        if (matcher.test(record)) {
            // A group that was never incremented drops from 0 to -1, because nothing stops the
            // count from going negative.
            int currentCount = counters.getOrDefault(this, 0);
            counters.put(this, currentCount - 1);
        }
    }
}
