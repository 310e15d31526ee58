/*
 * Builds a GlyphTableCell for IssuePriority values by passing IssuePriority's id1986286646 and
 * id185793919 method references, in that order, to the superclass constructor.
 */
package uk.co.mivotor.ui.crawloverview.a;

import uk.co.mivotor.ui.crawloverview.issues.GlyphTableCell;

/** Shows the status with its icon. */
public final class IssueStatusCell extends GlyphTableCell<uk.co.mivotor.seospider.issues.IssuePriority> {

    public IssueStatusCell() {
        super(uk.co.mivotor.seospider.issues.IssuePriority::id1986286646,
                uk.co.mivotor.seospider.issues.IssuePriority::id185793919);
    }
}
