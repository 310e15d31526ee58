/*
 * Shows a modal confirmation dialog around a progress panel's view and reacts to the button the
 * user presses. The constructor builds the dialog once. handleResult then blocks until the dialog
 * closes, and either resets or disposes the preview pane listener.
 */
package seo.spider.ui;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.SFAlert;
import uk.co.mivotor.utils.ui.dialogs.alerts.alert_box.AlertBox;

public final class ConfirmDialog {

	private static final AnalyticsTracker tracker = new AnalyticsTracker("Progress Window");

	private final PreviewPane listener;
	private final SFAlert dialog;

    public ConfirmDialog(SitemapProgressPanel panel, String title, Window owner, PreviewPane listener) {
		this.listener = listener;
		Node controls = AlertBox.create(AlertBox.Type.CONFIRM, title, panel.getView());
		this.dialog = new ButtonDialog(owner, Messages.translate("dialog.upload.title"), controls)
			.id("progress_dialog")
			.buttonTypes(ButtonType.OK, ButtonType.CANCEL)
			.inputValidProperty(type -> {
				// OK stays disabled until the panel reports completion, while Cancel always gets a
				// fixed true property.
				var completed = panel.isComplete();
				if (type == ButtonType.OK) {
					return completed;  // enable when the progress panel is complete
				}
				return new SimpleBooleanProperty(true); // always enable the cancel button
			})
			.minimumSize(330, 230)
		.build();
    }

	public final void handleResult() {
		var dialogResult = this.dialog.showAndWait();
		// An empty result means no button was chosen, so nothing is tracked and the listener is
		// left untouched.
		if (dialogResult.isPresent()) {
			if (dialogResult.get() == ButtonType.OK) {
				tracker.track("OK");
				this.listener.reset2();
			} else {
				tracker.track("Cancel");
				this.listener.dispose();
			}
		}
	}
}
