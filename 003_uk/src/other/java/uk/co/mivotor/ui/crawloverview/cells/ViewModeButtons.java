/*
 * Holds the four toggle buttons used to pick an issue type. toNode groups them in a
 * SegmentedButton in the order issue, warning, opportunity, info, and select maps an IssueType
 * onto exactly one button, falling back to info.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import javafx.scene.Node;
import javafx.scene.control.ToggleButton;

import org.controlsfx.control.SegmentedButton;

import uk.co.mivotor.seospider.issue.IssueType;

/**
 * This holds the buttons for selecting the issue type
 */
final class ViewModeButtons
{
	private final ToggleButton warningButton;
	private final ToggleButton infoButton;
	private final ToggleButton opportunityButton;
	private final ToggleButton issueButton;
	
	/**
	 * Parameters arrive in display order, issue, warning, opportunity, info, which differs from
	 * the field declaration order.
	 */
	ViewModeButtons(final ToggleButton issueButton, final ToggleButton warningButton, final ToggleButton oppButton, final ToggleButton infoButton)
	{
		this.issueButton = issueButton;
		this.warningButton = warningButton;
		this.opportunityButton = oppButton;
		this.infoButton = infoButton;
	}
	
	final Node toNode()
	{
		// SegmentedButton places the buttons in one toggle group, so selecting one through select
		// deselects the others.
		return new SegmentedButton(issueButton, warningButton, opportunityButton, infoButton);
	}
	
	final ToggleButton getIssueButton()
	{
		return issueButton;
	}
	
	final ToggleButton getWarningButton()
	{
		return warningButton;
	}
	
	final ToggleButton getOpportunityButton()
	{
		return opportunityButton;
	}
	
	final ToggleButton getInfoButton()
	{
		return infoButton;
	}
	
	final void select(final IssueType type)
	{
		// A null type, meaning nothing was saved, selects the info button.
		if (type == null)
		{
			infoButton.setSelected(true);
			return;
		}
		switch (type)
		{
			// Each case returns, so exactly one button is selected; any type not listed here
			// selects the info button.
			case ISSUE : issueButton.setSelected(true); return;
			case WARNING : warningButton.setSelected(true); return;
			case OPPORTUNITY : opportunityButton.setSelected(true); return;
			default : infoButton.setSelected(true); return;
		}
	}
}
