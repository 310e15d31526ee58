/*
 * Builds a GlyphTableCell for IssueType values by passing IssueType's id1986286646 and id185793919
 * method references, in that order, to the superclass constructor.
 */
package uk.co.mivotor.ui.crawloverview.a;

import uk.co.mivotor.ui.crawloverview.issues.GlyphTableCell;

/** Shows the issue type with its icon. */
public final class IssueTypeCell extends GlyphTableCell<uk.co.mivotor.seospider.issues.IssueType> {

    public IssueTypeCell() {
        super(uk.co.mivotor.seospider.issues.IssueType::id1986286646,
                uk.co.mivotor.seospider.issues.IssueType::id185793919);
    }
}
