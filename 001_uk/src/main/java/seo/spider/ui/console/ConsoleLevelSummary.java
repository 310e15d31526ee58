/*
 * Shows one row of console counts by level: a translated caption and a value label for error,
 * warning, info, debug and issue, each followed by a separator. The row is built once, and update
 * only rewrites the five value labels from an ErrorCounts, which stay empty until the first call.
 */
package seo.spider.ui.console;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import uk.co.mivotor.seospider.chromeconsole.ErrorCounts;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;

public final class ConsoleLevelSummary {

	private final Node node;

	private final Label errorLabel = new Label();
	private final Label warningLabel = new Label();
	private final Label infoLabel = new Label();
	private final Label debugLabel = new Label();
	private final Label issueLabel = new Label();

	public ConsoleLevelSummary() {
		final var box = new HBox(5);
		node = box;

		box.getChildren().addAll(
				new Label(Messages.translate("chrome_console.level.error") + ":"),
				errorLabel,
				Spacers.verticalSeparator(),
				new Label(Messages.translate("chrome_console.level.warning") + ":"),
				warningLabel,
				Spacers.verticalSeparator(),
				new Label(Messages.translate("chrome_console.level.info") + ":"),
				infoLabel,
				Spacers.verticalSeparator(),
				new Label(Messages.translate("chrome_console.level.debug") + ":"),
				debugLabel,
				Spacers.verticalSeparator(),
				new Label(Messages.translate("chrome_console.level.issue") + ":"),
				issueLabel,
				Spacers.verticalSeparator()
		);
	}

	public Node getNode() {
		return node;
	}

	/**
	 * Each count is written as plain decimal text, so 3 becomes "3". Which ErrorCounts component
	 * feeds which label is set only in these five lines, so relabelling a level means editing
	 * here.
	 */
	public void update(final ErrorCounts counts) {
		errorLabel.setText(Integer.toString(counts.top()));
		warningLabel.setText(Integer.toString(counts.right()));
		debugLabel.setText(Integer.toString(counts.left()));
		infoLabel.setText(Integer.toString(counts.bottom()));
		issueLabel.setText(Integer.toString(counts.extra()));
	}

}
