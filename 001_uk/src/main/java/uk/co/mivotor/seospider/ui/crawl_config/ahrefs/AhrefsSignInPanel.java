/*
 * Signs a user in to Ahrefs with an OAuth authorization code that the user pastes by hand, keeps
 * the resulting bearer token on the shared AhrefsApi2 client, and shows account usage. Clicking
 * the image opens the authorization URL in a browser and shows a dialog with that URL and a code
 * field. Confirming the dialog exchanges the code asynchronously: onTokensReceived stores the
 * token, onAuthError reports failures, and updateControls refreshes which controls are enabled.
 * Connecting fetches limits into onResultReady, which shows usage and writes available units into
 * the shared remainingUnits property. UI work is posted with Platform.runLater because several
 * callbacks can run on background threads.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ahrefs;

import com.nimbusds.oauth2.sdk.AuthorizationCode;
import com.nimbusds.oauth2.sdk.token.BearerAccessToken;
import com.nimbusds.oauth2.sdk.token.Tokens;

import java.time.Instant;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import javafx.application.Platform;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.AccessibleRole;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi2;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsOAuthConfig;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsTarget;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrl;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsUsageResult;
import uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage.AhrefsLimitsAndUsageDetails;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogBuilder;
import uk.co.mivotor.utils.oauth.OAuthClient;
import uk.co.mivotor.utils.oauth.ApiSupplier;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.ClipboardUtils;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Panel for handling the OAuth 2.0 flow to authenticate with Ahrefs.
 */
public final class AhrefsSignInPanel extends AbstractApiAccountPane implements ApiSupplier {

	private static final Logger LOG4 = LogManager.getLogger(AhrefsSignInPanel.class);
	private final Node signInView;
	private final AhrefsApi2 ahrefsClient;
	private final Button signOutButton;

	/**
	 * Translated once when the class loads, with the pricing page as a message argument; it is
	 * reused as the info text whenever no token is held.
	 */
	private static final String NOTE_TEXT = Messages.translate("configuration.ahrefs.account.note", "https://ahrefs.com/pricing");

	/**
	 * Shared with the caller: set to 0 on disconnect and to the API key's available units after a
	 * usage result that has an API key limit, otherwise left as it was.
	 */
	private final SimpleIntegerProperty remainingUnits;

