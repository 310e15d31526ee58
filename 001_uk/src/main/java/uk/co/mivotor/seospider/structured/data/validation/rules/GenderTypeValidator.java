package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;

public final class GenderTypeValidator extends Rule2
{
    /**
     * Both URL schemes are listed explicitly because this validator does not normalise the value
     * before matching.
     */
    private static final List<String>
        VALUES =
        List.of("male",
                "https://schema.org/male",
                "http://schema.org/male",
                "female",
                "https://schema.org/female",
                "http://schema.org/female",
                "unisex"
        );

    GenderTypeValidator()
    {
        super("GenderType");
    }

    /**
     * The caseSensitive flag is not used, so "MALE" passes. Only male and female have schema.org
     * URL forms; unisex is accepted bare only.
     */
    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // NB: case is always ignored here
        return VALUES.stream()
                     .anyMatch(value::equalsIgnoreCase);
    }
}
