/*
 * Undefined-term error whose term kind reads property, giving messages such as 'foo' property is
 * not defined.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

public final class UndefinedPropertyIssue extends UndefinedTermIssue {

    public UndefinedPropertyIssue(final String propertyName) {
        super(propertyName);
    }

    @Override
    protected final String termKind() {
        return "property";
    }
}
