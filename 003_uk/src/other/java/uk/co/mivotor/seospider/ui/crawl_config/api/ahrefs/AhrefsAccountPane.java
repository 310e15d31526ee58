/*
 * Lets the user connect an Ahrefs account through the OAuth code flow, and shows the account's
 * status and unit usage. Clicking the sign-in image opens the authorization URL in the browser and
 * a dialog where the user pastes the returned code. Confirming exchanges that code for tokens,
 * which are saved on the shared AhrefsApi2 object. Each path ends in refreshState, which reads the
 * stored state on the FX thread and enables sign-in, connect and remove to match. Connecting asks
 * for credit details, and the result updates the info text and the shared remaining-units
 * property.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api.ahrefs;

import com.nimbusds.oauth2.sdk.AuthorizationCode;
import com.nimbusds.oauth2.sdk.token.BearerAccessToken;
import com.nimbusds.oauth2.sdk.token.Tokens;

import java.time.Instant;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.AccessibleRole;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.oauth.OAuthClient;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi2;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsOAuthProvider;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsResult;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsSubscriptionError;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsSubscriptionSuccess;
import uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage.AhrefsLimitsAndUsageDetails;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiConnectionPanel;
import uk.co.mivotor.seospider.ui.crawl_config.api.ActivatablePanel;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmDialogs;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.ui.dialogs.progress.ProgressDialogBuilder;
import uk.co.mivotor.utils.ui.util.spacers.Section;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.Clipboard;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.NumberFormats;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Responsible for viewing/managing which Ahrefs account the SEO Spider is using. This involves
 * getting a token from the user after clicking the login button.
 */
