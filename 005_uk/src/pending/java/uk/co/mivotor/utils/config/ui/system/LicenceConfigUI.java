/*
 * Settings page for entering a licence username and key, checking them as the user types and
 * writing them to the licence file on save. The constructor reads the licence file into two text
 * properties and, only while they are still null, into static saved copies. createUIContent binds
 * the properties to text fields and rebuilds an info box on every edit. updateInfoBox asks the
 * validator about the typed values and shows one of four notes: a prompt for empty fields, an
 * invalid key, a valid key (with a restart notice when values changed), or an expired key.
 */
package uk.co.mivotor.utils.config.ui.system;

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

import uk.co.mivotor.utils.config.ui.AbstractSystemConfigItemUI;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.licencing.Licence;
import uk.co.mivotor.utils.licencing.LicenceFile;
import uk.co.mivotor.utils.licencing.LicenceFileValidator;
import uk.co.mivotor.utils.licencing.LicenceInfo;
import uk.co.mivotor.utils.licencing.LicenceStatus;
import uk.co.mivotor.utils.licencing.LicenceWriteResult;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.InfoBox;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.ui.menu.LicenceMenuStrategy;
import uk.co.mivotor.utils.utils.LocalDateUtils;
import uk.co.mivotor.utils.utils.AppDirs;

public class LicenceConfigUI extends AbstractSystemConfigItemUI
{

    private static final Logger LOG = LogManager.getLogger(LicenceConfigUI.class);
    /**
     * The saved values are static and set only by the first page built, so restartRequired
     * compares against the licence as it was at that point for the rest of the run.
     */
    private static final StringProperty savedUsername = new SimpleStringProperty();
    private static final StringProperty savedLicenceKey = new SimpleStringProperty();
    private final String introMessage;
    private final LicenceMenuStrategy menuStrategy;
    private final LicenceFileValidator validator;
    private final LicenceFile licenceFile;

    private final StringProperty usernameProperty = new SimpleStringProperty();
    private final StringProperty licenceKeyProperty = new SimpleStringProperty();

    /**
     * Its centre is replaced on each update. It is also used to find the owner window for the
     * save-failure alert.
     */
    private final BorderPane infoPane = new BorderPane();

    public LicenceConfigUI(final String introMessage, final AppDirs productDirs,
                           final LicenceMenuStrategy menuStrategy)
    {
        this.introMessage = introMessage;
        this.menuStrategy = menuStrategy;
        // The validator and the licence file are both rooted at the product directory.
        validator = new LicenceFileValidator(productDirs.getProductDir(), menuStrategy.getLicenceConfig());

        licenceFile = new LicenceFile(productDirs.getProductDir());
        // The stored username and key seed both the editable properties and, if unset, the static
        // saved copies.
        final LicenceInfo currentInfo = licenceFile.read();

        final String username = currentInfo.getUsername();
        if (savedUsername.isNull().get())
        {
            savedUsername.set(username);
        }
        usernameProperty.set(username);

        final String licenceKey = currentInfo.getLicenceKey();
        if (savedLicenceKey.isNull().get())
        {
            savedLicenceKey.set(licenceKey);
        }
        licenceKeyProperty.set(licenceKey);
    }

    @Override
    protected boolean shouldShowRestartMessage()
    {
        return false;
    }

    @Override
    protected String getIntroMessage()
    {
        return introMessage;
    }

    @Override
    public Node getGlyph()
    {
        return IconFonts.iconOf(Icon.USER_LOCK);
    }

    @Override
    protected Node createUIContent()
    {
        final Node usernameNode =
            createLabelledField("licencedialog.username", Icon.USER,
                UiStrings.translate("licencedialog.username"), usernameProperty);

        final Node licenceNode =
            createLabelledField("licencedialog.licence", Icon.KEY, "XXXXXXXXXX-XXXXXXXXXX-XXXXXXXXXX",
                licenceKeyProperty);

        final Node mainPane = new VBox(10, infoPane, usernameNode, licenceNode);

        // One listener serves both fields, so editing either one re-evaluates the licence.
        final ChangeListener<String> propertyListener =
            (final ObservableValue<? extends String> observable, final String oldValue, final String newValue) ->
                updateInfoBox();
        usernameProperty.addListener(propertyListener);
        licenceKeyProperty.addListener(propertyListener);

        // Called once up front so the info box shows the stored licence's state before any edit.
        updateInfoBox();

        return mainPane;
    }

