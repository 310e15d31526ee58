/*
 * Builds a single horizontal row of localized level captions, each followed by a count label and a
 * spacer, and refreshes those counts from a ConsoleCounts snapshot. The row is built once in the
 * constructor and exposed through getRoot. update only rewrites the five count labels, which stay
 * empty until it is first called.
 */
package seo.spider.ui.console;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import uk.co.mivotor.seospider.console.ConsoleCounts;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.layout.nodes.LayoutHelper;

/** Console log summary of all logs (error, warning, info, debug, issue) */
public final class ConsoleLogSummary {
	private final Node root;
	/**
	 * These five labels are the only nodes update changes; the captions beside them are fixed at
	 * construction.
	 */
	private final Label errorCount = new Label();
	private final Label warningCount = new Label();
	private final Label infoCount = new Label();
	private final Label debugCount = new Label();
	private final Label issueCount = new Label();

	public ConsoleLogSummary() {
		// Children go caption, count, spacer for each level, with a spacer after the last count
		// too.
		HBox summary = new HBox(5);
		summary.getChildren()
			   .addAll(
				   new Label(Messages.get("chrome_console.level.error") + ":"),
				   errorCount,
				   LayoutHelper.spacer(),
				   new Label(Messages.get("chrome_console.level.warning") + ":"),
				   warningCount,
				   LayoutHelper.spacer(),
				   new Label(Messages.get("chrome_console.level.info") + ":"),
				   infoCount,
				   LayoutHelper.spacer(),
				   new Label(Messages.get("chrome_console.level.debug") + ":"),
				   debugCount,
				   LayoutHelper.spacer(),
				   new Label(Messages.get("chrome_console.level.issue") + ":"),
				   issueCount,
				   LayoutHelper.spacer()
			   );
		root = summary;
	}

	/** @return console log summary component */
	public final Node getRoot() {
		return root;
	}

	/**
	 * Set counts of all log levels (summary result)
	 *
	 * @param counts object containing counts of all log levels
	 */
	public final void update(ConsoleCounts counts) {
		// Each count is written as a plain decimal, e.g. 12 errors shows "12"; the labels are
		// independent, so the order of these calls doesn't matter.
		errorCount.setText(Integer.toString(counts.getErrorCount()));
		warningCount.setText(Integer.toString(counts.getWarningCount()));
		debugCount.setText(Integer.toString(counts.getDebugCount()));
		infoCount.setText(Integer.toString(counts.getInfoCount()));
		issueCount.setText(Integer.toString(counts.getIssueCount()));
	}
}
