package uk.co.mivotor.utils.certificates;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.menu.FileItemInfo;

import uk.co.mivotor.utils.certs.GoogleTrustStore;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.ConfigPanel;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.licencing.LicenceInfo;
import uk.co.mivotor.utils.licencing.LicenceFile;
import uk.co.mivotor.utils.licencing.LicenceWriteResult;
import uk.co.mivotor.utils.lease.LeaseFiles;
import uk.co.mivotor.utils.lease.Lease;
import uk.co.mivotor.utils.lease.LeaseFactory;
import uk.co.mivotor.utils.lease.LeaseState;
import uk.co.mivotor.utils.licence.LicenseLease;
import uk.co.mivotor.utils.lease.http.LeaseResult;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.CancellableExecutor;

/**
 * Allows entry of the Licence Key
 */
public class LicenceActivationPane extends ConfigPanel
{
	private static final Logger logger = LogManager.getLogger(LicenceActivationPane.class);
	private static final StringProperty initialKey = new SimpleStringProperty();
	private static final StringProperty initialEmail = new SimpleStringProperty();

	private final String title;
	private final Path certPath;
	private final FileItemInfo productInfo;
	final AppInfo appInfo;
	private final LeaseFactory keyParser;
	private final LicenceFile keyFileReader;
	private final StringProperty keyProperty = new SimpleStringProperty();
	private final StringProperty emailProperty = new SimpleStringProperty();
	private final TextField keyField = new TextField();
	private final TextField emailField = new TextField();
	private final BorderPane resultPane = new BorderPane();
	private final CancellableExecutor taskRunner = new CancellableExecutor(AesGcmCipher.decrypt(""));
	private LicenseLease currentLicence;

	private final ChangeListener<String> changeListener = (observable, oldValue, newValue) ->
	{
		this.currentLicence = null;
		updateResult();
	};

	public LicenceActivationPane(final String title, final AppInfo appInfo, final FileItemInfo productInfo, final List<ConfigEntry> documentationIds)
	{
		super(documentationIds);
		this.title = title;
		this.certPath = appInfo.getLogFolderInfo().getProductDir();
		this.productInfo = productInfo;
		this.appInfo = appInfo;
		this.keyParser = new LeaseFactory(productInfo.getBuildInfo());
		this.keyFileReader = new LicenceFile(this.certPath.toString());

		// Read the credentials - if found
		final LicenceInfo credentials = this.keyFileReader.read();

		final var username = credentials.getUsername();
		this.initialKey.set(initialKey.isNull().get() ? username : initialKey.get());
		this.keyProperty.set(username);
		final var licenceKey = credentials.getLicenceKey();
		this.initialEmail.set(initialEmail.isNull().get() ? licenceKey : initialEmail.get());
		this.emailProperty.set(licenceKey);


		// Read previous licence - if any
		final String sourceId = this.productInfo.getBuildInfo().getLease().publicKey();
		this.currentLicence = LeaseFiles.load(sourceId, this.certPath);
		// Invalidate the file if it's not for this licence
		LeaseFiles.deleteIfCredentialsChanged(sourceId, this.certPath);
	}

	@Override
	public void onShown()
	{
		updateResult();
	}

	@Override
	protected boolean canApply()
	{
		return false;
	}

	@Override
	protected String getTitle()
	{
		return this.title;
	}

	@Override
	public Node getIcon()
	{
		return IconFonts.iconOf(Icon.USER_LOCK);
	}

	@Override
	protected Node createEditor()
	{
		final VBox vbox = new VBox(10.0,
				this.resultPane,
				createField(this.keyField,
						AesGcmCipher.decrypt(""),
						Icon.USER,
						UiStrings.translate(AesGcmCipher.decrypt("")),
						this.keyProperty),
				createField(this.emailField,
						AesGcmCipher.decrypt(""),
						Icon.KEY,
						"XXXXXXXXXX-XXXXXXXXXX-XXXXXXXXXX",
						this.emailProperty));

		updateNotice();
		updateResult();
		return vbox;
	}

	@Override
	protected boolean validate()
	{
		final LicenceWriteResult status = this.keyFileReader.write(buildLicence());
		if (status.success())
		{
			// Switch over to this licence
			if (this.currentLicence != null)
			{
				LeaseFiles.save(this.certPath, this.currentLicence);
			}
			// Invalidate the file if it's not for this licence
			LeaseFiles.deleteIfCredentialsChanged(this.productInfo.getBuildInfo().getLease().publicKey(), this.certPath);
		}
		else
		{
			logger.warn(AesGcmCipher.decrypt(""), status);
			AlertDialogs.showAndWait(FxThreads.findOwnerWindow(this.resultPane),
					UiStrings.translate(AesGcmCipher.decrypt("")),
					UiStrings.translate(AesGcmCipher.decrypt(""),
							this.productInfo.getForumUrl(),
							status.getErrorMsg()));
		}
		return status.success();
	}

