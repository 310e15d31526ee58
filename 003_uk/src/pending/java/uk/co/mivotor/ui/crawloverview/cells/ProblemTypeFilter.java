package uk.co.mivotor.ui.crawloverview.cells;

import uk.co.mivotor.seospider.issue.IssuePriority;

/**
 * Cell for issue priorities. Uses the label as text and the glyph as the icon.
 */
public final class ProblemTypeFilter extends TextAndGlyphCell<IssuePriority>
{
	public ProblemTypeFilter()
	{
		// Shows the priority's label as text and its glyph as the icon.
		super(IssuePriority::getLabel, IssuePriority::getGlyph);
	}
}
