package uk.co.mivotor.analyser.g.b;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Collections;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.ui.a.Translations;

/**
 * Field type for epoch-based timestamps in seconds with {@code .ms}.
 * <p>
 * Recognises Accesslogs timestamps like {@code 1638835200.648}.
 * <p>
 * Only times between 2010 and one year from now are recognised.
 */
final class UnixEpochSecondsWithDotMsTimeStampFieldType extends AbstractFieldType {

    /**
     * Constructs a new UnixEpochSecondsWithDotMsTimeStampFieldType with default field configuration.
     * <p>
     * Sets up the field with the TIMESTAMP_MILLIS field kind and uses "1638835200.648"
     * as the default example timestamp for display purposes.
     * </p>
     */
    UnixEpochSecondsWithDotMsTimeStampFieldType() {
        super(
                ColumnType.TIMESTAMP_MILLIS,
                UnixEpochSecondsWithDotMsTimeStampFieldType.class.getSimpleName(),
                Translations.translate("fieldtype.unix_epoch_secs_with_dot"),
                "1638835200.648",
                Collections.emptyList(),
                Collections.emptyList());
    }

    /**
     * Processes the timestamp token for the given {@link LogFileLineBuilder}.
     *
     * @param token the timestamp string
     * @param consumer the field sink
     */
    @Override
    public void parse(final String token, final LogFileLineBuilder consumer) {
        // Removing the dot assumes exactly three fraction digits; "1638835200.648" becomes
        // 1638835200648 millis, but "1638835200.6" would become 16388352006, ten times too small.
        final String plainToken = token.replace(".", "");
        try {
            long epochMillis = Long.parseLong(plainToken);
            // A token without a dot is taken as millis unchanged, while matches treats it the same
            // way when checking its range.
            consumer.timestampMillis(epochMillis);
        } catch (NumberFormatException ex) {
            reportError(consumer, token);
        }
    }

    /**
     * Checks (quick & dirty) if the token contains a dot ({@code .}) separation with three
     * digits after it or just a long number, within the supported time range.
     *
     * @param token the timestamp string
     * @return                              returns true if either the format matches or if the token is a long
     */
    @Override
    public boolean isValid(final String token) {
        boolean result = false;

        final String[] split = token.split("\\.");
        // && binds before ||: a token with three digits after its first dot passes, as does one
        // with no dot at all; "1.2.345" has a second part "2" and fails.
        if (split.length > 1 && split[1].length() == 3 || split.length == 1) {
            try {
                long epochSecondMin = Instant.parse("2010-01-01T00:00:00.00Z").getEpochSecond();
                // The upper bound moves with the clock, so the same token can match now and fail a
                // year later, or the reverse.
                long epochSecondMax = Instant.now().plus(365, ChronoUnit.DAYS).getEpochSecond();

                final String plainToken = token.replace(".", "");
                // Dividing the dot-free number by 1000 treats it as millis; "1638835200.648" gives
                // 1638835200 seconds, within the range.
                long epochSecond = Long.parseLong(plainToken) / 1000L;

                if (epochSecond >= epochSecondMin && epochSecond <= epochSecondMax) {
                    result = true;
                }
            } catch (NumberFormatException ex) {
                // NoOp !
            }
        }
        return result;
    }
}
