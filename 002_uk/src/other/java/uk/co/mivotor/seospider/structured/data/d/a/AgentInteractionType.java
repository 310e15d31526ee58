/*
 * Accepts four interaction action types. validate rewrites https: to http:, reduces the text with
 * SchemaTypes.localName and compares the result with the bare names in VALUES. describe returns
 * the InteractAction type rather than the four accepted names.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

/*
Accepts a selection of http://schema.org/InteractAction types.
 */
public final class AgentInteractionType extends StructuredDataType
{
    private static final List<String> VALUES = Arrays.asList("FollowAction", "LikeAction", "WriteAction", "ShareAction");

    AgentInteractionType()
    {
        super("AgentInteractionType");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // Rewriting the scheme first gives localName the same input for either scheme spelling,
        // and a null value throws NullPointerException here.
        final String http = value.replace("https:", "http:");

        final var s = SchemaTypes.localName(http);

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String describe()
    {
        return "http://schema.org/InteractAction";
    }
}
