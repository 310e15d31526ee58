package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

/**
 * Selected instances from http://schema.org/IOSPlatform, http://schema.org/AndroidPlatform
 * and http://schema.org/DesktopWebPlatform will match this type.
 */
public final class ActionPlatform extends StructuredDataType
{
    private static final List<String>
        VALUES =
        Arrays.asList("DesktopWebPlatform",
                      "AndroidPlatform",
                      "IOSPlatform");

    ActionPlatform()
    {
        super("ActionPlatform");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // Unlike its siblings there is no https-to-http rewrite here, so matching an https URL
        // depends on localName handling that scheme itself.
        final var s = SchemaTypes.localName(value);

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }
}
