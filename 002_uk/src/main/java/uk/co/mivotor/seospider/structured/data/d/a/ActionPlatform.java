/*
 * Accepts a platform value by passing it through ModelHolder.normaliseScheme and requiring the
 * result to equal one of three bare names in VALUES. Case is ignored unless caseSensitive is set.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

/**
 * Selected instances from http://schema.org/IOSPlatform, http://schema.org/AndroidPlatform
 * and http://schema.org/DesktopWebPlatform will match this type.
 */
public final class ActionPlatform extends Rule2
{
    private static final List<String>
        VALUES =
        Arrays.asList("DesktopWebPlatform",
                      "AndroidPlatform",
                      "IOSPlatform");

    public ActionPlatform()
    {
        super("ActionPlatform");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        final var s = ModelHolder.normaliseScheme(value);

        // The flag picks the comparison once for the whole stream, so a normalised androidplatform
        // matches only when caseSensitive is false.
        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }
}
