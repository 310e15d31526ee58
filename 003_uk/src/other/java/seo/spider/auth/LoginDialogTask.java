package seo.spider.auth;

import java.net.PasswordAuthentication;
import java.util.concurrent.Semaphore;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.AuthPromptDialog;
import seo.spider.ui.ProxyTarget;

/**
 * A task which shows a dialog which asks for credentials
 *
 */
public class LoginDialogTask implements Runnable, CredentialSink {
  private static final Logger LOG = LogManager.getLogger(LoginDialogTask.class);

  private final Window owner;
  private final AuthResponseHistory history;
  private final String requestUrl;
  private final String requestHost;
  private final ProxyTarget authType;

  /**
   * Empty defaults are returned when the prompt is skipped or the dialog sets nothing.
   */
  private String userName = "";
  private String password = "";
  /**
   * Starts at zero permits, so awaitAuthentication blocks until run releases once.
   */
  private final Semaphore ready = new Semaphore(0);

  /**
   * Creates a new task
   *
   * @param owner               the object to create the dialog over
   * @param history             the authentication response history object to record the response in
   * @param requestUrl          the url of the authenticating request
   * @param requestHost         the hostname of the authenticating request
   * @param isProxy             whether the authentication is for a proxy component
   */
  public LoginDialogTask(final Window owner,
                         final AuthResponseHistory history,
                         final String requestUrl,
                         final String requestHost,
                         final boolean isProxy) {
    this.owner = owner;
    this.history = history;
    this.requestUrl = requestUrl;
    this.requestHost = requestHost;

    authType = isProxy ? ProxyTarget.PROXY : ProxyTarget.WEBSITE;
  }

  @Override public void run() {
    // Skips the dialog for a host the user already cancelled, returning the empty defaults.
    if (history.shouldRequest(requestHost)) {
      boolean optionCancel = AuthPromptDialog.authenticate(
        owner,
        requestUrl,
        requestHost,
        authType,
        this
      );

      // Recorded by host, so a cancel suppresses prompts for every URL on that host.
      history.recordResponse(requestHost, optionCancel);

      LOG.info("User clicked cancel: {}", optionCancel);
    }

    // Released on every path, including a skipped prompt; an exception from the dialog would skip
    // this and leave the waiter blocked.
    ready.release();
  }

  @Override public final void setUserName(final String userName) {
    this.userName = userName;
  }

  @Override public final void setPassword(final String password) {
    this.password = password;
  }

  /**
   * Blocks until the user has decided on credentials
   *
   * @return the credentials entered by the user
   */
  public final PasswordAuthentication awaitAuthentication() {
    // Cannot be interrupted; the waiting thread stays blocked until run completes.
    ready.acquireUninterruptibly();

    // The semaphore release and acquire make the fields written in run visible here.
    return new PasswordAuthentication(userName, password.toCharArray());
  }
}
