/*
 * Undefined-term error whose term kind reads type, for type names missing from schema.org.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

public final class UndefinedTypeIssue extends UndefinedTermIssue {

    public UndefinedTypeIssue(final String typeName) {
        super(typeName);
    }

    @Override
    protected final String termKind() {
        return "type";
    }
}
