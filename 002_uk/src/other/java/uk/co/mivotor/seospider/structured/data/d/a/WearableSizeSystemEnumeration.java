/*
 * Accepts one of eleven wearable size systems. The value has https: rewritten to http:, is reduced
 * with SchemaTypes.localName, and must then equal a bare name such as WearableSizeSystemUK,
 * ignoring case unless caseSensitive is set. Only validate is overridden, so the description comes
 * from the parent type.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

public final class WearableSizeSystemEnumeration extends StructuredDataType
{
    private static final List<String>
        VALUES =
        Arrays.asList("WearableSizeSystemAU",
                      "WearableSizeSystemBR",
                      "WearableSizeSystemCN",
                      "WearableSizeSystemDE",
                      "WearableSizeSystemEurope",
                      "WearableSizeSystemFR",
                      "WearableSizeSystemIT",
                      "WearableSizeSystemJP",
                      "WearableSizeSystemMX",
                      "WearableSizeSystemUK",
                      "WearableSizeSystemUS");

    WearableSizeSystemEnumeration()
    {
        super("WearableSizeSystemEnumeration");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // A value written with the https: scheme becomes the http: form before localName runs, so
        // both spellings of the same term are checked alike. A null value throws
        // NullPointerException here.
        final String http = value.replace("https:", "http:");

        final var s = SchemaTypes.localName(http);

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }
}
