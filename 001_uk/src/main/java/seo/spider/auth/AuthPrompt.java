/*
 * Asks the user for credentials on one thread while another thread waits for them. run shows the
 * dialog only when the history allows a prompt for this URL, passes itself as the
 * CredentialsReceiver and records whether the dialog was cancelled. awaitCredentials blocks until
 * run releases a permit, then builds a PasswordAuthentication from the stored strings, so run must
 * execute once for each waiter.
 */
package seo.spider.auth;

import java.net.PasswordAuthentication;
import java.util.concurrent.Semaphore;

import javafx.stage.Window;

import seo.spider.ui.ProxyTarget;
import seo.spider.ui.AuthPromptDialog;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;

public final class AuthPrompt implements Runnable, CredentialsReceiver {
	private static final AnalyticsTracker logger = new AnalyticsTracker( "Auth Prompt" );

	private final Window window;
	private final AuthResponseHistory history;
	private final String host;
	private final String url;
	private final ProxyTarget authType;
	
	private String userName = "";
	private String password = "";
	/**
	 * Starts with zero permits; the release/acquire pair also makes the setter writes visible to
	 * the waiting thread.
	 */
	private final Semaphore latch = new Semaphore(0);
	
	public AuthPrompt(final Window window, final AuthResponseHistory history, final String host, final String url, final boolean isProxyAuth) {
		this.window = window;
		this.history = history;
		this.host = host;
		this.url = url;
		this.authType = isProxyAuth ? ProxyTarget.PROXY : ProxyTarget.WEBSITE;
	}
	
	@Override
	public final void run() {
		if(history.shouldPrompt(url)) {
			final var bWasCancelled = AuthPromptDialog.prompt(this.window, this.host, this.url, this.authType, this);

			logger.track( () -> "Cancel request = %s".formatted(bWasCancelled) );

			history.setResponse(url, bWasCancelled);
		}

		// Released outside the check so a waiter is freed even when no prompt is shown, in which
		// case it gets empty strings.
		this.latch.release();
	}

	@Override
	public final void setUserName(final String userName) {
		this.userName = userName;
	}
	
	@Override
	public final void setPassword(final String password) {
		this.password = password;
	}

	public final PasswordAuthentication awaitCredentials() {
		this.latch.acquireUninterruptibly();
		return new PasswordAuthentication(userName, password.toCharArray());
	}
}
