package seo.spider.a;

import java.net.PasswordAuthentication;
import java.util.concurrent.Semaphore;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.id606466019;
import seo.spider.ui.id806687735;

/**
 * A Runnable that shows an authentication dialog and hands the entered credentials to the thread
 * waiting for them.
 *
 */
public class AuthDialogTask implements Runnable, CredentialSink {
  /** The Logger. */
  private static final Logger LOGGER = LogManager.getLogger(AuthDialogTask.class);

  /** The parent window for the dialog. */
  private final Window window;

  /** Used to keep record of whether a user has cancelled a specific URL. */
  private final AuthResponseHistory history;

  /** The host to pass to the dialog. */
  private final String host;

  /** The URL to pass to the dialog. */
  private final String url;

  /** The type of dialog (proxy or website). */
  private final id806687735 dialogType;

  /** The username. */
  private String userName = "";

  /** The password. */
  private String password = "";

  /** Released once the dialog has finished; guards reading the credentials. */
  private final Semaphore ready;

  /**
   * Constructs an AuthDialogTask for presenting an authentication dialog.
   *
   * @param window
   *          The parent window for the presented dialog.
   * @param history
   *          Used to keep record of whether a user has cancelled a specific URL.
   * @param host
   *          The host to pass to the dialog.
   * @param url
   *          The URL to pass to the dialog.
   * @param isProxy
   *          Whether the request comes from a proxy.
   */
  public AuthDialogTask(final Window window, final AuthResponseHistory history, final String host, final String url,
      final boolean isProxy) {
    // Zero permits, so the reader blocks until run releases the semaphore once.
    this.ready = new Semaphore(0);
    this.window = window;
    this.history = history;
    this.host = host;
    this.url = url;
    this.dialogType = isProxy ? id806687735.PROXY : id806687735.WEBSITE;
  }

  @Override
  public void run() {
    // A URL the user cancelled before is not prompted for again; the semaphore is still released,
    // and the reader gets the empty defaults.
    if (history.shouldRequest(url)) {
      // The dialog fills this sink through the setters before it returns.
      final boolean cancelled = id606466019.id1986286646(window, host, url, dialogType, this);
      history.recordResponse(url, cancelled);
      LOGGER.info("User clicked cancel: {}", cancelled);
    }
    // Released on both paths; if run throws first, the waiting reader blocks forever.
    ready.release();
  }

  @Override
  public final void setUserName(final String userName) {
    this.userName = userName;
  }

  @Override
  public final void setPassword(final String password) {
    this.password = password;
  }

  /** @return A PasswordAuthentication from the username and password of the dialog. */
  public final PasswordAuthentication getPasswordAuthentication() {
    // Waits for run to finish; the semaphore release also makes the dialog thread's writes visible
    // here. Only one call can succeed, because only one permit is ever released.
    ready.acquireUninterruptibly();
    return new PasswordAuthentication(userName, password.toCharArray());
  }
}
