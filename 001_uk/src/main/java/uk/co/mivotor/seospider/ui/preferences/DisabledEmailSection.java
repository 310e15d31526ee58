/*
 * Supplies the email option that turns notifications off. It offers a radio button with the
 * translated "disable notifications" label and an empty pane as its expandable content. Its
 * enabled flag is always true and its test-available flag always false. saveTo writes nothing to
 * the config, so the config keeps whatever other method settings it already had, and sendTestEmail
 * always throws.
 */
package uk.co.mivotor.seospider.ui.preferences;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.layout.Pane;

import seo.spider.config.EmailNotificationConfig;

import uk.co.mivotor.seospider.email.EmailDeliveryMode;
import uk.co.mivotor.seospider.email.EmailNotifier;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * An email "connection method" that doesn't allow sending email.
 */
final class DisabledEmailSection implements EmailMethod {
	
	private final RadioButton radio;
	private final Pane content;

	DisabledEmailSection() {
		radio = new RadioButton(Messages.translate("system.configuration.notifications.email.disable_notifications"));
		radio.setId("notifications_email_disabled_radio");
		content = new Pane();
	}

	@Override
	public EmailDeliveryMode getMethod() {
		return EmailDeliveryMode.DISABLED;
	}

	@Override
	public RadioButton getRadio() {
		return radio;
	}

	@Override
	public Node getContent() {
		return content;
	}

	@Override
	public BooleanExpression enabledProperty() {
		// A new constant-true property is returned on each call, so choosing this option never
		// holds back the later parts of the panel.
		return new SimpleBooleanProperty(true);
	}

	@Override
	public BooleanExpression testAvailableProperty() {
		return new SimpleBooleanProperty(false);
	}

	@Override
	public void saveTo(EmailNotificationConfig config) {
	}

	@Override
	public EmailNotifier sendTestEmail() {
		// In EmailNotificationsSection the test button row is disabled while this option is
		// selected, because testAvailableProperty is false; this exception covers any direct call.
		throw new IllegalStateException("Cannot send a test email when notifications are disabled");
	}

}
