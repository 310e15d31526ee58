/*
 * Builds the notifications settings panel: a choice between a signed-in Outlook or Gmail account
 * and custom SMTP credentials, a test-email control, and a send-on-completion toggle with
 * destination addresses. The constructor copies the ten values of the EmailNotificationConfig into
 * JavaFX properties, the controls bind to those properties, and id284993349 writes them back, so
 * edits reach the config only when that method runs. Sign-in runs on an "Authenticator"
 * single-thread executor behind a cancellable progress dialog, and its result is applied on the FX
 * thread through setAccount. Test sends run on their own single-thread executor, and
 * accountConfigured, derived from provider and address, decides which provider controls show and
 * whether testing is allowed.
 */
package uk.co.mivotor.seospider.ui.o;

import com.microsoft.aad.msal4j.IAuthenticationResult;

import java.text.ParseException;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.EmailNotificationConfig;

import uk.co.mivotor.seospider.email.EmailProvider;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Configuration Pane for Notification settings
 */
public class NotificationsSettingsPane extends uk.co.mivotor.utils.settings.ConfigPanel {
    static final Logger LOG = LogManager.getLogger(NotificationsSettingsPane.class);

    /**
     * Config being edited; it is read only in the constructor and written only in id284993349.
     */
    private final EmailNotificationConfig settings;

    /**
     * Provider of the signed-in account; EmailProvider.NONE means no account, as tested by
     * accountConfigured.
     */
    final SimpleObjectProperty<EmailProvider> providerProperty = new SimpleObjectProperty<>();
    /**
     * Address of the signed-in account; it is shown read-only and changes only through setAccount
     * or clearAccount (which sets it to null).
     */
    final SimpleStringProperty addressProperty = new SimpleStringProperty();

    /**
     * True when the SMTP radio button is selected; that button is bound to it in both directions.
     */
    final BooleanProperty useCustomSmtpProperty = new SimpleBooleanProperty();
    final SimpleStringProperty smtpUsernameProperty = new SimpleStringProperty();
    final SimpleStringProperty smtpPasswordProperty = new SimpleStringProperty();
    final SimpleStringProperty smtpHostProperty = new SimpleStringProperty();
    /**
     * Written by the port spinner's change listener rather than a binding, so setting it later
     * does not move the spinner.
     */
    final SimpleIntegerProperty smtpPortProperty = new SimpleIntegerProperty();
    /**
     * Once setupEmailPane runs, this is bound one-way to the drop-down's selection, and setting it
     * directly would throw.
     */
    final SimpleObjectProperty<uk.co.mivotor.seospider.email.EmailEncryption> encryptionProperty = new SimpleObjectProperty<>();

    private final SimpleBooleanProperty onCompleteProperty = new SimpleBooleanProperty();
    private final SimpleStringProperty destinationsProperty = new SimpleStringProperty();

