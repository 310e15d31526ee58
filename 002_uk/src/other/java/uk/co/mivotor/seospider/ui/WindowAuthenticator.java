/*
 * Answers credential requests by building a dialog over the owner window and running it on the
 * JavaFX thread.
 */
package uk.co.mivotor.seospider.ui;

import java.net.PasswordAuthentication;

import javafx.application.Platform;
import javafx.stage.Window;

/**
 * Authentication prompt shown over a JavaFX window
 */
public final class WindowAuthenticator implements seo.spider.a.id1986286646 {
	private final Window owner;
	public WindowAuthenticator(final Window owner) {
		this.owner = owner;
	}

	@Override
	public final PasswordAuthentication id1986286646(final seo.spider.a.id406866189 context, final String host, final String realm, final boolean proxy) {
		final seo.spider.a.id185793919 dialog = new seo.spider.a.id185793919(owner, context, host, realm, proxy);
		// The dialog is queued with runLater, and the credentials returned come from its own
		// id1986286646 call.
		Platform.runLater(dialog);
		return dialog.id1986286646();
	}
}
