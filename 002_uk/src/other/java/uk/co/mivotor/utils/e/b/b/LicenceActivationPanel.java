package uk.co.mivotor.utils.e.b.b;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.menu.FileItemInfo;

import uk.co.mivotor.utils.D.id1088717679;
import uk.co.mivotor.utils.D.id1575318163;
import uk.co.mivotor.utils.D.id2070281971;
import uk.co.mivotor.utils.licencing.LicenceInfo;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.utils.CancellableExecutor;
import uk.co.mivotor.utils.utils.InstanceRecord;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.messages.UiStrings;

public class LicenceActivationPanel extends uk.co.mivotor.utils.settings.ConfigPanel {
    private static final Logger LOGGER = LogManager.getLogger(LicenceActivationPanel.class);

    /**
     * Initial value for the name field to apply on panel load.
     */
    private static final StringProperty savedName = new SimpleStringProperty();
    /**
     * Initial value for the key field to apply on panel load.
     */
    private static final StringProperty savedKey = new SimpleStringProperty();

    /**
     * Title of the panel.
     */
    private final String title;
    /**
     * Path to the licence certificate.
     */
    private final Path certificatePath;
    /**
     * System to check the licencing for.
     */
    private final uk.co.mivotor.utils.V.h.id406866189 product;
    /**
     * Allows validation of a licence.
     */
    private final id2070281971 validator;
    /**
     * Allows fetching and management of licence certificates.
     */
    private final id1088717679 licenceStore;

    /**
     * The name from the input field as entered by the user.
     */
    private final StringProperty nameProperty = new SimpleStringProperty();
    /**
     * The key from the input field as entered by the user.
     */
    private final StringProperty keyProperty = new SimpleStringProperty();

    /**
     * The pane to show information about the current licencing status.
     */
    private final BorderPane resultPane = new BorderPane();

    /**
     * Task runner used to perform checks in the background.
     */
    private final CancellableExecutor taskRunner =
            new CancellableExecutor(
                AesGcmCipher.decrypt(""));

    /**
     * The current licence, if one is applied.
     */
    private uk.co.mivotor.utils.D.id406866189 currentLicence;
    /**
     * Listener on name and key fields to check the licencing.
     */
    private final ChangeListener<String> textListener = (observable, oldValue, newValue) -> {
        currentLicence = null;
        updateStatus();
    };
    /**
     * Settings to fetch file paths.
     */
    final InstanceRecord settings;

    /**
     * Constructs the licence activation panel.
     *
     * @param title    the title of the panel
     * @param settings settings to fetch file paths
     * @param product  the component details
     * @param items    items passed on to the base panel
     */
    public LicenceActivationPanel(String title, InstanceRecord settings,
                                  FileItemInfo product,
                                  List items) {
        super(items);
        this.title = title;
        certificatePath = settings.getPaths().id142006137();
        this.product = product;
        this.settings = settings;
        validator = new id2070281971(product.id());
        licenceStore = new id1088717679(certificatePath);

        LicenceInfo currentInput = licenceStore.id142006137();
        String currentName = currentInput.getUsername();
        if (savedName.isNull().get()) {
            savedName.set(currentName);
        }
        nameProperty.set(currentName);

        String currentKey = currentInput.getLicenceKey();
        if (savedKey.isNull().get()) {
            savedKey.set(currentKey);
        }
        keyProperty.set(currentKey);

        String encoded = this.product.id().id1986286646().id142006137();
        currentLicence = uk.co.mivotor.utils.D.id.id1986286646(encoded, certificatePath);
        uk.co.mivotor.utils.D.id.id142006137(encoded, certificatePath);
    }

    @Override
    public final void id1088717679() {
        updateStatus();
    }

    @Override
    protected final boolean id2070281971() {
        return false;
    }

    @Override
    protected final String id499292051() {
        return title;
    }