    /**
     * Two separate single-thread executors, so a pending sign-in never holds up a test send and
     * repeated requests of one kind run one after another.
     */
    private final ExecutorService testEmailExecutor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.threads.NamedThreadFactory("Test Email Sender"));
    private final ExecutorService authExecutor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.threads.NamedThreadFactory("Authenticator"));

    /**
     * Fills every property from the config before any control exists; setupEmailPane reads the
     * port, encryption and SMTP flag only once, when it builds the controls, so this order
     * matters.
     */
    public NotificationsSettingsPane(EmailNotificationConfig settings, List<uk.co.mivotor.utils.e.id> problemsList) {
        super(problemsList);
        this.settings = settings;

        providerProperty.set(settings.id1986286646());
        addressProperty.set(settings.id142006137());
        useCustomSmtpProperty.set(settings.isUseCustomSmtp());
        smtpUsernameProperty.set(settings.id406866189());
        smtpPasswordProperty.set(settings.id());
        smtpHostProperty.set(settings.id234677204());
        smtpPortProperty.set(settings.id1434253325());
        encryptionProperty.set(settings.id247932021());

        onCompleteProperty.set(settings.id499292051());
        destinationsProperty.setValue(this.settings.id1491090013());
    }

    @Override
    protected final String id499292051() {
        return uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.intro");
    }

    /**
     * Create controls for configuring email settings.
     * <br><br>
     * Primarily responsible for updating the following properties:
     * <ul>
     *     <li>{@link #addressProperty}, {@link #providerProperty}</li>
     *     <li>{@link #smtpUsernameProperty}, {@link #smtpPasswordProperty}, {@link #smtpHostProperty}, {@link #smtpPortProperty}</li>
     * </ul>
     */
    @Override
    protected final Node id1491090013() {
        // Stacks the account section, a padded separator and the completion section with 10px
        // spacing.
        var v = new VBox(10);

        Separator separator = new Separator();
        separator.setPadding(new Insets(10, 0, 10, 0));

        v.getChildren().addAll(
                setupEmailPane(),
                separator,
                notifyOnCompletionSection()
        );

        return v;
    }

    /**
     * Builds the radio choice between provider account and SMTP grid, plus the test-email row
     * whose enabled state depends on the chosen mode.
     */
    private VBox setupEmailPane() {
        VBox setupVBox = new VBox(10);
        RadioButton useProviderButton = new RadioButton();
        // Label is recomputed whenever provider or address changes, because providerLabel reads
        // accountConfigured.
        useProviderButton.textProperty().bind(Bindings.createStringBinding(this::providerLabel, providerProperty, addressProperty));

        RadioButton useSmtpButton = new RadioButton();
        useSmtpButton.setText(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.email.use_custom_smtp"));

        StackPane emailConfigPane = new StackPane();
        HBox providerConfigurationPane = new HBox(10);
        // Sign-in buttons show only while no account is configured; emailVBox in the same
        // StackPane uses the opposite condition, so only one layer is visible at a time.
        providerConfigurationPane.visibleProperty().bind(accountConfigured().not());

        // Buttons to add accounts (Outlook and Gmail)
        ImageView outlookIconView = new ImageView(new Image(Objects.requireNonNull(NotificationsSettingsPane.class.getResource("/api_icons/outlook.png")).toExternalForm()));
        ImageView gmailIconView = new ImageView(new Image(Objects.requireNonNull(NotificationsSettingsPane.class.getResource("/api_icons/gmail.png")).toExternalForm()));

        // Clicking either provider button starts authenticate for that provider.
        Button outlookButton = new uk.co.mivotor.utils.ui.components.ButtonBuilder()
                .id1986286646(outlookIconView)
                .id1986286646(10.0)
                .id1986286646(EmailProvider.OUTLOOK.id1986286646())
                .id1986286646(() -> authenticate(EmailProvider.OUTLOOK))
                .id185793919(60)
                .id142006137(120)
                .id();
        Button gmailButton = new uk.co.mivotor.utils.ui.components.ButtonBuilder()
                .id1986286646(gmailIconView)
                .id1986286646(10.0)
                .id1986286646(EmailProvider.GMAIL.id1986286646())
                .id1986286646(() -> authenticate(EmailProvider.GMAIL))
                .id185793919(60)
                .id142006137(120)
                .id();

        providerConfigurationPane.getChildren().addAll(outlookButton, gmailButton);

        TextField emailField = new TextField();
        // One-way bound and not editable, so the address can only change through sign-in or the
        // clear button.
        emailField.textProperty().bind(addressProperty);
        emailField.setPrefWidth(300);
        emailField.setEditable(false);
        // Clearing sets provider to NONE and address to null, which flips the panes back to the
        // sign-in buttons.
        Button clearAccountButton = new uk.co.mivotor.utils.ui.components.ButtonBuilder()
                .id1986286646(uk.co.mivotor.utils.icons.Icon.TRASH)
                .id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.email.clear_account"))
                .id1986286646(this::clearAccount)
                .id();
        TextFlow config = TextFlows.newTextFlow(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.email.emails_sent_from"));
        VBox emailVBox = new VBox(10);
        HBox clearAccountBox = new HBox(10);
        clearAccountBox.getChildren().addAll(emailField, clearAccountButton);
        emailVBox.getChildren().addAll(config, clearAccountBox);
        emailVBox.visibleProperty().bind(accountConfigured());

        emailConfigPane.getChildren().addAll(providerConfigurationPane, emailVBox);

        // TEXT FIELDS AND LABELS
        Label smtpUsernameLabel = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.accounts.email.smtp_username"));
        Label smtpPasswordLabel = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.accounts.email.smtp_password"));

        Label smtpHostLabel = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.accounts.email.smtp_host"));
        Label smtpPortLabel = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.accounts.email.smtp_port"));
        Label encryptionLabel = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.accounts.email.smtp_encryption"));

        TextField smtpUsernameField = new TextField();
        smtpUsernameField.setPrefWidth(300);
        smtpUsernameField.textProperty().bindBidirectional(smtpUsernameProperty);
        PasswordField smtpPasswordField = new PasswordField();
        smtpPasswordField.setPrefWidth(300);
        smtpPasswordField.textProperty().bindBidirectional(smtpPasswordProperty);

        TextField smtpHostField = new TextField();
        smtpHostField.setPrefWidth(300);
        smtpHostField.textProperty().bindBidirectional(smtpHostProperty);
        // Initial value is read once from smtpPortProperty, so the constructor must have filled it
        // first.
        Spinner<Integer> smtpPortField = new uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder()
                .id142006137(1).id185793919(65535)
                .id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.accounts.email.smtp_port"))
                .id1986286646(smtpPortProperty.get())
                .id1986286646((observable, oldValue, newValue) -> smtpPortProperty.set(newValue))
                .id142006137()
                .id142006137();
        smtpPortField.getStyleClass().clear();
        smtpPortField.setPrefWidth(75);

        DropDown<uk.co.mivotor.seospider.email.EmailEncryption> encryptionField = new DropDown<>(List.of(uk.co.mivotor.seospider.email.EmailEncryption.values()));
        // Selection is set from the stored value before the bind on the next line, because after
        // binding encryptionProperty follows the drop-down.
        encryptionField.id1986286646((uk.co.mivotor.seospider.email.EmailEncryption) encryptionProperty.get());
        encryptionProperty.bind(encryptionField.id());

        Node encryptionFieldNode = encryptionField.id1986286646();

        GridPane setupGrid = uk.co.mivotor.utils.bg.controls.ControlFactory.gridPane();
        // Labels go in column 0 and their fields in column 1, one row each for rows 0 to 4.
        setupGrid.add(smtpUsernameLabel, 0, 0);
        setupGrid.add(smtpPasswordLabel, 0, 1);
        setupGrid.add(smtpHostLabel, 0, 2);
        setupGrid.add(smtpPortLabel, 0, 3);
        setupGrid.add(encryptionLabel, 0, 4);
        setupGrid.add(smtpUsernameField, 1, 0);
        setupGrid.add(smtpPasswordField, 1, 1);
        setupGrid.add(smtpHostField, 1, 2);
        setupGrid.add(smtpPortField, 1, 3);
        setupGrid.add(encryptionFieldNode, 1, 4);

        // RadioSetup
        uk.co.mivotor.utils.V.a.RadioPane emailProviderToggle = new uk.co.mivotor.utils.V.a.RadioPane(useProviderButton, emailConfigPane, useSmtpButton, setupGrid, Orientation.VERTICAL);
        // Only the SMTP button is bound to useCustomSmtpProperty; the provider button just gets
        // the opposite starting state, so the flag changes through the SMTP button's selection.
        useProviderButton.setSelected(!useCustomSmtpProperty.get());
        useSmtpButton.selectedProperty().bindBidirectional(useCustomSmtpProperty);

        ValidationGlyph result = ValidationGlyph.create();
        result.id1986286646(false);
        ProgressIndicator progress = new ProgressIndicator();
        progress.setPrefSize(20, 20);
        progress.setVisible(false);

        // Test button
        HBox to = new HBox(10);
        Button testEmailButton = new uk.co.mivotor.utils.ui.components.ButtonBuilder()
                .id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.email.send_test_email"))
                .id1986286646(uk.co.mivotor.utils.icons.Icon.ENVELOPE)
                .id1986286646(() -> {
                    // Each click makes a new task with this pane and the result glyph, and rebinds
                    // the indicator to that task's running and progress properties, so it always
                    // reflects the latest send.
                    id499292051 t = new id499292051(this, result);
                    progress.visibleProperty().bind(t.runningProperty());
                    progress.progressProperty().bind(t.progressProperty());

                    // Runs the send off the FX thread; queued sends run one at a time.
                    testEmailExecutor.submit(t);
                }).id();

        // The button stays disabled while the indicator is visible, i.e. while the bound task
        // reports running, so sends cannot be stacked from the UI.
        testEmailButton.disableProperty().bind(progress.visibleProperty());

        StackPane resultStack = new StackPane();
        resultStack.getChildren().addAll(result.id(), progress);

        to.getChildren().addAll(testEmailButton, resultStack);
        // Disabled only when neither mode is usable: enabled in provider mode with a configured
        // account, or in SMTP mode with username, password and host non-empty and an encryption
        // chosen. Example: SMTP mode with an empty host makes both negated terms true, so the row
        // is disabled; provider mode with GMAIL and an address makes the first term false, so it
        // is enabled. The port is not checked.
        to.disableProperty().bind(useCustomSmtpProperty.not().and(accountConfigured()).not()
                .and(useCustomSmtpProperty
                        .and(smtpUsernameProperty.isNotEmpty()
                                .and(smtpPasswordProperty.isNotEmpty())
                                .and(smtpHostProperty.isNotEmpty())
                                .and(encryptionProperty.isNotNull())
                        ).not()));
        to.setPadding(new Insets(10, 0, 0, 0));

        setupVBox.getChildren().addAll(emailProviderToggle.getView(),
                to
        );
        return setupVBox;
    }

    /**
     * Builds the send-on-completion checkbox and the destination input, which are greyed out while
     * the box is unchecked.
     */
    private VBox notifyOnCompletionSection() {
        CheckBox enableEmailWhenDone = new CheckBox(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.email.on_complete"));
        enableEmailWhenDone.selectedProperty().bindBidirectional(onCompleteProperty);

        VBox v = new VBox(10);
        TextFlow enterEmail = TextFlows.newTextFlow(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.email.destinations_preamble"));
        enterEmail.disableProperty().bind(enableEmailWhenDone.selectedProperty().not());

        var list = new ClearableTextInput(uk.co.mivotor.seospider.email.EmailAddresses::id142006137);
        list.setText(400);
        list.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.email.destinations_prompt"));
        // Bound in both directions, so the typed destinations are kept and saved even while the
        // box is unchecked.
        list.textProperty().bindBidirectional(destinationsProperty);
        // Bound to the inverse of the checkbox, as the preamble's disable property is above.
        list.id406866189().bind(enableEmailWhenDone.selectedProperty().not());

        v.getChildren().addAll(enableEmailWhenDone, enterEmail, list.getNode());
        return v;
    }

    /**
     * Writes every property back to the config and returns true unconditionally; provider and SMTP
     * values are both saved whichever mode is selected.
     */
    @Override
    protected final boolean id284993349() {
        settings.id1986286646(providerProperty.get());
        settings.id1986286646(addressProperty.get());
        settings.id1986286646(useCustomSmtpProperty.get());
        settings.id142006137(smtpUsernameProperty.get());
        settings.id185793919(smtpPasswordProperty.get());
        settings.id406866189(smtpHostProperty.get());
        settings.id1986286646(smtpPortProperty.get());
        settings.id1986286646(((uk.co.mivotor.seospider.email.EmailEncryption) encryptionProperty.get()));

        // Completion flag and destination text are saved as entered, with no check here.
        settings.id142006137(onCompleteProperty.get());
        settings.id(destinationsProperty.get());
        return true;
    }

    @Override
    protected final BooleanExpression id1042291041() {
        // A new property fixed at false that nothing else changes.
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final Optional<String> getDescription2() {
        // Always present, pointing to a constant from ConfigLinks.
        return Optional.of(seo.spider.links.ConfigLinks.id42875753);
    }

    @Override
    public String isValidFor() {
        // Same key as id142006137, but through translate rather than translateRaw.
        return uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.title");
    }

    @Override
    public String id142006137() {
        return uk.co.mivotor.seospider.i18n.Messages.translateRaw("system.configuration.notifications.title");
    }

    @Override
    public final Node id() {
        // Builds a new icon node on each call.
        return uk.co.mivotor.utils.icons.IconFactory.createIcon(uk.co.mivotor.utils.icons.Icon.EXCLAMATION_CIRCLE);
    }

    /**
     * Switches the wording once an account is configured; e.g. GMAIL with an address gives the
     * "use_configured_account" text, while NONE gives "use_email_provider".
     */
    private String providerLabel() {
        String label = uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.email.use_email_provider");

        if (accountConfigured().get()) {
            label = uk.co.mivotor.seospider.i18n.Messages.translate("system.configuration.notifications.email.use_configured_account");
        }

        return label;
    }

    /**
     * Shows a cancellable progress dialog, then signs in on the authenticator thread; only a
     * completed, uncancelled sign-in reaches setAccount, and failures are logged and leave the
     * current account unchanged.
     */
    private void authenticate(EmailProvider provider) {
        final uk.co.mivotor.utils.dialog.progress.ProgressDialog progressModal = new uk.co.mivotor.utils.dialog.progress.ProgressDialog(
                uk.co.mivotor.utils.bg.fx.FxThreads.id1986286646(id2017611188()),
                uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.user_account.status.connecting.title"),
                uk.co.mivotor.utils.V.c.h.id234677204.CANCELLABLE,
                uk.co.mivotor.utils.V.c.h.id234677204.EXTENDED_INFO
        );
        progressModal.id142006137(new Progress(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.user_account.status.waiting_for_web_authorisation")));

        authExecutor.submit(() -> {
            switch (provider) {
                case OUTLOOK -> {
                    final Consumer<String> outputHandler = text -> uk.co.mivotor.seospider.E.id142006137.id1986286646(text, null, progressModal);
                    final CompletableFuture<IAuthenticationResult> authFuture = uk.co.mivotor.seospider.A.id142006137.id1986286646(uk.co.mivotor.seospider.A.id406866189.id1986286646, outputHandler);
                    // Cancelling the modal abandons the pending authorisation
                    progressModal.id1986286646((uk.co.mivotor.utils.utils.Cancellable) () -> authFuture.cancel(true));

                    IAuthenticationResult joined = null;
                    try {
                        // Blocks the authenticator thread, not the FX thread, until sign-in
                        // finishes or is cancelled.
                        joined = authFuture.join();
                    } catch (CompletionException | CancellationException e) {
                        // Both failure and cancellation leave joined null, so the check below
                        // skips the account update.
                        LOG.warn("Failed to authenticate Outlook account", e);
                    }
                    // Effectively-final copy so the runLater lambda can capture it.
                    final IAuthenticationResult result = joined;

                    if (result != null && !authFuture.isCancelled()) {
                        EmailProvider updatedProvider;
                        try {
                            // The stored provider is taken from the ID token, so it can differ
                            // from OUTLOOK; if the token cannot be parsed, OUTLOOK is used.
                            updatedProvider = uk.co.mivotor.seospider.A.id142006137.id1986286646(result.idToken()).id1986286646();
                        } catch (ParseException e) {
                            LOG.warn("Failed to discern Microsoft account type, assuming user picked the correct type");
                            updatedProvider = EmailProvider.OUTLOOK;
                        }

                        final EmailProvider finalUpdatedProvider = updatedProvider;
                        // Posted to the FX thread because the properties it sets are bound to
                        // visible controls.
                        Platform.runLater(() -> setAccount(finalUpdatedProvider, result.account().username()));
                    }
                }
                case GMAIL -> {
                    final Consumer<String> outputHandler = text -> uk.co.mivotor.seospider.E.id142006137.id1986286646(text, uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.user_account.status.awaiting_auth", "https://security.google.com/settings/security/permissions"), progressModal);

                    try {
                        // supplyAsync runs on the common pool; the checked exception is wrapped in
                        // CompletionException so it can leave the Supplier, and join rethrows it
                        // to the catch below.
                        CompletableFuture<String> authFuture = CompletableFuture.supplyAsync(() -> {
                            try {
                                return seo.spider.google.a.id1986286646(outputHandler);
                            } catch (uk.co.mivotor.seospider.E.id1986286646 e) {
                                throw new CompletionException(e);
                            }
                        });

                        // Cancelling the modal abandons the pending authorisation
                        progressModal.id1986286646((uk.co.mivotor.utils.utils.Cancellable) () -> authFuture.cancel(true));

                        String address = authFuture.join();

                        // The cancelled check stops a sign-in the user abandoned from still being
                        // stored.
                        if (!authFuture.isCancelled()) {
                            Platform.runLater(() -> setAccount(EmailProvider.GMAIL, address));
                        }

                    } catch (CompletionException e) {
                        LOG.warn("Failed to authenticate Gmail account", e);
                    }
                }
                // Any other provider, such as NONE, throws inside the executor task before the
                // dialog call below.
                default -> throw new IllegalArgumentException("Unknown email provider: " + provider);
            }
            // Reached after either branch returns normally, and posted to the FX thread because
            // the dialog is a UI object.
            Platform.runLater(progressModal::id1986286646);
        });
    }

    /**
     * Must run on the FX thread; provider is set before address, so accountConfigured can read
     * true only after both are set.
     */
    private void setAccount(EmailProvider provider, String address) {
        LOG.info("Updating email configuration to: provider - {}, address - {}", provider, address);
        providerProperty.set(provider);
        addressProperty.set(address);
    }

    /**
     * Example: after this, providerProperty is NONE and addressProperty null, so accountConfigured
     * is false and the sign-in buttons return.
     */
    private void clearAccount() {
        providerProperty.set(EmailProvider.NONE);
        addressProperty.set(null);
    }

    /**
     * Builds a fresh binding on each call; true only when provider is not NONE and address is
     * non-null, e.g. GMAIL with a null address gives false.
     */
    private BooleanBinding accountConfigured() {
        return providerProperty.isNotEqualTo(EmailProvider.NONE)
                .and(addressProperty.isNotNull());
    }
}
