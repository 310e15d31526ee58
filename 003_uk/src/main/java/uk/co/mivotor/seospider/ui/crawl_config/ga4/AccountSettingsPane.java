/*
 * Builds the GA4 account panel: three chained selectors (account, property, data stream) and two
 * labels showing the chosen property's remaining daily and hourly quota. The chosen values live in
 * configProperty, which is replaced with a new config built from the current one on each
 * selection, so observers of configProperty() see every change. refresh() fills the accounts from
 * the connection and picks the saved or first account. That choice cascades into loadProperties,
 * loadDataStreams and updateUsage. The selection listeners are switched off for that cascade and
 * switched back on in the data stream load callback.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.tools.Borders;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.GA4Connection;
import uk.co.mivotor.seospider.api.ga4.GA4AccountFinder;
import uk.co.mivotor.seospider.api.ga4.GA4Utils;
import uk.co.mivotor.seospider.api.ga4.Ga4AccountConfigBuilder;
import uk.co.mivotor.seospider.api.ga4.admin.AccountSummary;
import uk.co.mivotor.seospider.api.ga4.admin.DataStream;
import uk.co.mivotor.seospider.api.ga4.admin.PropertySummary;
import uk.co.mivotor.seospider.api.ga4.f.PropertyQuotaRecord;
import uk.co.mivotor.seospider.api.ga4.service.GA4AccountService;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountView;
import uk.co.mivotor.utils.google.auth.UserNameHolder;
import uk.co.mivotor.utils.bg.controls.SearchableListSelector;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

public final class AccountSettingsPane implements AccountView<UserNameHolder>
{
	private static final Logger logger = LogManager.getLogger(AccountSettingsPane.class);
	private final GA4Connection connection;
	private final GA4AccountService metadataLookup;
	/**
	 * Config being edited; it starts as the connection's saved config, and the finders read it to
	 * reselect the saved choices after each reload.
	 */
	private final ObjectProperty<GA4AccountConfig> configProperty;
	private SearchableListSelector<AccountSummary> accountBox;
	private SearchableListSelector<PropertySummary> propertyBox;
	/**
	 * Loads streams per property on demand, using requestDataStreams as its loader; load(property,
	 * callback) runs the callback once the items are in.
	 */
	private LazySearchableSelector<DataStream, PropertySummary> dataStreamBox;
	private final Label dailyUsageLabel;
	private final Label hourlyUsageLabel;
	private final VBox root;

	public AccountSettingsPane(GA4Connection connection, GA4AccountService metadataLookup)
	{
		this.dailyUsageLabel = new Label();
		this.hourlyUsageLabel = new Label();
		this.connection = connection;
		this.metadataLookup = metadataLookup;
		configProperty = new SimpleObjectProperty<>(connection.getAccountConfig());

		root = new VBox(10);
		{
			final GridPane pane = new GridPane();
			pane.setVgap(10);
			pane.setHgap(10);
			// Gives a 25/75 percent column split for label and selector; the usage pane below uses
			// 35/65.
			addColumnConstraints(pane, 25);

			this.accountBox = new SearchableListSelector<>(AccountSummary::displayName);
			this.propertyBox = new SearchableListSelector<>(PropertySummary::displayName);
			this.dataStreamBox = new LazySearchableSelector<>(new SearchableListSelector<>(DataStream::displayName), this::requestDataStreams);
			accountBox.setSelectionListener((val, oldVal, newAccount) -> {
				// An index of -1 means nothing is selected, as after the items are cleared; the
				// config is then left untouched.
				if(accountBox.getSelectedIndex() != -1)
				{
					logger.info(() -> "Setting account to " + newAccount.displayName());
					// Only the account fields change here. The property list is then rebuilt for
					// the new account, which in turn reloads the data streams and the quota
					// labels.
					setConfigProperty(new Ga4AccountConfigBuilder(currentConfig())
						.withAccount(newAccount.account(), newAccount.displayName())
						.build());
					loadProperties(newAccount);
				}
			});
			propertyBox.setSelectionListener((val, oldVal, newProperty) -> {
				if(propertyBox.getSelectedIndex() != -1)
				{
					logger.info(() -> "Setting property to " + newProperty.displayName());
					setConfigProperty(new Ga4AccountConfigBuilder(currentConfig())
						.withProperty(newProperty.property(), newProperty.displayName())
						.build());
					// A new property makes the loaded stream list stale, so the streams are
					// reloaded and the quota labels switch to this property.
					loadDataStreams(newProperty);
					updateUsage(newProperty);
				}
			});
			dataStreamBox.addChangeListener((val, oldVal, newDataStream) ->
			{
				if(dataStreamBox.getSelectedIndex() != -1)
				{
					logger.info(() -> "Setting dataStream to " + newDataStream.displayName());
					// Stores the stream's name, display name and URL in the config.
					saveDataStream(newDataStream);
				}
			});

			pane.addRow(0, new Label(Messages.translate("configuration.apis.user_account.account")), accountBox.getNode());
			pane.addRow(1, new Label(Messages.translate("configuration.apis.user_account.property")), propertyBox.getNode());
			pane.addRow(2, new Label("Data Stream"), dataStreamBox.getNode());
			pane.getChildren().forEach(n -> GridPane.setHgrow(n, Priority.ALWAYS));
			root.getChildren().add(Borders.wrap(pane)
				.lineBorder()
				.innerPadding(10, 5, 10, 5)
				.outerPadding(10, 0, 0, 0)
				.title(Messages.translate("configuration.apis.ga4.user_account.select_data_stream"))
				.buildAll());
		}

		{
			final VBox vBox = new VBox(15);
			vBox.getChildren().add(TextFlows.newTextFlow(Messages.translate("configuration.apis.ga4.user_account.usage.intro",
				"https://developers.google.com/analytics/devguides/reporting/data/v1/quotas#analytics_property_quotas")));

			final GridPane pane = new GridPane();
			pane.setVgap(10);
			pane.setHgap(10);
			addColumnConstraints(pane, 35);

			pane.addRow(0, new Label(Messages.translate("configuration.apis.ga4.user_account.usage.daily")), dailyUsageLabel);
			pane.addRow(1, new Label(Messages.translate("configuration.apis.ga4.user_account.usage.hourly")), hourlyUsageLabel);
			pane.getChildren().forEach(n -> GridPane.setHgrow(n, Priority.ALWAYS));
			vBox.getChildren().add(pane);

			root.getChildren().add(Borders.wrap(vBox)
				.lineBorder()
				.innerPadding(10, 5, 10, 5)
				.outerPadding(10, 0, 0, 0)
				.title(Messages.translate("configuration.apis.ga4.user_account.usage"))
				.buildAll());
		}

		{
			propertyBox.setButtonId("ga4_account_view_property_selector");
			propertyBox.setListId("ga4_account_view_property_list_id");
		}
	}

	@Override
	public Node createNode()
	{
		// Each call reloads accounts from the connection before returning the same root node.
		refresh();
		return root;
	}

	private GA4AccountConfig currentConfig()
	{
		return configProperty.get();
	}

	public ReadOnlyObjectProperty<GA4AccountConfig> configProperty()
	{
		return configProperty;
	}

	private static void addColumnConstraints(final GridPane pane, final double widthPercentage)
	{
		final ColumnConstraints cc = new ColumnConstraints();
		cc.setPercentWidth(widthPercentage);
		final ColumnConstraints cc2 = new ColumnConstraints();
		cc2.setPercentWidth(100 - widthPercentage);
		pane.getColumnConstraints().addAll(cc, cc2);
	}

	/**
	 * Returns the property's web data streams, or an empty list if the lookup throws. On failure
	 * it logs and posts an error alert through Platform.runLater, so the dialog is created on the
	 * FX application thread whichever thread runs this.
	 */
	private List<DataStream> requestDataStreams(final PropertySummary selectedProperty)
	{
		List<DataStream> dataStreams = Collections.emptyList();
		try
		{
			dataStreams = connection.getAccountInfo().getWebDataStreams(selectedProperty.property());
		}
		catch(Exception e)
		{
			logger.error(() -> "requestDataStreams failed: " + e, e);
			Platform.runLater(() -> AlertDialogs
				.builder(FxThreads.findOwnerWindow(accountBox.getNode()), Messages.translate("api.error"), Messages.translate("configuration.apis.ga4.error.data_streams"))
				.show());
		}
		return dataStreams;
	}

	private void refresh()
	{
		// Calls setSelectionListenerEnabled(false) on both selectors before the programmatic
		// selections made by loadAccounts and loadProperties. The callback in loadDataStreams
		// passes true once streams are loaded. If there are no accounts, or the chosen account has
		// no properties, that callback is never reached.
		setControlsEnabled(false);
		loadAccounts();
	}

	private void setControlsEnabled(boolean value)
	{
		accountBox.setSelectionListenerEnabled(value);
		propertyBox.setSelectionListenerEnabled(value);
		dataStreamBox.setDisabled(value);
	}

	private void loadAccounts()
	{
		// Cleared first so that an empty result from the connection leaves no stale accounts
		// listed.
		accountBox.setItems(Collections.emptyList());
		final List<AccountSummary> accounts = connection.getAccountSummaries();
		if(!accounts.isEmpty())
		{
			accountBox.setItems(accounts);

			// select saved
			GA4AccountFinder.findAccount(accounts, currentConfig().getAccountName(), currentConfig().getAccountDisplayName())
				.ifPresentOrElse(accountBox::select, accountBox::selectFirst);

			// select or selectFirst has just set the index, so it points into accounts.
			loadProperties(accounts.get(accountBox.getSelectedIndex()));
		}
	}

	private void loadProperties(final AccountSummary account)
	{
		// Cleared first, so an account without properties shows an empty list and leaves the
		// stream list and usage labels as they were.
		propertyBox.setItems(Collections.emptyList());
		final List<PropertySummary> properties = account.propertySummaries();
		if(!properties.isEmpty())
		{
			propertyBox.setItems(properties);

			// select saved
			GA4AccountFinder.findProperty(properties, currentConfig().getPropertyName(), currentConfig().getPropertyDisplayName())
				.ifPresentOrElse(propertyBox::select, propertyBox::selectFirst);

			// The index was set by select or selectFirst just above, so it is valid for
			// properties.
			final PropertySummary selectedProperty = properties.get(propertyBox.getSelectedIndex());

			loadDataStreams(selectedProperty);
			updateUsage(selectedProperty);
		}
	}

	private void loadDataStreams(final PropertySummary selectedProperty)
	{
		dataStreamBox.load(selectedProperty, () -> {
			// The config may hold no saved stream, in which case nulls go to the finder. If no
			// stream matches, the selection is cleared rather than falling back to the first, so
			// the config keeps its earlier stream fields.
			GA4AccountFinder.findDataStream(dataStreamBox.getItems(), currentConfig().getDataStreamName().orElse(null), currentConfig().getDataStreamDisplayName().orElse(null))
				 .ifPresentOrElse(dataStreamBox::select, dataStreamBox::clearSelection);
			final DataStream selectedDataStream = dataStreamBox.getSelectedItem();
			if (selectedDataStream != null) saveDataStream(selectedDataStream);
			// Reached only after the streams have loaded, which ends the listener-off period that
			// refresh started.
			setControlsEnabled(true);
		 }
		);
	}

	private void updateUsage(final PropertySummary selectedProperty)
	{
		final String propertyName = selectedProperty.property();
		final PropertyQuotaRecord metadata = metadataLookup.get(propertyName);
		final String notLoaded = Messages.translate("configuration.apis.ga4.user_account.usage.unknown");
		// Reset to the unknown text first, so a property with no quota record doesn't keep showing
		// the previous property's numbers.
		dailyUsageLabel.setText(notLoaded);
		hourlyUsageLabel.setText(notLoaded);
		if(metadata != null)
		{
			dailyUsageLabel.setText(String.valueOf(metadata.getDailyRemaining()));
			hourlyUsageLabel.setText(String.valueOf(metadata.getHourlyRemaining()));
		}
	}

	private void saveDataStream(final DataStream dataStream)
	{
		// The URL is looked up among the streams loaded in dataStreamBox, so the result depends on
		// those items belonging to the current property.
		final String websiteUrl = GA4Utils.getStreamUri(dataStreamBox.getItems(), dataStream);
		setConfigProperty(new Ga4AccountConfigBuilder(currentConfig())
			.withDataStream(dataStream.name(), dataStream.displayName(), websiteUrl)
			.build());
	}

	private void setConfigProperty(final GA4AccountConfig config)
	{
		configProperty.set(config);
	}

// AccountView

	@Override
	public void setValue(final UserNameHolder account)
	{
		// Throws ClassCastException for any UserNameHolder that is not a GA4AccountConfig. The
		// incoming config is copied but keeps the user name already held here, and refresh then
		// reselects account, property and stream from the copy.
		final GA4AccountConfig sourceConfig = (GA4AccountConfig) account;
		GA4AccountConfig targetConfig = new GA4AccountConfig(sourceConfig);
		targetConfig.setUserName(configProperty.get().getUserName());
		configProperty.set(targetConfig);
		refresh();
	}

	@Override
	public UserNameHolder getValue()
	{
		// Returns the live config object, not a copy.
		return currentConfig();
	}
}