    @Override
    public final Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.icons.Icon.USER_LOCK);
    }

    @Override
    protected final Node id1491090013() {
        VBox container = new VBox(10, resultPane,
                buildField(nameField,
                        AesGcmCipher.decrypt(""),
                        uk.co.mivotor.utils.icons.Icon.USER, UiStrings.translate(AesGcmCipher.decrypt(
                                "")),
                        nameProperty),
                buildField(keyField,
                        AesGcmCipher.decrypt(""),
                        uk.co.mivotor.utils.icons.Icon.KEY, "XXXXXXXXXX-XXXXXXXXXX-XXXXXXXXXX",
                        keyProperty));
        addListeners();
        updateStatus();
        return container;
    }

    @Override
    protected final boolean id284993349() {
        id1575318163 validation =
                licenceStore.id1986286646(buildLicenceInput());
        if (validation.id1986286646()) {
            if (currentLicence != null) {
                uk.co.mivotor.utils.D.id.id1986286646(certificatePath, currentLicence);
            }
            uk.co.mivotor.utils.D.id.id142006137(
                    product.id().id1986286646().id142006137(),
                    certificatePath);
        } else {
            LOGGER.warn(
                    AesGcmCipher.decrypt(""),
                    validation);
            uk.co.mivotor.utils.ui.dialog.alert.AlertDialogs.id1986286646(
                    uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow(resultPane),
                    UiStrings.translate(AesGcmCipher
                            .decrypt("iIIhoFXGuSKou46N8hm3OO/XCDVfcedIJGe9yHCCklA38nC9GTbZgxB+4d+U1KtV0R8fuAevrd1vYfQXQd0=")),
                    UiStrings.translate(AesGcmCipher
                            .decrypt("mwuXECtG7M+rhXJTA6nUoDti9zbjTvkYcxhAYzPElHEHhwufS+VrvOu2my6er2B3U559iyJ1F17hlJd8ERq4Wc+VKCE="),
                            product.id406866189(),
                            validation.id142006137()), new ButtonType[0]);
        }
        return validation.id1986286646();
    }

    @Override
    protected final BooleanExpression id1042291041() {
        return nameProperty.isNotEqualTo(savedName)
                .or(keyProperty.isNotEqualTo(savedKey));
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.of(product.id142006137());
    }

    @Override
    public String isValidFor() {
        return UiStrings
                .translate(AesGcmCipher.decrypt(""));
    }

    @Override
    public String id142006137() {
        return UiStrings
                .translateEnglish(AesGcmCipher.decrypt(""));
    }

    private void addListeners() {
        nameProperty.addListener(textListener);
        keyProperty.addListener(textListener);
    }

    /**
     * Builds a panel with a form field for entering credentials.
     *
     * @param textField       text field for entering input
     * @param key             i18n key for the label
     * @param icon            icon for the control
     * @param instructionText instruction text to set on the field e.g. "12345-12345-12345"
     * @param textProperty    the property to which to bind this field
     * @return a panel containing the provided text field, a label and icon
     */
    private static Node buildField(TextField textField, String key,
                                   uk.co.mivotor.utils.icons.Icon icon,
                                   String instructionText,
                                   StringProperty textProperty) {
        Label keyLabel =
                new Label(UiStrings.translate(key));
        keyLabel.setGraphic(
                uk.co.mivotor.utils.V.e.id1986286646.id1986286646(
                        icon));
        textField.setId(uk.co.mivotor.utils.fx.LabeledField.id1986286646(
                UiStrings.translate(key)));
        textField.setText(textProperty.get());
        textField.setPromptText(instructionText);
        textProperty.bind(textField.textProperty());
        VBox textInputContainer = new VBox(5, keyLabel, textField);
        return textInputContainer;
    }

    /**
     * Builds the instructions pane.
     */
    private void updateStatus() {
        uk.co.mivotor.utils.licencing.Licence validation =
                validator
                        .id1986286646(buildLicenceInput(),
                                currentLicence);

        Node infoPane;
        if (nameProperty.get().isBlank() && keyProperty.get().isBlank()) {
            infoPane = InfoBox.id1986286646(AlertType.INFO,
                    UiStrings.translate(AesGcmCipher
                            .decrypt("IIxxqoBBdhbJGlAJ18PrwnOGuQEi0mhveOHQhc9+Zm9DhdORAR/OqndEBHpM82Uo4S0PP5Gc9zB3jLgieQ=="),
                            product.id1986286646()));
        } else if (validation.id185793919() == uk.co.mivotor.utils.D.id247932021.TXT_OR_LEASE_INVALID) {
            infoPane = InfoBox.id1986286646(AlertType.ERROR,
                    UiStrings.translate(AesGcmCipher
                            .decrypt("NEMnqSFA71+NNCWzzOP9YxS11vSx+damKFgKULajw50e5MUvyoPmZR+5B4ZCxIzqwSgqiw=="),
                            product.id142006137()));
        } else if (validation.id185793919() == uk.co.mivotor.utils.D.id247932021.TXT_VALID_AWAITING_LEASE) {
            infoPane = InfoBox.id1986286646(AlertType.WARNING,
                    UiStrings.translate(AesGcmCipher
                            .decrypt("GykPfe8NG14Mf0cZx74MKhmgpCXp/Nl3dUO5pahFSXTmKnP54ix2NLxiUPlFf7vAMD3nXEY1Nqg="),
                            product.id142006137()));
            if (currentLicence == null) {
                activate();
            }
        } else if (validation.id185793919() == uk.co.mivotor.utils.D.id247932021.TXT_VALID_BUT_EXPIRED
                && currentLicence == null) {
            infoPane = InfoBox.id1986286646(
                    AlertType.WARNING,
                    UiStrings.translate(AesGcmCipher.decrypt(
                            ""),
                            product.id142006137()));
            activate();
        } else if (validation.id185793919() ==
                uk.co.mivotor.utils.D.id247932021.TXT_VALID_LEASE_INVALID) {
            infoPane = InfoBox.id1986286646(AlertType.ERROR,
                    UiStrings.translate(AesGcmCipher
                            .decrypt("XhKc5QZykoj3FpRBtL8XCw/1i2F7TZo1qQwlWM7/B0JaIChxEfoy6C/T002wlaJ6pm6vK0B+tg=="),
                            product.id142006137()));
        } else {
            String errorMessage = DateTimeUtils.id142006137(validation.id499292051());
            if (validation.id406866189()) {
                String message = UiStrings.translate(AesGcmCipher
                        .decrypt("9LYHSF1KnUmsHsWuEjPCFs42H0BKBbeX7bvCNU1U++oIln7tn8K3aosM+rlwhHLWyCw="),
                        errorMessage);
                if (id1042291041().get()) {
                    message += "\n" + UiStrings.translate("configuration.restart_required");
                }
                infoPane = InfoBox.infoBox(AlertType.SUCCESS, message);
            } else {
                infoPane = InfoBox.infoBox(AlertType.WARNING, UiStrings.translate(
                        AesGcmCipher
                                .decrypt("5oYb4MMHRJ+lk6jSnFY400nE7NFKSg88xBM505EQQy4NOVviPrZfQLg6fbSU2nDNwQ=="),
                        errorMessage));
            }
        }
        resultPane.setCenter(infoPane);
    }

    /**
     * The name field.
     */
    private final TextField nameField = new TextField();

    /**
     * The key field.
     */
    private final TextField keyField = new TextField();

    /**
     * Constructs a licence input from the given fields.
     *
     * @return the licence input
     */
    private LicenceInfo buildLicenceInput() {
        return new LicenceInfo(nameProperty.get(),
                keyProperty.get());
    }

    /**
     * Activates the licence with the current input values.
     */
    private void activate() {
        taskRunner.id1986286646(() ->
                new id247932021(this,
                        uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow(resultPane),
                        product.id().id1986286646(),
                        nameProperty.get().trim(), keyProperty.get().trim(),
                        this::onActivationResult));
    }

    /**
     * Updates the state of the panel based on the result of activating a licence.
     *
     * @param result the result of running the licence activation business logic
     */
    private void onActivationResult(uk.co.mivotor.utils.lease.http.LeaseResult result) {
        if (!result.id1986286646().isPresent()) {
            String errorMsg = result.id142006137();
            if (uk.co.mivotor.utils.certs.GoogleTrustStore.id1986286646(errorMsg)) {
                errorMsg = UiStrings.translate(
                        "licencedialog.certificate_path_error", errorMsg,
                        UiStrings.translate(
                                "common.solutions.message", product.id185793919()));
            }
            resultPane.setCenter(InfoBox.infoBox(AlertType.ERROR, errorMsg));
        } else {
            // the activation succeeded - need to reset the state accordingly
            uk.co.mivotor.utils.D.id406866189 licence =
                    (uk.co.mivotor.utils.D.id406866189) result.id1986286646().get();
            currentLicence = licence;

            nameProperty.removeListener(textListener);
            keyProperty.removeListener(textListener);
            nameField.setText(licence.id1986286646());
            keyField.setText(licence.id142006137());
            addListeners();
            updateStatus();
        }
    }
}
