/*
 * Lists reasons a page cannot be processed for a visualisation, each with a label looked up from
 * the messages once when the enum initializes; NONE sets its label directly instead.
 */
package seo.spider.results;

import uk.co.mivotor.seospider.messages.Messages;

public enum UnprocessableReason {
    NO_INDEX(Messages.get("visualisations.unprocessable.no_index")),
    CANONICALISED(Messages.get("visualisations.unprocessable.canonicals")),
    NOT_FIRST_PAGE(Messages.get("visualisations.unprocessable.next_prev")),
    BLOCKED_BY_ROBOTS(Messages.get("visualisations.unprocessable.robots")),
    NONE("");

    private String label;

    UnprocessableReason(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
