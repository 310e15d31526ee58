/*
 * Status-bar label showing the row count of the current project's URL data config. The count is
 * read when a project is attached or its config changes, and read again whenever the row-count
 * property is invalidated. When no project is attached the label shows 0.
 */
package uk.co.mivotor.ui.javafx;

import java.text.NumberFormat;

import javafx.beans.InvalidationListener;
import javafx.scene.Node;
import javafx.scene.control.Label;

import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class CountStatusItem extends ProjectBoundItem
{
	private final Label label = new Label();

	public 
		CountStatusItem( 
			MainWindow model,
			ProjectContext context
		) {
		super(model, context);
		label.setText("0");
	}	

	@Override
	protected final void 
		onProjectAttached() {
		addListeners();
		}

	@Override
	protected final void 
		onProjectDetached() {
		project = null;
		label.setText("0");
	}

	@Override
	protected final void 
		onConfigChanged() {
		addListeners();
		}
	 
	@Override
	protected final Node getNode() {
		return label;
	}
	
	private void 
		updateCount() {
		final int count = project.getConfig().getBackEndConfig().getUrlDataConfig().getNumRows();
        // getIntegerInstance uses the default locale with grouping, so 12345 shows as 12,345 in an
        // English locale.
        final NumberFormat format = NumberFormat.getIntegerInstance();
		label.setText(format.format(count));
		}
	   
	private void 
		addListeners() {
		project.getConfig()
			.getBackEndConfig()
				.getUrlDataConfig()
				.getNumRowsProperty()
			.addInvalidationListener((InvalidationListener) i -> updateCount());
		// Reading the count right after adding the listener shows the current value without
		// waiting for an invalidation.
		updateCount();
		}
}
