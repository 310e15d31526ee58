/*
 * Reads a response byte count from a log field into the line builder, treating a dash as zero.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

final class ResponseBytesFieldType extends AbstractFieldType {
    ResponseBytesFieldType() {
        super(ColumnType.RESPONSE_BYTES, "ResponseBytesFieldType", uk.co.mivotor.ui.a.Translations.translate("fieldtype.responsebytes"),  "1234",
              List.of("sc-bytes", "bytes", "EdgeResponseBytes", "message:bytes"), Collections.emptyList());
    }

    @Override
    public final void parse(final String input, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder builder) {
        try {
            long value = 0;
            // A bare dash and a quoted dash both give 0. Any other non-numeric text throws here
            // and leaves the builder untouched.
            if (!("-".equals(input) || "\"-\"".equals(input))) {
                value = Long.parseLong(input);
            }
            builder.responseBytes(value);
        } catch (final NumberFormatException ignore) {
        }
    }

    @Override
    public final boolean isValid(final String input) {
        boolean valid = false;
        try {
            final long num = Long.parseLong(input);
            // Accepts 0 to 4,000,000,000 inclusive. A dash is rejected here even though parse maps
            // it to 0, so a column whose sample is "-" is not detected by its value.
            if (num >= 0 && num <= 4_000_000_000L) {
                valid = true;
            }
        } catch (final NumberFormatException ignore) {
        }
        return valid;
    }
}
