/*
 * Builds the Majestic account pane. Edits to the key field go straight into the shared
 * MajesticKeys. Connecting sends the typed key, and an OK response copies the three unit totals
 * into the shared MetricCounts and shows them as info text. Any panel listening to that object
 * sees the same totals.
 */
package uk.co.mivotor.seospider.ui.crawl_config.majestic;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.textfield.CustomTextField;

import uk.co.mivotor.seospider.api.majestic.MajesticKeys;
import uk.co.mivotor.seospider.api.majestic.MetricCounts;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class MajesticAccountPanel extends AbstractApiAccountPane {

	private static final Logger LOGGER = LogManager.getLogger(MajesticAccountPanel.class);

	private final MajesticKeys account;
	private final MetricCounts usage;
	private final ClearableTextField apiKeyField;

	public MajesticAccountPanel(MajesticKeys connection, MetricCounts usage) {
		super(Messages.translate("configuration.majestic.account.note", "https://majestic.com/apps/APP_ID"), connection);

		account = connection;
		this.usage = usage;
		apiKeyField = new ClearableTextField();
		apiKeyField.setFieldId("api_key_text_field");

		CustomTextField textField = apiKeyField.getField();
		textField.setText(account.getAuthKey());
		HBox.setHgrow(textField, Priority.ALWAYS);

		// Every edit stores the key at once, without needing a connect; a blank or whitespace-only
		// key also unticks auto-connect.
		textField.textProperty().addListener((_, _, apiKey) -> {
			account.setAuthKey(apiKey);
			if (apiKey.isBlank()) {
				autoConnectCheckBox.setSelected(false);
			}
		});

		// The button is disabled only while the field is fully empty, so a whitespace-only key
		// still enables it.
		connectButton.disableProperty().bind(apiKeyField.getField().textProperty().isEmpty());

		// If apiKey is currently blank, autoConnect would be turned off. So make checkbox disabled.
		autoConnectCheckBox.disableProperty().bind(apiKeyField.getField().textProperty().isEmpty());

		// A pane opened while already connected shows the totals last stored in the shared
		// MetricCounts, and does not connect again.
		if (isConnected()) {
			toggleConnection();
		}
	}

	@Override
	protected final Node buildContent() {
		GridPane grid = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
		HBox.setHgrow(grid, Priority.ALWAYS);

		grid.add(new Label(Messages.translate("api.account.accesstoken")), 0, 0);
		grid.add(apiKeyField.getField(), 1, 0);

		addToGrid(grid, 1, account);

		return grid;
	}

	@Override
	protected final void onConnecting() {
		// The response is handled inside Platform.runLater, so the labels and MetricCounts
		// properties change on the JavaFX thread.
		account.connect(apiKeyField.getField().getText(), response -> Platform.runLater(() -> {
			String errorMessage = null;

			LOGGER.info("Majestics connect response: {}", response);
			// The totals are stored before toggleConnection reads them back. errorMessage stays
			// null on success, so showConnectError and updateState are called in both cases.
			if (response.isOk()) {
				usage.setReferringDomains(response.getTotalIndexItemInfoResUnits());
				usage.setBacklinks(response.getTotalAnalysisResUnits());
				usage.setCitations(response.getTotalRetrievalResUnits());

				toggleConnection();
			} else {
				errorMessage = response.describeError();
			}

			showConnectError(errorMessage);
			updateState();
		}));
	}

	@Override
	protected final void onDisconnected() {
		account.disconnect();
	}

	/**
	 * Formats the stored totals in the order referring domains, backlinks, citations; it only sets
	 * text and leaves the connection state unchanged.
	 */
	private void toggleConnection() {
		setInfoText(Messages.translate(
				"configuration.majestic.account.counts",
				NumberFormat.USER.format(usage.getReferringDomains()),
				NumberFormat.USER.format(usage.getBacklinks()),
				NumberFormat.USER.format(usage.getCitations())
		));
	}
}
