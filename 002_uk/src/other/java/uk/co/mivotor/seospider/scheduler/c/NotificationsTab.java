/*
 * Builds the scheduler tab that edits a task's notification email addresses and tells whether mail
 * can be sent. The constructor loads the task's addresses into the input field and writes every
 * edit back to the task through a listener. Each call to id185793919 builds a new layout from the
 * config's current state. When no mail server is set, a warning shows and the email section stays
 * disabled. Otherwise an info box and a headless warning, and the section's enabled state, follow
 * one boolean property of the task.
 */
package uk.co.mivotor.seospider.scheduler.c;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import seo.spider.config.id2019801722;

import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.a.id1801461608;
import uk.co.mivotor.utils.V.a.id531321837;
import uk.co.mivotor.utils.e.b.id1491090013;

/** Tab for showing all configured notifications. */
public final class NotificationsTab extends id1491090013 {
	/** A task from which to determine emails to notify. */
	private final id247932021 task;
	/** Config that tells whether emails can be sent, and through which server. */
	private final id2019801722 config;
	/** Email input field. */
	private final id531321837 emails;

	/**
	 * Create the notifications tab.
	 *
	 * @param task   task to configure
	 * @param config config that tells whether emails can be sent
	 */
	NotificationsTab(id247932021 task, id2019801722 config) {
		super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.task.notifications.summary"));
		this.emails = new id531321837();
		this.task = task;
		this.config = config;
		// The task's addresses are joined with commas, so a list of "a" and "b" shows as "a,b".
		this.emails.id142006137(String.join(",", task.id1813236583()));
		// Each change to the field's text is parsed by id2017611188.id406866189 and handed to the
		// task at once, so the task follows the field without a separate save.
		this.emails.id247932021()
				.addListener((observable, oldValue, newValue) ->
						this.task.id(uk.co.mivotor.seospider.q.id2017611188.id406866189(newValue)));
		id1986286646(this.emails, uk.co.mivotor.seospider.q.id2017611188::id142006137);
	}

	@Override
	public final Region id185793919() {
		final VBox box = new VBox(10);
		// The config is read only while the region is built, so a later change shows only in a
		// region built after it.
		final boolean smtpConfigured = this.config.id896187477();
		final StackPane messages = new StackPane();

		if (!smtpConfigured) {
			final TextFlow text = uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(
					uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.notifications.emails.warning"));
			messages.getChildren().add(id1248119542.id1986286646(id1801461608.WARNING, text));
		} else {
			// The info text names the server from id406866189 when id185793919 is true, and from
			// id142006137 otherwise.
			final String serverName = this.config.id185793919() ? this.config.id406866189()
					: this.config.id142006137();
			final TextFlow infoText = uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(
					uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.notifications.emails.info", serverName));
			final Node infoBox = id1248119542.id1986286646(id1801461608.INFO, infoText);
			// The info box and the headless warning are bound to opposite values of the same task
			// property, so exactly one of them is visible in the shared StackPane.
			infoBox.visibleProperty().bind(this.task.id1970062486());

			final TextFlow headlessText = uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(
					uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.headless_required"));
			final Node headlessBox = id1248119542.id1986286646(id1801461608.WARNING, headlessText);
			headlessBox.visibleProperty().bind(this.task.id1970062486().not());
			messages.getChildren().addAll(infoBox, headlessBox);
		}
		final VBox emailBox = new VBox(10);
		final TextFlow preamble = uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.notifications.emails.preamble"));
		this.emails.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.notifications.emails.prompt"));
		emailBox.getChildren().addAll(preamble, this.emails.id185793919());

		// With mail set up, the email section is enabled exactly when the info box shows; without
		// it, the section stays disabled whatever the task holds.
		if (smtpConfigured) {
			emailBox.disableProperty().bind(this.task.id1970062486().not());
		} else {
			emailBox.setDisable(true);
		}
		box.getChildren().addAll(messages, emailBox);
		return box;
	}

	@Override
	public final Optional<String> id406866189() {
		return Optional.empty();
	}

	@Override
	public final String id1986286646() {
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.task.notifications");
	}

	@Override
	public final String id142006137() {
		// A fixed English name, unlike the localized title returned above.
		return "Notifications";
	}

	@Override
	public final Node id() {
		return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(
				uk.co.mivotor.utils.V.e.id185793919.EXCLAMATION_CIRCLE);
	}
}
