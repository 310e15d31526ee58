/*
 * Represents a parse failure as a node with an empty prefix and a fixed local name. The
 * constructor stores the failure message as one id1575318163 finding.
 */
package uk.co.mivotor.seospider.structured.data.a;

import uk.co.mivotor.seospider.structured.data.a.b.id945878610;
import uk.co.mivotor.seospider.structured.data.d.c.id1575318163;

public final class ParseError extends Node {

    private static final String PARSE_ERROR_TYPE = "Parse Error";

    public ParseError(final String message) {
        super("", PARSE_ERROR_TYPE);
        addChild(new id1575318163(message));
    }

    @Override
    public final void accept(final id945878610 visitor) {
        visitor.id1986286646(this);
    }

    @Override
    public final String render() {
        final StringBuilder sb = new StringBuilder();
        // Joins each child's id1986286646 text with no separator, so children added after
        // construction also show up here.
        getChildren().forEach(c -> sb.append(c.id1986286646()));
        return sb.toString();
    }
}