	public AhrefsSignInPanel(final AhrefsApi2 ahrefsApi2, SimpleIntegerProperty remainingUnits) {

		super(NOTE_TEXT, ahrefsApi2);

		ahrefsClient = ahrefsApi2;
		this.remainingUnits = remainingUnits;

		// Sign in button - ImageView-based, not JavaFX Button
		var imageButton = new ImageView();
		imageButton.setAccessibleRole(AccessibleRole.BUTTON);
		imageButton.setAccessibleText(Messages.translate("api.sign_in_with_ahrefs"));
		imageButton.setId("ahrefs-signin");
		Tooltip.install(imageButton, new Tooltip(Messages.translate("configuration.ahrefs.authenticate.tooltip")));
		// Any mouse press reaches this handler, but only the primary button starts a flow. The
		// image is disabled at once so a second flow cannot start; updateControls enables it again
		// only while no token is held.
		imageButton.setOnMousePressed(mouseEvent -> {
			if (mouseEvent.isPrimaryButtonDown()) {
				imageButton.setDisable(true);

				// Create the OAuthClient flow handler
				final var oauthClient = new OAuthClient(this, ahrefsApi2.getOptions());

				// Open the authorization URL in a browser
				final String authorizationUrl = oauthClient.buildAuthorizationUrl();
				BrowserLauncher.openUrl(authorizationUrl);

				// Cancel only refreshes the controls, which re-enables the sign-in image when no
				// token was obtained.
				final var dialogBuilder = createDialogBuilder()
					.addButton(ButtonType.CANCEL, this::updateControls)
					.withProgressBar()
					.withConfirmButton();

				final var dialog = dialogBuilder.build();

				final var authUrl = authorizationUrl;
				final var oauth = oauthClient;
				final var authDialog = dialog;

				final var contentPane = new VBox(10);
				final var urlLabel = new Label(Messages.translate("configuration.apis.user_account.status.open_manually"));
				urlLabel.setWrapText(true);
				contentPane.getChildren().add(urlLabel);

				final var authURLTextField = new TextField(authUrl); // String url
				authURLTextField.setEditable(false);

				var copyButton = new ButtonBuilder().graphic(FontAwesome.Glyph.COPY).eventHandler(() -> {
					ClipboardUtils.copyToClipboard(authUrl);
				}).build();

				final var copyBox = new HBox(10, authURLTextField, copyButton);
				HBox.setHgrow(authURLTextField, Priority.ALWAYS);

				contentPane.getChildren().add(copyBox);

				final var tokenLabel = new Label(Messages.translate("configuration.apis.user_account.status.enter_token"));
				final var authCodeField = TextFields.createClearableTextField();
				authCodeField.setId("oauth-code-field");
				authCodeField.setPromptText("Enter your token here");
				contentPane.getChildren().addAll(tokenLabel, authCodeField);

				authDialog.setCustomContent(contentPane);

				// A null or empty code ends the flow without any token request and restores the
				// controls.
				authDialog.setConfirmable((Action) () -> {

					final var code = authCodeField.getText();

					if (code == null || code.isEmpty()) {
						LOG4.warn("Empty authorization code - cancelling");
						updateControls();
						return;
					}

					// Exchange the authorization code for tokens
					final var tokenRequest = oauth.requestTokens(new AuthorizationCode(code));
					// thenAcceptAsync stores the tokens on a pool thread; exceptionally turns any
					// failure into a null result after reporting it, so pendingTokens completes
					// normally unless it is cancelled.
					final var pendingTokens = tokenRequest
						.thenAcceptAsync(this::onTokensReceived)
						.exceptionally(this::onAuthError);

					// Show progress while waiting for tokens
					final var waitingDialog = createDialogBuilder()
						.onCancel(() -> {
							// Both stages are cancelled. Cancelling the request makes the later
							// stages fail with a CancellationException as the cause, which
							// onAuthError skips; cancelling pendingTokens still triggers the
							// tidy-up below.
							tokenRequest.toCompletableFuture().cancel(true);
							pendingTokens.cancel(true);
						})
						.build();

					waitingDialog.show(new Progress(Messages.translate("configuration.apis.user_account.status.waiting_for_authorisation")));

					// Runs after success, failure or cancellation, so the waiting dialog is always
					// closed on the FX thread and the controls are always refreshed.
					pendingTokens.whenComplete((r, ex) -> {
						LOG4.info("OAuth flow tidying up");
						Platform.runLater(waitingDialog::close);
						updateControls();
					});
				});

				authDialog.show(new Progress(Messages.translate("configuration.apis.user_account.status.waiting_for_web_authorisation")));
			}
		});
		imageButton.setCursor(Cursor.HAND);
		this.signInView = imageButton;

		// Starts disabled when the client holds no access token; updateControls later sets its
		// final state.
		signOutButton = new ButtonBuilder().text(Messages.translate("oauth.remove")).id("ahrefs-signout").tooltip(Messages.translate("configuration.ahrefs.remove.tooltip")).eventHandler(() -> signOut()).disabled(!ahrefsApi2.hasAccessToken()).build();

		// Stored credentials are read only when already connected; only a usage result is shown,
		// and any other result is ignored.
		if (isConnected()) {
			ahrefsApi2.readCredentials(t -> {
				if (t instanceof AhrefsUsageResult(AhrefsLimitsAndUsageDetails details)) {
					Platform.runLater(() -> displayUsage(details));
				}
			});
		}

		updateControls();
	}

	@Override
	protected final Node buildContent() {
		final var hbox = new BorderPane();
		hbox.setCenter(signInView);

		final var node = BorderWrapper.wrapWithTitle(Messages.translate("oauth.connect_account"), hbox);

		final var panel = new HBox(10);

		addToBox(panel, ahrefsClient);
		return new VBox(20, node, panel);
	}

	@Override
	protected final void onDisconnected() {
		// Losing the connection treats the credits as used up and reports zero remaining units to
		// whoever shares the property.
		ahrefsClient.markCreditsExhausted();
		updateControls();
		remainingUnits.set(0);
	}

	@Override
	protected final void onConnecting() {
		// The fetched result reaches onResultReady, which moves onto the FX thread before touching
		// the UI.
		ahrefsClient.fetchLimits(this::onResultReady);
	}

	@Override
	protected final ButtonRowBuilder decorateInfo(final ButtonRowBuilder builder) {
		return builder.addLeft(signOutButton);
	}

	@Override
	public final AhrefsOAuthConfig toggleConnection() {
		return new AhrefsOAuthConfig();
	}

	private ProgressDialogBuilder createDialogBuilder() {
		// Dialogs are owned by the window that contains the sign-in image.
		return new ProgressDialogBuilder(FxThreads.findOwnerWindow(signInView));
	}

	private void signOut() {
		ahrefsClient.clearAccessToken();
		updateControls();
	}

	private void onTokensReceived(final Tokens tokens) {

		LOG4.info("OAuth flow completed successfully");

		final var bearerToken = tokens.getBearerAccessToken();

		// Only the bearer access token from the response is handed to the client.
		ahrefsClient.setAccessToken(bearerToken);

	}