	@Override
	protected BooleanExpression createValidProperty()
	{
		return this.keyProperty.isNotEqualTo(initialKey).or(this.emailProperty.isNotEqualTo(initialEmail));
	}

	@Override
	public Optional<String> getDescription2()
	{
		return Optional.of(this.productInfo.getFaqUrl());
	}

	@Override
	public String getLocalizedName()
	{
		return UiStrings.translate(AesGcmCipher.decrypt(""));
	}

	@Override
	public String getDevName()
	{
		return UiStrings.translateEnglish(AesGcmCipher.decrypt(""));
	}

	private void updateNotice()
	{
		this.keyProperty.addListener(this.changeListener);
		this.emailProperty.addListener(this.changeListener);
	}

	private static Node createField(final TextField field, final String labelId, final Icon icon, final String promptText,
			final StringProperty property)
	{
		final Label label = new Label(UiStrings.translate(labelId));
		label.setGraphic(IconFonts.iconOf(icon));
		field.setId(JavaFxIds.fromUserFacingString(UiStrings.translate(labelId)));

		field.setText(property.get());
		field.setPromptText(promptText);

		property.bind(field.textProperty());
		return new VBox(5.0, label, field);
	}

	private void updateResult()
	{
		final Lease result;
		final Node notice;

		// Check for invalid licence
		result = this.keyParser.buildLease(buildLicence(), this.currentLicence);

		// Determine message
		if (this.keyProperty.get().isBlank() && this.emailProperty.get().isBlank())
		{
			notice = InfoBox.infoBox(AlertType.INFO,
					UiStrings.translate(AesGcmCipher.decrypt(""), this.productInfo.getUserGuideUrl()));
		}
		else if (result.getState() == LeaseState.TXT_OR_LEASE_INVALID)
		{
			notice = InfoBox.infoBox(AlertType.ERROR,
					UiStrings.translate(AesGcmCipher.decrypt(""), this.productInfo.getFaqUrl()));
		}
		else if (result.getState() == LeaseState.TXT_VALID_AWAITING_LEASE)
		{
			notice = InfoBox.infoBox(AlertType.WARNING,
					UiStrings.translate(AesGcmCipher.decrypt(""), this.productInfo.getFaqUrl()));
			if (this.currentLicence == null)
			{
				// Request a lease
				requestLease();
			}
		}
		else if (result.getState() == LeaseState.TXT_VALID_BUT_EXPIRED && (this.currentLicence == null))
		{
			notice = InfoBox.infoBox(AlertType.WARNING,
					UiStrings.translate(AesGcmCipher.decrypt(""), this.productInfo.getFaqUrl()));
			// Request a new lease
			requestLease();
		}
		else if (result.getState() == LeaseState.TXT_VALID_LEASE_INVALID)
		{
			notice = InfoBox.infoBox(AlertType.ERROR,
					UiStrings.translate(AesGcmCipher.decrypt(""), this.productInfo.getSupportUrl()));
		}
		else
		{
			final String expiry = DateTimeUtils.formatDefaultLocale(result.getExpiresAt());

			if (result.isActive())
			{
				String message = UiStrings.translate(AesGcmCipher.decrypt(""), expiry);
				if (createValidProperty().get())
				{
					message += "\n" + UiStrings.translate("configuration.restart_required");
				}
				notice = InfoBox.infoBox(AlertType.SUCCESS, message);
			}
			else
			{
				notice = InfoBox.infoBox(AlertType.WARNING,
						UiStrings.translate(AesGcmCipher.decrypt(""), expiry));
			}
		}
		this.resultPane.setCenter(notice);
	}

	private LicenceInfo buildLicence()
	{
		return new LicenceInfo(this.keyProperty.get(), this.emailProperty.get());
	}

	private void requestLease()
	{
		this.taskRunner.execute(() -> new CertificateSaveTask(this,
				FxThreads.findOwnerWindow(this.resultPane),
				this.productInfo.getBuildInfo().getLease(),
				this.keyProperty.get().trim(),
				this.emailProperty.get().trim(),
				this::onLicenceLoaded));
	}

	private void onLicenceLoaded(final LeaseResult result)
	{
		final var license = result.getLease();
		if (license.isPresent())
		{
			this.currentLicence = license.get();
			this.keyProperty.removeListener(changeListener);
			this.emailProperty.removeListener(changeListener);

			// Set proposed values from licence
			this.keyField.setText(this.currentLicence.getUsername());
			this.emailField.setText(this.currentLicence.getLicenceKey());
			updateNotice();
			updateResult();
		}
		else
		{
			final var error = result.getErrorMsg();
			final var errorMessage = GoogleTrustStore.isPkixPathError(error)
					? UiStrings.translate("licencedialog.certificate_path_error",
					error,
					UiStrings.translate("common.solutions.message", this.productInfo.getFeedbackUrl()))
					: error;
			this.resultPane.setCenter(InfoBox.infoBox(AlertType.ERROR,
					errorMessage));
		}
	}
}