public final class AhrefsAccountPane extends AbstractApiConnectionPanel implements
    ActivatablePanel {

  private static final Logger logger = LogManager.getLogger(AhrefsAccountPane.class);

  /**
   * Shown as the info text whenever refreshState finds no stored connection.
   */
  private static final String pricingNote = Messages.format(
      "configuration.ahrefs.account.note",
      "https://ahrefs.com/pricing");

  // region Fields

  private final AhrefsApi2 account;
  /**
   * Shared with the caller: handleResult sets it from the API key limit minus usage, and
   * onConnected resets it to 0.
   */
  private final SimpleIntegerProperty remainingUnits;

  /**
   * Ahrefs OAuth requires login through the browser
   */
  private final Node signInView;

  /**
   * Used to reset the account to a disconnected state
   */
  private final Button removeButton;

  // endregion Fields

  // region Constructor

  public AhrefsAccountPane(AhrefsApi2 account, SimpleIntegerProperty remainingUnits) {
    super(pricingNote, account);

    this.account = account;
    this.remainingUnits = remainingUnits;

    ImageView signInImage = new ImageView();
    signInImage.setAccessibleRole(AccessibleRole.BUTTON);
    signInImage.setAccessibleText(Messages.get("api.sign_in_with_ahrefs"));
    signInImage.setId("ahrefs-signin");
    signInImage.setOnMousePressed(
        event -> {
          // Only the primary button starts a flow. The image is disabled at once, so a second
          // press cannot open another browser window and dialog; refreshState enables it again if
          // no token ends up stored.
          if (event.isPrimaryButtonDown()) {
            signInImage.setDisable(true);

            // One client instance both builds the URL and later exchanges the pasted code.
            var client = new OAuthClient(this, account.getSettings());
            String url = client.buildAuthorizationUrl();

            BrowserLauncher.openUrl(url);

            // CODE flow; prompt the user for the token
            //   allows for cancellation and clipboard/manual launch

            var progress = toggleConnection()
                .withButton(ButtonType.CANCEL, this::refreshState)
                .withConfirm()
                .withDefaults()
                .build();

            // Build the content
            Label manualLoginLabel = new Label(
                Messages.get("configuration.apis.user_account.status.open_manually"));
            manualLoginLabel.setWrapText(true);

            VBox promptBox = new VBox(10d);
            promptBox.getChildren().add(manualLoginLabel);

            // url box (manual/copy)
            TextField tfURL = new TextField(url);
            tfURL.setEditable(false);

            Button btnCopy = new ButtonBuilder()
                .withGlyph(Glyph.COPY)
                .withAction(() -> Clipboard.copy(url))
                .build();

            HBox hbox = new HBox(10d, tfURL, btnCopy);
            HBox.setHgrow(tfURL, Priority.ALWAYS);

            promptBox.getChildren().add(hbox);

            Label pasteLabel = new Label(
                Messages.get("configuration.apis.user_account.status.enter_token"));

            // code box (paste)
            TextField tfCode = TextFields.createClearableTextField();
            tfCode.setPromptText("Enter your token here");

            promptBox.getChildren().addAll(pasteLabel, tfCode);

            // Set the dialog content
            progress.setContent(promptBox);

            // Runs when the user confirms. A missing or empty code skips the exchange, and
            // refreshState only restores the buttons.
            progress.setConfirmable(() -> {
              String token = tfCode.getText();

              if (token == null || token.isEmpty()) {
                logger.warn("Empty authorization code - cancelling");
                refreshState();

                return;
              }

              AuthorizationCode code = new AuthorizationCode(token);
              // The tokens are stored asynchronously once the exchange finishes. Failures go to
              // handleError, which returns null, so the chain still completes normally.
              CompletableFuture<Void> future = client.exchangeCode(code)
                  .thenAcceptAsync(this::storeTokens)
                  .exceptionally(this::handleError);

              // Show another dialog to allow the user to cancel
              ProgressDialog cancelProgress = toggleConnection()
                  .withCancelAction(() -> future.cancel(true))
                  .build();

              cancelProgress.show(new Progress(
                  Messages.get("configuration.apis.user_account.status.waiting_for_authorisation")));

              // Whether the exchange succeeded, failed or was cancelled from the second dialog,
              // that dialog is closed on the FX thread and the buttons are recalculated from
              // whatever is now stored.
              future.whenComplete(
                  (value, error) -> {
                    logger.info("OAuth flow tidying up");
                    Platform.runLater(cancelProgress::close);
                    refreshState();
                  });
            });

            // Show the browser/code prompt
            progress.show(new Progress(
                Messages.get(
                    "configuration.apis.user_account.status.waiting_for_web_authorisation")));
          }
        });

    signInImage.setCursor(Cursor.HAND);
    signInView = signInImage;

    // Set up the default state
    removeButton = new ButtonBuilder()
        .withText(Messages.get("oauth.remove"))
        .withTooltip(Messages.get("configuration.ahrefs.remove.tooltip"))
        .withAction(this::removeAccount)
        .withDisabled(!this.account.isConnected2())
        .build();

    // isConnected comes from the base panel. When it holds, usage details are fetched in the
    // background and shown through showClientDetails.
    if (isConnected()) {
      this.account.executeAsync(this::showClientDetails);
    }

    // refreshState only queues work on the FX thread, so it runs after construction, when
    // removeButton and signInView are already assigned.
    refreshState();
  }

  /**
   * Show the Ahrefs client details to a pre-authorised user - update the ui
   */
  private void showClientDetails(AhrefsResult result) {
    // Results other than success are ignored here, so nothing is shown until a later check.
    if (result instanceof AhrefsSubscriptionSuccess success) {
      AhrefsLimitsAndUsageDetails details = success.getDetails();

      Platform.runLater(() ->
          showUsage(details));
    }
  }

  // endregion Constructor

  // region Implementation

  @Override
  protected final Node createContent() {
    BorderPane authPane = new BorderPane();
    authPane.setCenter(signInView);

    Node oauthNode = Section
        .titled(Messages.get("oauth.connect_account"), authPane);

    // Standard buttons
    HBox btnBox = new HBox(10d);
    addConnectionButtons(btnBox, account);

    VBox vbox = new VBox(20d, oauthNode, btnBox);

    return vbox;
  }

  @Override
  protected final void onConnected() {
    // Drops the connection, queues a button refresh and zeroes the shared unit count, so readers
    // of remainingUnits see 0 until the next successful check.
    this.account.disconnect();
    refreshState();
    this.remainingUnits.set(0);
  }

  @Override
  protected final void startConnect() {
    // checkCredits reports back through handleResult, which moves onto the FX thread itself.
    account.checkCredits(this::handleResult);
  }

  @Override
  protected final ButtonRowBuilder addRemoveButton(ButtonRowBuilder builder) {
    return builder.addLeft(removeButton);
  }

  @Override
  public final AhrefsOAuthProvider createOAuthSettings() {
    return new AhrefsOAuthProvider();
  }

  // endregion Implementation

  // region Shared

  private ProgressDialogBuilder toggleConnection() {
    // Dialogs are owned by the window that holds the sign-in image.
    return new ProgressDialogBuilder(WindowUtils.windowOf(signInView));
  }

  private void removeAccount() {
    // Clears only the stored token; refreshState then shows the signed-out state.
    this.account.clearAccessToken();
    this.refreshState();
  }

  private void storeTokens(Tokens tokens) {
    logger.info("OAuth flow completed successfully");

    BearerAccessToken token = tokens.getBearerAccessToken();

    this.account.saveAccessToken(token);
  }

  private void showUsage(AhrefsLimitsAndUsageDetails details) {
    // A missing API key limit becomes Integer.MAX_VALUE, and a missing workspace limit or usage
    // becomes 0. For example, an API key limit of 10000 with use of 2500 gives a remaining value
    // of 7500.
    var apiLimit = Objects.requireNonNullElse(details.unitsLimitApiKey(), Integer.MAX_VALUE);
    var apiUse = details.unitsUsageApiKey();
    var apiRemaining = apiLimit - apiUse;

    var workspaceLimit = Objects.requireNonNullElse(details.unitsLimitWorkspace(), 0);
    var workspaceUse = Objects.requireNonNullElse(details.unitsUsageWorkspace(), 0);
    var workspaceRemaining = workspaceLimit - workspaceUse;

    // Show a successful message
    // Add details about usage and limits
    String subscription = details.subscription();

    // A value is shown as ∞ only when it equals Integer.MAX_VALUE. With no API key limit and use
    // of 0, both the limit and the remaining value read ∞.
    String apiKeyLimit = apiLimit < Integer.MAX_VALUE ? NumberFormats.INTEGER.format(apiLimit) : "∞";
    String apiKeyRemaining =
        apiRemaining < Integer.MAX_VALUE ? NumberFormats.INTEGER.format(apiRemaining) : "∞";

    String workspaceLimited =
        workspaceLimit < Integer.MAX_VALUE ? NumberFormats.INTEGER.format(workspaceLimit) : "∞";
    String workspaceRemained =
        workspaceRemaining < Integer.MAX_VALUE ? NumberFormats.INTEGER.format(workspaceRemaining)
            : "∞";

    // These three counts come from the account object itself, not from the subscription details.
    int submitted = account.getDataSink().getSubmittedCount();
    int rowCount = account.getDataSink().getRowCount();
    int unitsUsed = account.getUnitsUsed();

    setInfoText(Messages.format("configuration.ahrefs.account.counts",
        subscription,
        apiKeyLimit,
        apiKeyRemaining,
        workspaceLimited,
        workspaceRemained,
        submitted,
        rowCount,
        unitsUsed));
  }

  private void handleResult(AhrefsResult result) {
    Platform.runLater(() -> {
        // On success, any earlier error is cleared and usage is shown; on error, its message is
        // shown. Both cases end in refreshState.
        switch (result) {
          case AhrefsSubscriptionSuccess success -> {
            AhrefsLimitsAndUsageDetails details = success.getDetails();

            super.showConnectError(null);
            super.updateStatus();

            showUsage(details);

            // The shared unit count changes only when an API key limit is present. It is clamped
            // at 0, so a limit of 100 with use of 120 sets 0 rather than -20.
            if (details.unitsLimitApiKey() != null) {

              int remaining = details.unitsLimitApiKey() - details.unitsUsageApiKey();

              this.remainingUnits.set(Math.max(0, remaining));
            }

            refreshState();
          }

          case AhrefsSubscriptionError error -> {
            String message = error.getMessage();

            super.showConnectError(message);

            refreshState();
          }
        }
    });
  }

  private void refreshState() {
    Platform.runLater(
        () -> {
          // isConnected2 on the account decides which branch runs.
          if (account.isConnected2()) {
            // Allow connect to proceed
            connectButton.setDisable(false);
            signInView.setDisable(true);
            removeButton.setDisable(false);

            // Show 'connected'
            BearerAccessToken token = account.getAccessToken();
            // The lifetime is treated as seconds from now, so 3600 shows an expiry one hour after
            // this refresh. A missing token, or a lifetime of 0 or less, shows the message without
            // an expiry.
            if (token != null && token.getLifetime() > 0) {
              long expiresIn = token.getLifetime();
              String expiry = DateTimeUtils.formatDateTimeDefaultLocale(
                  Instant.now().plusSeconds(expiresIn).getEpochSecond());

              showAlert(AlertLevel.SUCCESS,
                  Messages.format("configuration.ahrefs.account.note.success", expiry));
            } else {
              showAlert(AlertLevel.SUCCESS,
                  Messages.get("configuration.ahrefs.account.note.success_no_expiry"));
            }
          } else {
            // Show logged out
            //  or show 'not connected'

            // Prevent connect until authorized
            connectButton.setDisable(true);
            signInView.setDisable(false);
            removeButton.setDisable(true);

            // Help text for first login
            showInfo(pricingNote);
          }

          // This line sets the remove button's final state for both branches. It is enabled only
          // when a token is stored and the base panel reports no connection.
          removeButton.setDisable(this.isConnected() || !this.account.isConnected2());
        });
  }

  private Void handleError(Throwable error) {
    // A cancelled exchange reaches this handler wrapped, so its cause is checked. Cancellation
    // passes silently; any other error is logged and shown in a dialog on the FX thread.
    if (!(error.getCause() instanceof CancellationException)) {
      logger.warn("Error occurred during OAuth flow", error);

      Platform.runLater(() ->
          ConfirmDialogs.create(WindowUtils.windowOf(signInView),
              Messages.get("oauth.error.title"),
              Messages.format("oauth.error.message", error.getMessage()))
              .build()
              .show());
    }

    // This for exceptionally
    return null;
  }

  // endregion Shared
}
