/*
 * Lists the choices for filtering issues; each one pairs a message key with an issue type. ALL
 * carries a null type, so getIssueType returns null for it.
 */
package uk.co.mivotor.ui.crawloverview.d;

import uk.co.mivotor.utils.utils.id558649308;

enum IssueFilter implements id558649308 {
    ALL("filter.all", null),
    ISSUE("issue.type.issue", uk.co.mivotor.seospider.O.a.id234677204.ISSUE),
    WARNING("issue.type.warning", uk.co.mivotor.seospider.O.a.id234677204.WARNING),
    OPPORTUNITY("issue.type.opportunity", uk.co.mivotor.seospider.O.a.id234677204.OPPORTUNITY)
    ;

    private final String key;
    private final uk.co.mivotor.seospider.O.a.id234677204 issueType;

    IssueFilter(final String key, final uk.co.mivotor.seospider.O.a.id234677204 issueType) {
        this.key = key;
        this.issueType = issueType;
    }

    /**
     * The text is looked up from key by the static id1986286646.id1986286646; id142006137 below
     * does the same through its own lookup.
     */
    @Override
    public final String id1986286646() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(key);
    }

    @Override
    public final String id142006137() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137(key);
    }

    /**
     * Returns null for ALL; each other constant returns its matching id234677204 value.
     */
    final uk.co.mivotor.seospider.O.a.id234677204 getIssueType() {
        return issueType;
    }
}
