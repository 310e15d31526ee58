/*
 * Status-bar label showing the available log date range of the current project in localized form.
 * It shows the translated none text when no project is attached. The text is refreshed on attach,
 * on a config change, and whenever the logs date range property changes.
 */
package uk.co.mivotor.ui.javafx;

import javafx.scene.Node;
import javafx.scene.control.Label;

import uk.co.mivotor.analyser.project.config.DateRangeConfig;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.utils.DateRange;

public final class LogsDateRangeItem extends ProjectBoundItem
{
	private final Label label = new Label();
	
	public 
		LogsDateRangeItem( 
			MainWindow model,
			ProjectContext context
		) {
		super(model, context);
		label.setText(uk.co.mivotor.ui.a.Translations.translate("label.statusbar.availablelogsnone"));
		// The id lets CSS selectors and Node.lookup find this label.
		label.setId("logs_data_range_status_bar");
	}	

	@Override
	protected final void 
		onProjectAttached() {
		// The listener goes on before the first read so that later changes are caught, and
		// updateLabel then shows the current value at once.
		addListeners();
		updateLabel();
		}

	@Override
	protected final void 
		onProjectDetached() {
		project = null;
		// Uses the same translated none text that updateLabel shows for an empty range.
		label.setText(uk.co.mivotor.ui.a.Translations.translate("label.statusbar.availablelogsnone"));
	}

	@Override
	protected final void 
		onConfigChanged() {
		addListeners();
		updateLabel();
		}
	 
	@Override
	protected final Node getNode() {
		return label;
	}

	private void 
		addListeners() {
		// The listener is added to the DateRangeConfig of the current config, so a config change
		// calls this again for the new one.
		final DateRangeConfig c = project.getConfig().getFrontEndConfig().getDateRangeConfig();
		c.getLogsDateRangeProperty()
			.addChangeListener(
				(obs, ov, nv) -> updateLabel()
			);
	}
	
	private void 
		updateLabel() {
		final DateRangeConfig c = project.getConfig().getFrontEndConfig().getDateRangeConfig();
		// A null range and the DateRange.NULL value both show the localized "none" text.
		if (c.getLogsDateRange() != null && !c.getLogsDateRange().equals(DateRange.NULL)) {
			label.setText(c.getLogsDateRange().toLocalisedString());
		} else {
			label.setText(
				uk.co.mivotor.ui.a.Translations.translate(
					"label.statusbar.availablelogsnone"
				)
			);
			}
		}
}
