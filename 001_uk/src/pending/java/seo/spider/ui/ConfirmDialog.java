package seo.spider.ui;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.fx.dialog.builder.ButtonDialog;
import uk.co.mivotor.utils.fx.dialog.builder.DialogResult;
import uk.co.mivotor.utils.fx.dialog.builder.content.DialogFactory;
import uk.co.mivotor.utils.fx.dialog.builder.content.DialogType;

/**
 * Modal upload progress dialog whose OK button stays disabled until the progress panel completes.
 */
public final class ConfirmDialog {

	private static final AnalyticsTracker tracker = new AnalyticsTracker("Progress Window");

	private final PreviewPane listener;
	private final DialogResult dialog;

    public ConfirmDialog(SitemapProgressPanel panel, String title, Window owner, PreviewPane listener) {
		this.listener = listener;
		Node controls = DialogFactory.create(DialogType.CONFIRM, title, panel.getView());
		this.dialog = new ButtonDialog(owner, Messages.translate("dialog.upload.title"), controls)
			.styleId("progress_dialog")
			.buttons(ButtonType.OK, ButtonType.CANCEL)
			.enableWhen(type -> {
				var completed = panel.isComplete();
				if (type == ButtonType.OK) {
					// This returns the panel's completion value as the enable condition for OK.
					return completed;  // enable when the progress panel is complete
				}
				return new SimpleBooleanProperty(true); // always enable the cancel button
			})
			.size(330, 230)
		.build();
    }

	public final void handleResult() {
		var dialogResult = this.dialog.showAndWait();
		// No result means the dialog was closed without a button, and then the listener is neither
		// reset nor disposed.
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