	private void displayUsage(AhrefsLimitsAndUsageDetails details) {
		// A missing API key limit is treated as unlimited and a missing usage as 0. For example,
		// limit 1000 and usage 250 give 750 units left.
		Integer limit = Objects.requireNonNullElse(details.unitsLimitApiKey(), Integer.MAX_VALUE);
		Integer used = Objects.requireNonNullElse(details.unitsUsageApiKey(), 0);
		var left = limit - used;
		// A missing workspace limit counts as 0, so limit 5000 and usage 1200 give 3800, while a
		// missing limit with usage 100 gives -100.
		Integer limit2 = Objects.requireNonNullElse(details.unitsLimitWorkspace(), 0);
		Integer used2 = Objects.requireNonNullElse(details.unitsUsageWorkspace(), 0);
		var left2 = limit2 - used2;
		var subs = details.subscription();
		var limitS = limit < Integer.MAX_VALUE ? NumberFormat.USER.format(limit) : "∞";
		// The API key's remaining units are shown as ∞ whenever its limit is unlimited, whatever
		// the usage.
		var leftS = limit < Integer.MAX_VALUE ? NumberFormat.USER.format(left) : "∞";
		var limitS2 = limit2 < Integer.MAX_VALUE ? NumberFormat.USER.format(limit2) : "∞";
		var leftS2 = left2 < Integer.MAX_VALUE ? NumberFormat.USER.format(left2) : "∞";
		setInfoText(Messages.translate("configuration.ahrefs.account.counts", subs, limitS, leftS, limitS2, leftS2, ahrefsClient.getStatus().getUrlsRequested(), ahrefsClient.getStatus().getUrlsResponded(), ahrefsClient.getRequestLimit()));
	}

	private void onResultReady(final AhrefsTarget ahrefsLimitsAndUsageDetailsResponse) {
		Platform.runLater(() -> {
			// An AhrefsUrl result is passed to showConnectError as the failure, while a usage
			// result clears the error before showing the counts.
			switch (ahrefsLimitsAndUsageDetailsResponse) {
				case AhrefsUrl(String url) -> {
					showConnectError(url);
					updateControls();
				}
				case AhrefsUsageResult(AhrefsLimitsAndUsageDetails details) -> {
					showConnectError(null);
					updateState();
					displayUsage(details);
					// Available units are clamped at zero: limit 1000 and usage 1200 give max(0,
					// -200) = 0.
					if (details.unitsLimitApiKey() != null) {
						int used = Objects.requireNonNullElse(details.unitsUsageApiKey(), 0);
						int available = Math.max(0, details.unitsLimitApiKey() - used);
						remainingUnits.set(available);
					}
					updateControls();
				}
			}
		});
	}

	/**
	 * The whole refresh is posted to the FX thread, so this method may be called from any thread.
	 */
	private void updateControls() {
		Platform.runLater(() -> {

			if (ahrefsClient.hasAccessToken()) {
				connectButton.setDisable(false);
				signInView.setDisable(true);
				signOutButton.setDisable(false);
				final BearerAccessToken accessToken;
				// A lifetime of 0 means the expiry is unknown and selects the no-expiry message.
				// Otherwise the expiry is the current time plus the lifetime in seconds, so a
				// lifetime of 3600 at 10:00 shows 11:00.
				if ((accessToken = ahrefsClient.getAccessToken()) != null && accessToken.getLifetime() > 0) {

					final var secondsUntilExpiration = accessToken.getLifetime();

					final var expiration = Instant.now()
						.plusSeconds(secondsUntilExpiration);

					final var dateString = DateTimeUtils.formatDefaultLocale(expiration.getEpochSecond());

					showMessage(AlertType.SUCCESS, Messages.translate("configuration.ahrefs.account.note.success", dateString));
				}
				else {
					showMessage(AlertType.SUCCESS, Messages.translate("configuration.ahrefs.account.note.success_no_expiry"));
				}
			}
			else {
				connectButton.setDisable(true);
				signInView.setDisable(false);
				signOutButton.setDisable(true);
				showInfo(NOTE_TEXT);
			}

			// This overrides the sign-out states set above: sign-out stays disabled while
			// connected and is enabled only when a token is held and there is no connection.
			signOutButton.setDisable(this.isConnected() ? true : !ahrefsClient.hasAccessToken());
		});
	}

	/**
	 * Returns null to fit the Void result of exceptionally. When the cause is a
	 * CancellationException the failure is silent; any other failure is logged and shown in an
	 * error dialog on the FX thread.
	 */
	private Void onAuthError(final Throwable throwable) {
		if (!(throwable.getCause() instanceof CancellationException)) {
			LOG4.warn("Error occurred during OAuth flow", throwable);

			Platform.runLater(() -> {
				final var errorDialog = AlertDialogs.builder(FxThreads.findOwnerWindow(signInView),
						Messages.translate("oauth.error.title"),
						Messages.translate("oauth.error.message", throwable.getMessage())).build();

				errorDialog.show();
			});
		}

		return null;
	}

}
