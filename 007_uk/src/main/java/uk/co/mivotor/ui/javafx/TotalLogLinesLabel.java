/*
 * Shows the active project's total number of log rows in a label. Each time a project is attached
 * or its config changes, the label binds to the row-count property and shows the formatted count.
 * When the project is detached, the label goes back to "0".
 */
package uk.co.mivotor.ui.javafx;

import java.text.NumberFormat;

import javafx.beans.Observable;
import javafx.scene.Node;
import javafx.scene.control.Label;

public final class TotalLogLinesLabel extends ProjectBoundItem {
	private final Label label = new Label();

	public TotalLogLinesLabel(final MainWindow proxy,
							  final uk.co.mivotor.ui.javafx.u.ProjectContext parent) {
		super(proxy, parent);
		label.setText("0");
		label.setId("tot_loglines_label");
	}

	@Override
	protected final void onProjectAttached() {
		bindCount();
	}

	@Override
	protected final void onProjectDetached() {
		// Clears the project reference so the label no longer reads from the detached project.
		project = null;
		label.setText("0");
	}

	@Override
	protected final void onConfigChanged() {
		bindCount();
	}

	@Override
	protected final Node getNode() {
		return label;
	}

	private void updateText() {
		// Uses the default locale's integer format, so 1234567 shows as "1,234,567" under a UK
		// locale.
		final NumberFormat numberFormat =
				NumberFormat.getIntegerInstance();
		label.setText(numberFormat.format(
				project.getConfig()
						.getBackEndConfig().getLogFileConfig()
						.getNumRows()));
	}

	private void bindCount() {
		project.getConfig()
				.getBackEndConfig().getLogFileConfig()
				.getNumRowsProperty()
				.addInvalidationListener((Observable v) -> updateText());
		// The invalidation listener fires only on later changes, so the current count is shown
		// right away.
		updateText();
	}
}
