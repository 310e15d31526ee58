package uk.co.mivotor.ui.crawloverview.cells;

import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.ui.crawloverview.issues.GlyphTableCell;

/**
 * Cell for issue priorities. Uses the label as text and the glyph as the icon.
 */
public final class ProblemTypeFilter extends GlyphTableCell<IssuePriority>
{
	public ProblemTypeFilter()
	{
		// Shows the priority's label as text and its glyph as the icon.
		super(IssuePriority::getLocalizedName, IssuePriority::getGlyph);
	}
}
