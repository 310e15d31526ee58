package uk.co.mivotor.ui.crawloverview.cells;

import uk.co.mivotor.seospider.issue.IssueType;

/**
 * Table cell that displays the description for an {@link IssueType}.
 *
 */
public final class IssueCell extends TextAndGlyphCell<IssueType> {
    public IssueCell() {
        // Text and glyph both come from the IssueType, so the cell needs no other state.
        super(IssueType::getLabel, IssueType::getGlyph);
    }
}
