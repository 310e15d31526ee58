package uk.co.mivotor.seospider.structured.data.issues;

/**
 * Reports a property that is not defined by schema.org
 *
 */
public final class UndefinedPropertyIssue extends UndefinedTermIssue {
    /**
     * Creates a new instance.
     *
     * @param term of the undefined term
     */
    public UndefinedPropertyIssue(final String term) {
        super(term);
    }

    /**
     * Inserted as the term kind in the parent's message.
     */
    @Override
    protected final String termKind() {
        return "property";
    }
}
