/*
 * A leaf node storing one raw string. Visitors receive it through their id1986286646 overload, and
 * render formats it through id1491090013.id while the stored value stays unchanged.
 */
package uk.co.mivotor.seospider.structured.data.a;

import uk.co.mivotor.seospider.structured.data.a.b.id945878610;
import uk.co.mivotor.seospider.structured.data.c.id1491090013;

/**
 * Node holding a single plain value.
 */
public final class SingleValue extends Node {

    private final String value;

    public SingleValue(final String prefix, final String localName, final String value) {
        super(prefix, localName);
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public final void accept(final id945878610 visitor) {
        visitor.id1986286646(this);
    }

    @Override
    public final String render() {
        return id1491090013.id(value);
    }
}
