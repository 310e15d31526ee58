/*
 * Configuration page where the user enters a first-field value and a licence key, sees a status
 * box for them and can save them. The constructor reads the stored credentials and any stored
 * lease from the product directory, and records the first values seen in this run in static
 * properties. createContent binds the two text fields to properties and renders the status, after
 * which each edit drops the held lease and recomputes the status. Some states start a background
 * lease request whose result comes back through handleResult. validate writes the credentials and,
 * on success, any held lease.
 */
package uk.co.mivotor.utils.f.b.b;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.ui.javafx.LicenceLinks;
import uk.co.mivotor.utils.D.LeaseChecker;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public class CertificateLicencePane extends uk.co.mivotor.utils.f.b.ConfigurationPage {

    private static final Logger LOG = LogManager.getLogger(CertificateLicencePane.class);

    // First values loaded in this run, used to tell whether the entries have changed since
    private static final StringProperty INITIAL_CERT_PATH = new SimpleStringProperty();
    /**
     * These are static, so every pane built in the same run shares one baseline, and only the
     * first pane to load sets it.
     */
    private static final StringProperty INITIAL_LICENCE_KEY = new SimpleStringProperty();

    private final String title;
    private final Path certificatePath;
    private final uk.co.mivotor.utils.W.g.LicenceInfo licence;
    final AppInfo owner;
    private final LeaseChecker validator;
    private final uk.co.mivotor.utils.D.LeaseFile certificateReader;

    /**
     * These properties are unbound until createContent binds them to the text fields. After that
     * their values follow the fields and cannot be set directly.
     */
    private final StringProperty certPathProperty = new SimpleStringProperty();
    private final StringProperty licenceKeyProperty = new SimpleStringProperty();

    private final TextField certPathField = new TextField();
    private final TextField keyField = new TextField();

    private final BorderPane resultPane = new BorderPane();

    private final CancellableExecutor taskRunner = new CancellableExecutor(
        uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("")
    );

    /**
     * This is the lease paired with the current entries, or null when there is none. It is loaded
     * in the constructor, cleared on every edit and set again by applyCertificate.
     */
    private uk.co.mivotor.utils.D.LicenseLease certificate;

    /**
     * One listener instance is kept so that removeListeners detaches exactly the object
     * addListeners attached.
     */
    private final ChangeListener<String> keyChangeListener = (observable, oldValue, newValue) -> onInputChanged(observable, oldValue, newValue);

    public CertificateLicencePane(final String title, final AppInfo context, final LicenceLinks licence, final List list) {
        super(list);

        this.title = title;

        certificatePath = context.getLogFolderInfo().getProductDir();
        this.licence = licence;
        owner = context;

        validator = new LeaseChecker(licence.getLicenceSettings());

        certificateReader = new uk.co.mivotor.utils.D.LeaseFile(certificatePath);

        final uk.co.mivotor.utils.D.LicenseCredentials input = certificateReader.read();

        final var certPath = input.getUsername();

        // Only the first pane in a run fills the baseline, so reopening the page still compares
        // edits against the run's first stored value.
        if (INITIAL_CERT_PATH.isNull().get()) {
            INITIAL_CERT_PATH.set(certPath);
        }

        certPathProperty.set(certPath);

        final var certKey = input.getLicenceKey();

        if (INITIAL_LICENCE_KEY.isNull().get()) {
            INITIAL_LICENCE_KEY.set(certKey);
        }

        licenceKeyProperty.set(certKey);

        final String emptyTxtCertPath = this.licence.getLicenceSettings().getLease().publicKey();
        // The stored lease is looked up by the lease public key in the product directory. The
        // result may be null, which validate and updateResult both allow for.
        certificate = uk.co.mivotor.utils.D.LeaseStore.read(emptyTxtCertPath, certificatePath);
        uk.co.mivotor.utils.D.LeaseStore.deleteIfChanged(emptyTxtCertPath, certificatePath);
    }

    @Override
    public final void refreshItems() {
        updateResult();
    }

    @Override
    protected final boolean showMessage() {
        return false;
    }

    @Override
    protected final String summaryText() {
        return title;
    }

    @Override
    public final Node getHeaderGraphic() {
        return uk.co.mivotor.utils.W.e.Glyphs.glyph(uk.co.mivotor.utils.W.e.Icon.USER_LOCK);
    }

    @Override
    protected final Node createContent() {
        final var content = new VBox(10,
            resultPane,
            createField(
                certPathField,
                uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""),
                uk.co.mivotor.utils.W.e.Icon.USER,
                uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("")),
                certPathProperty
            ),
            createField(
                keyField,
                uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""),
                uk.co.mivotor.utils.W.e.Icon.KEY,
                "XXXXXXXXXX-XXXXXXXXXX-XXXXXXXXXX",
                licenceKeyProperty
            )
        );

        // Listeners are attached only after createField has bound the properties, so the initial
        // binding cannot reach onInputChanged and discard the lease loaded by the constructor.
        addListeners();
        updateResult();
        return content;
    }

    @Override
    protected final boolean validate() {
        // The success of this write decides both the return value and whether the held lease is
        // saved.
        final var certificateInput = certificateReader.write(buildCertificateInput());

        if (certificateInput.isSuccess()) {
            // The lease is saved only if one is still held. Any edit since it was loaded has set
            // it to null, so nothing is written in that case.
            if (certificate != null) {
                uk.co.mivotor.utils.D.LeaseStore.write(certificatePath, certificate);
            }

            uk.co.mivotor.utils.D.LeaseStore.deleteIfChanged(licence.getLicenceSettings().getLease().publicKey(), certificatePath);
        } else {
            // On failure the result is logged, and an error dialog names the licence and the
            // result's error message.
            LOG.warn(
                uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""),
                certificateInput
            );

            uk.co.mivotor.utils.W.d.b.ErrorDialogs.create(
                uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(resultPane),
                uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("")),
                uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""),
                    licence.getLicenceName(),
                    certificateInput.getErrorMessage())
            );
        }

        return certificateInput.isSuccess();
    }

    @Override
    protected final BooleanExpression restartRequiredProperty() {
        // This is true while either entry differs from the run's baseline. For example, with a
        // baseline key "A", typing "B" gives true, and typing "A" again gives false.
        return certPathProperty.isNotEqualTo(INITIAL_CERT_PATH).or(licenceKeyProperty.isNotEqualTo(INITIAL_LICENCE_KEY));
    }

    @Override
    public final Optional<String> getGuideKey() {
        return Optional.of(licence.getLicenceKeyUrl());
    }

    @Override
    public String getKey() {
        return uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""));
    }

    @Override
    public String getLabel() {
        return uk.co.mivotor.utils.x.Messages.getEnglishString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""));
    }

    private void addListeners() {
        certPathProperty.addListener(keyChangeListener);
        licenceKeyProperty.addListener(keyChangeListener);
    }

    private void removeListeners() {
        certPathProperty.removeListener(keyChangeListener);
        licenceKeyProperty.removeListener(keyChangeListener);
    }

    /**
     * The label key is looked up once for the label text and once for the field id. The field is
     * filled from the property before the property is bound to the field's text. Once bound, the
     * property only mirrors the field.
     */
    private static Node createField(final TextField field, final String label, final uk.co.mivotor.utils.W.e.Icon icon, final String promptText, final StringProperty binding) {
        final var labelNode = new Label(uk.co.mivotor.utils.x.Messages.getString(label));
        labelNode.setGraphic(uk.co.mivotor.utils.W.e.Glyphs.glyph(icon));
        field.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(uk.co.mivotor.utils.x.Messages.getString(label)));
        field.setText(binding.get());
        field.setPromptText(promptText);
        binding.bind(field.textProperty());
        return new VBox(5, labelNode, field);
    }

    /**
     * An edit makes the held lease stale, since it belongs to the previous entries. The status is
     * then recomputed from the entries alone.
     */
    private void onInputChanged() {
        certificate = null;
        updateResult();
    }

    /**
     * The branches are tried in order and the first match decides the status box. Blank entries
     * give an info box, and an "@" in the first field gives an error before any lease state is
     * considered. An expired state with a lease still held matches none of the state branches and
     * falls to the final branch.
     */
    private void updateResult() {
        // The validation runs on every call, even when the blank or "@" branch makes it unused.
        final var validation = validator.check(buildCertificateInput(), certificate);
        final Node resultNode;
        if (certPathProperty.get().isBlank() && licenceKeyProperty.get().isBlank()) {
            resultNode = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(
                AlertType.INFO,
                uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""), licence.getBuyLicenceUrl())
            );
        } else if (certPathProperty.get().contains("@")) {
            // An e-mail address was entered in the first field
            resultNode = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(
                AlertType.ERROR,
                uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""))
            );
        } else if (validation.getState() == uk.co.mivotor.utils.lease.LeaseState.TXT_OR_LEASE_INVALID) {
            resultNode = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(
                AlertType.ERROR,
                uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""), licence.getLicenceKeyUrl())
            );
        } else if (validation.getState() == uk.co.mivotor.utils.lease.LeaseState.TXT_VALID_AWAITING_LEASE) {
            resultNode = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(
                AlertType.WARNING,
                uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""), licence.getLicenceKeyUrl())
            );
            // A request starts only when no lease is held, so a lease returned by applyCertificate
            // does not trigger another request for the same state.
            if (certificate == null) {
                startLeaseRequest();
            }
        } else if (validation.getState() == uk.co.mivotor.utils.lease.LeaseState.TXT_VALID_BUT_EXPIRED && certificate == null) {
            resultNode = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(
                AlertType.WARNING,
                uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""), licence.getLicenceKeyUrl())
            );
            // This branch is reached only when no lease is held, so each call in this state starts
            // a request.
            startLeaseRequest();
        } else if (validation.getState() == uk.co.mivotor.utils.lease.LeaseState.TXT_VALID_LEASE_INVALID) {
            resultNode = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(
                AlertType.ERROR,
                uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""), licence.getLicenceStatus())
            );
        } else {
            // The timestamp is formatted in the default locale and used by both outcomes below.
            final var expiresAt = DateTimeUtils.formatDefaultLocale(validation.getTimestamp());
            final var validMessage = new StringBuilder(uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""), expiresAt));

            if (validation.isAwaitingLease()) {
                // The restart note is added only when the page reports a change.
                if (changedProperty().get()) {
                    validMessage.append("\n").append(uk.co.mivotor.utils.x.Messages.getString("configuration.restart_required"));
                }
                resultNode = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(AlertType.SUCCESS, validMessage.toString());
            } else {
                resultNode = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(
                    AlertType.WARNING,
                    uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt(""), expiresAt)
                );
            }
        }

        resultPane.setCenter(resultNode);
    }

    /**
     * The values are passed untrimmed here, while startLeaseRequest trims them before sending.
     */
    private uk.co.mivotor.utils.D.LicenseCredentials buildCertificateInput() {
        return new uk.co.mivotor.utils.D.LicenseCredentials(
            certPathProperty.get(),
            licenceKeyProperty.get()
        );
    }

    private void startLeaseRequest() {
        // The runner is given a supplier that builds the task with the current window, lease
        // settings and trimmed entries. The task reports back through handleResult.
        taskRunner.execute(() -> new CertificateDiscoveryTask(
            this,
            uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(resultPane),
            licence.getLicenceSettings().getLease(),
            certPathProperty.get().trim(),
            licenceKeyProperty.get().trim(),
            this::handleResult
        ));
    }

    /**
     * A PKIX failure is replaced by a path-error text that embeds the original error and a
     * solutions message containing the licence key. Any other error is returned as it is.
     */
    private String pathErrorMessage(final uk.co.mivotor.utils.D.a.LicenceResult loadingResult) {
        var errorMessage = loadingResult.error();
        if (uk.co.mivotor.utils.e.CertificateFiles.isPkixFailure(errorMessage)) {
            errorMessage = uk.co.mivotor.utils.x.Messages.getString("licencedialog.certificate_path_error", errorMessage, uk.co.mivotor.utils.x.Messages.getString("common.solutions.message", licence.getLicenceKey()));
        }
        return errorMessage;
    }

    /**
     * The local variable shadows the field. An empty Optional shows an error, and a present one is
     * applied.
     */
    private void handleResult(final uk.co.mivotor.utils.D.a.LicenceResult loadingResult) {
        final var certificate = loadingResult.licence();
        if (certificate.isPresent()) {
            applyCertificate(certificate.get());
        } else {
            showError(pathErrorMessage(loadingResult));
        }
    }

    private void applyCertificate(final uk.co.mivotor.utils.D.LicenseLease loadedCertificate) {
        this.certificate = loadedCertificate;
        // The listeners are detached so that the setText calls below do not reach onInputChanged,
        // which would set the lease just stored back to null. The fields are set rather than the
        // properties, because the properties are bound to the field text.
        removeListeners();
        certPathField.setText(loadedCertificate.getUsername());
        keyField.setText(loadedCertificate.getLicenceKey());
        addListeners();
        // With the lease now held, updateResult does not start another request for the
        // awaiting-lease state.
        updateResult();
    }

    /**
     * The result box is replaced directly, without updateResult. The next edit or refresh
     * recomputes the status.
     */
    private void showError(final String errorMessage) {
        final var resultNode = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(AlertType.ERROR, errorMessage);
        resultPane.setCenter(resultNode);
    }

    /**
     * This adapter matches the ChangeListener signature and ignores the values it receives.
     */
    private void onInputChanged(final ObservableValue observable, final String oldValue, final String newValue) {
        onInputChanged();
    }
}