    @Override
    protected boolean saveChanges()
    {
        boolean writeSuccess = true;

        // Writes whatever is typed; the validator's status is not consulted here, so a key shown
        // as invalid is still written.
        final LicenceInfo licenceInfo = currentLicenceInfo();

        final LicenceWriteResult result = licenceFile.write(licenceInfo);

        if (!result.success())
        {
            // The log message relies on the result's string form to describe the failure.
            LOG.warn("Failed to update licence file " + result);
            writeSuccess = false;

            AlertDialogs.showAndWait(
                FxThreads.findOwnerWindow(infoPane),
                UiStrings.translate("licencedialog.canotwritefile.title"),
                UiStrings.translate("licencedialog.canotwritefile.description",
                    menuStrategy.getCannotSaveLink(), result.getErrorMsg()));
        }
        return writeSuccess;
    }

    @Override
    protected BooleanExpression restartRequired()
    {
        // True when either field differs from the value read by the first page built.
        return usernameProperty.isNotEqualTo(savedUsername)
            .or(licenceKeyProperty.isNotEqualTo(savedLicenceKey));
    }

    @Override
    public Optional<String> getUserGuideLink()
    {
        return Optional.of(menuStrategy.getLicenceInvalidLink());
    }

    @Override
    public String getLocalizedName()
    {
        return UiStrings.translate("menu.license.title");
    }

    @Override
    public String getDevName()
    {
        return UiStrings.translateEnglish("menu.license.title");
    }

    private static Node createLabelledField(final String labelKey, final Icon glyph,
                                            final String promptText,
                                            final StringProperty property)
    {
        final Label label = new Label(UiStrings.translate(labelKey));
        label.setGraphic(IconFonts.iconOf(glyph));

        final TextField textField = new TextField();
        // The id comes from the translated label, so it differs between UI languages.
        textField.setId(JavaFxIds.fromUserFacingString(UiStrings.translate(labelKey)));
        textField.setText(property.get());
        textField.setPromptText(promptText);
        // The text is set before binding, so the field starts on the stored value; after binding,
        // the property follows the field and cannot be set directly.
        property.bind(textField.textProperty());

        return new VBox(5, label, textField);
    }

    private void updateInfoBox()
    {
        final Licence licenceStatus = validator.getLicenceStatus(currentLicenceInfo());
        final Node infoBox;

        // The empty-fields check comes before the status check, so two blank fields show the
        // purchase prompt rather than an invalid-key error.
        if (usernameProperty.get().isBlank() && licenceKeyProperty.get().isBlank())
        {
            infoBox = InfoBox.getNode(
                InfoBox.NoteType.INFO,
                UiStrings.translate("configuration.system.licence.info", menuStrategy.getBuyLink()));

        }
        else if (licenceStatus.getStatus() == LicenceStatus.INVALID)
        {
            infoBox = InfoBox.getNode(
                InfoBox.NoteType.ERROR,
                UiStrings.translate("licencedialog.keyinvalid", menuStrategy.getLicenceInvalidLink()));
        }
        else
        {
            // The expiry date is formatted once and used by both the valid and the expired
            // messages.
            final String expiryDate = LocalDateUtils.toSimpleFormattedLocalisedDate(licenceStatus.getExpireTimestamp());
            if (licenceStatus.isValidAndActive())
            {
                String displayedMessage =
                    UiStrings.translate("licencedialog.keyvalid", expiryDate);

                // Appends the restart notice when the typed values differ from the saved ones, for
                // example after entering a new valid key.
                if (restartRequired().get())
                {
                    displayedMessage += "\n" + UiStrings.translate("configuration.restart_required");
                }
                infoBox = InfoBox.getNode(
                    InfoBox.NoteType.SUCCESS,
                    displayedMessage);
            }
            else
            {
                infoBox = InfoBox.getNode(
                    InfoBox.NoteType.WARNING,
                    UiStrings.translate("licencedialog.expired", expiryDate));
            }
        }

        infoPane.setCenter(infoBox);
    }

    private LicenceInfo currentLicenceInfo()
    {
        // A fresh snapshot of the typed values, used both for validation and for writing.
        return new LicenceInfo(usernameProperty.get(), licenceKeyProperty.get());
    }
}
