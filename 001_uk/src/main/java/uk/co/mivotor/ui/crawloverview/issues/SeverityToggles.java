/*
 * Holds the five severity toggle buttons so the issue panel can relabel them with counts, and
 * groups them into one SegmentedButton control. selectSeverity picks a button by issue type and
 * fires it, so the button toggles and its action handlers run.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import javafx.scene.Node;
import javafx.scene.control.ToggleButton;

import org.controlsfx.control.SegmentedButton;

import uk.co.mivotor.seospider.issues.IssueType;

final class SeverityToggles {

	private final ToggleButton issueButton;
	private final ToggleButton warningButton;
	private final ToggleButton opportunityButton;
	private final ToggleButton allButton;
	private final ToggleButton totalButton;

	SeverityToggles(
		ToggleButton issueButton,
		ToggleButton warningButton,
		ToggleButton opportunityButton,
		ToggleButton allButton,
		ToggleButton totalButton
	) {
		this.issueButton = issueButton;
		this.warningButton = warningButton;
		this.opportunityButton = opportunityButton;
		this.allButton = allButton;
		this.totalButton = totalButton;
	}

	/**
	 * The buttons appear in constructor order, and each call builds a new SegmentedButton around
	 * the same buttons.
	 */
	final Node buildSegmentedButton() {
		return new SegmentedButton(
			this.issueButton,
			this.warningButton,
			this.opportunityButton,
			this.allButton,
			this.totalButton
		);
	}

	final ToggleButton getIssueButton() {
		return this.issueButton;
	}

	final ToggleButton getWarningButton() {
		return this.warningButton;
	}

	final ToggleButton getOpportunityButton() {
		return this.opportunityButton;
	}

	final ToggleButton getAllButton() {
		return this.allButton;
	}

	final ToggleButton getTotalButton() {
		return this.totalButton;
	}

	final void selectSeverity(IssueType type) {
		// A null type stands for no single severity, so the all button is fired.
		if (type == null) {
			this.allButton.fire();
			return;
		}
		// An IssueType value with no case here fires no button.
		switch (type) {
			case ISSUE -> this.issueButton.fire();
			case WARNING -> this.warningButton.fire();
			case OPPORTUNITY -> this.opportunityButton.fire();
		}
	}
}
