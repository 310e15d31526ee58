package uk.co.mivotor.seospider.ui.preferences;

import javafx.beans.binding.BooleanExpression;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;

import seo.spider.config.EmailNotificationConfig;

import uk.co.mivotor.seospider.email.EmailDeliveryMode;
import uk.co.mivotor.seospider.email.EmailNotifier;

/**
 * Represents a pane for configuring a specific method for sending email.
 */
interface EmailMethod {

	/**
	 * Key that EmailNotificationsSection matches against the config's stored mode to pick the
	 * initially selected section, so each implementation must return a distinct mode.
	 */
	EmailDeliveryMode getMethod();

	RadioButton getRadio();

	/** The content of the expandable area for this connection method. */
	Node getContent();

	/** Whether it's ok to proceed to subsequent sections of the panel when this section is selected. */
	BooleanExpression enabledProperty();

	/** Whether the "send test email" button should be enabled when this section is selected. */
	BooleanExpression testAvailableProperty();

	/**
	 * Called only for the selected method when the panel is validated, after the mode itself has
	 * been written to the config.
	 */
	void saveTo(EmailNotificationConfig config);

	/**
	 * Invoked off the FX thread by the test-email task, and only when testAvailableProperty is
	 * true.
	 */
	EmailNotifier sendTestEmail();

}
