package uk.co.mivotor.seospider.structured.data.issues;

/**
 * Reports a type that is not defined by schema.org
 *
 */
public final class UndefinedTypeIssue extends UndefinedTermIssue {
    /**
     * Creates a new instance.
     *
     * @param term of the undefined term
     */
    public UndefinedTypeIssue(final String term) {
        super(term);
    }

    @Override
    protected final String termKind() {
        return "type";
    }
}
