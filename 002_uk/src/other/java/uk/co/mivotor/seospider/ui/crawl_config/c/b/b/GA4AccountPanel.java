/*
 * Lets the user pick a GA4 account, then a property, then a data stream, and keeps the chosen ids
 * in an observable GA4AccountConfig. Each selection writes a new config built from the current
 * one, then loads the level below it. Accounts come from the connection, properties come from the
 * chosen account, and data streams are fetched lazily for each property. Daily and hourly usage
 * figures for the property are looked up in the usage source. Both createNode and the config
 * setter call reload, which enables the selectors again and matches the saved ids against the
 * freshly loaded lists.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.b;

import uk.co.mivotor.seospider.ui.crawl_config.ga4.LazySearchableSelector;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.tools.Borders;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.utils.bg.controls.SearchableListSelector;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.r.a.id995128248;

public final class GA4AccountPanel implements uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountView {
    private static final Logger LOGGER = LogManager.getLogger(GA4AccountPanel.class);

    private final SearchableListSelector<uk.co.mivotor.seospider.api.ga4.admin.AccountSummary> accountSelector;
    private final SearchableListSelector<uk.co.mivotor.seospider.api.ga4.b.a.id247932021> propertySelector;
    private final LazySearchableSelector<uk.co.mivotor.seospider.api.ga4.admin.DataStream, uk.co.mivotor.seospider.api.ga4.b.a.id247932021> dataStreamSelector;
    /**
     * These labels show the selected property's daily and hourly usage. They are rewritten by
     * updateUsage each time a property is loaded or selected.
     */
    private final Label dailyLabel = new Label();
    private final Label hourlyLabel = new Label();

    /**
     * Holds the single current config. Every change in this class replaces the whole value through
     * setConfig, which lets listeners on configProperty observe each update.
     */
    private final ObjectProperty<GA4AccountConfig> configProperty;

    private final uk.co.mivotor.seospider.api.ga4.GA4Connection api;
    private final uk.co.mivotor.seospider.api.ga4.f.id142006137 usage;

    private final VBox rootBox;

    public GA4AccountPanel(uk.co.mivotor.seospider.api.ga4.GA4Connection api,
            uk.co.mivotor.seospider.api.ga4.f.id142006137 usage) {
        this.api = api;
        this.usage = usage;

        // Starts from the connection's id185793919() value, so saved ids can be selected again on
        // the first reload.
        this.configProperty = new SimpleObjectProperty(api.id185793919());

        VBox rootBoxs = new VBox(10);

        final ObservableList<Node> children = rootBoxs.getChildren();

        final GridPane dataStreamGridPane = new GridPane();
        dataStreamGridPane.setVgap(10);
        dataStreamGridPane.setHgap(10);
        // A value of 25 splits the grid into a 25% label column and a 75% selector column.
        configureColumns(dataStreamGridPane, 25.0d);

        this.accountSelector = new SearchableListSelector<>(uk.co.mivotor.seospider.api.ga4.admin.AccountSummary::id185793919);
        this.propertySelector = new SearchableListSelector<uk.co.mivotor.seospider.api.ga4.b.a.id247932021>(
                uk.co.mivotor.seospider.api.ga4.b.a.id247932021::id142006137);
        // Data streams are not read from the property object. They are fetched through
        // fetchDataStreams when load is called for a property.
        this.dataStreamSelector = new LazySearchableSelector<>(
                new SearchableListSelector<>(uk.co.mivotor.seospider.api.ga4.admin.DataStream::id185793919),
                this::fetchDataStreams
        );

        // A change is ignored while id406866189() returns -1. In that case nothing is written to
        // the config and no properties are reloaded.
        accountSelector.id1986286646((observable, old, value) -> {
            if (accountSelector.id406866189() != -1) {
                LOGGER.info(() -> "Setting account to " + value.id185793919());
                // Store the newly selected account in the config
                setConfig(new uk.co.mivotor.seospider.api.ga4.id185793919(config())
                        .id1986286646(value.id142006137(), value.id185793919())
                        .id1986286646());
                // The config is updated before the properties load, so property matching in
                // loadProperties runs against a config that already holds the new account.
                loadProperties(value);
            }
        });

        propertySelector.id1986286646((observable, old, value) -> {
            if (propertySelector.id406866189() != -1) {
                LOGGER.info(() -> "Setting property to " + value.id142006137());
                setConfig(new uk.co.mivotor.seospider.api.ga4.id185793919(config())
                        .id142006137(value.id1986286646(), value.id142006137())
                        .id1986286646());
                // Data streams and usage are refreshed together, so the usage labels always
                // describe the same property as the stream list.
                loadDataStreams(value);
                updateUsage(value);
            }
        });

        dataStreamSelector.addListener((observable, old, value) -> {
            if (dataStreamSelector.selectedIndex() != -1) {
                LOGGER.info(() -> "Setting dataStream to " + value.id185793919());
                // Only the data stream ids change here. The account and property already written
                // to the config stay as they are.
                updateDataStream(value);
            }
        });

        dataStreamGridPane.addRow(0, new Label(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.user_account.account")),
                accountSelector.id1986286646());
        dataStreamGridPane.addRow(1, new Label(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.user_account.property")),
                propertySelector.id1986286646());
        dataStreamGridPane.addRow(2, new Label("Data Stream"), dataStreamSelector.node());
        // Each child in the grid is set to grow horizontally, so the selectors stretch across the
        // 75% column.
        dataStreamGridPane.getChildren()
                .forEach(node -> GridPane.setHgrow(node, Priority.ALWAYS));

        children.add(Borders.wrap(dataStreamGridPane)
                .lineBorder()
                .innerPadding(10, 5, 10, 5)
                .outerPadding(10, 0, 0, 0)
                .title(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.ga4.user_account.select_data_stream"))
                .buildAll());

        final ObservableList<Node> rootChildren = rootBoxs.getChildren();

        final Pane usageBox = new VBox(15);
        usageBox.getChildren()
                .add(TextFlows
                        .newTextFlow(uk.co.mivotor.seospider.i18n.Messages
                                .translate("configuration.apis.ga4.user_account.usage.intro",
                                        "https://developers.google.com/analytics/devguides/reporting/data/v1/quotas#analytics_property_quotas")));
        final GridPane propertyUsageGridPane = new GridPane();
        propertyUsageGridPane.setVgap(10);
        propertyUsageGridPane.setHgap(10);
        // A value of 35 gives a 35% label column and a 65% value column in the usage grid.
        configureColumns(propertyUsageGridPane, 35.0d);
        propertyUsageGridPane.addRow(0, new Label(
                        uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.ga4.user_account.usage.daily")),
                dailyLabel);
        propertyUsageGridPane.addRow(1, new Label(
                        uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.ga4.user_account.usage.hourly")),
                hourlyLabel);
        propertyUsageGridPane.getChildren()
                .forEach(c -> GridPane.setHgrow(c, Priority.ALWAYS));
        usageBox.getChildren()
                .add(propertyUsageGridPane);

        rootChildren.add(Borders.wrap(usageBox)
                .lineBorder()
                .innerPadding(10, 5, 10, 5)
                .outerPadding(10, 0, 0, 0)
                .title(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.ga4.user_account.usage"))
                .buildAll());
        this.rootBox = rootBoxs;

        // Set ids on the property selector
        propertySelector.id142006137("ga4_account_view_property_selector");
        // These ids let the property selector and its list be looked up by id, for example from
        // stylesheets or UI tests.
        propertySelector.id1986286646("ga4_account_view_property_list_id");
    }

    @Override
    public final Node createNode() {
        // Because reload runs here, every call returns the same rootBox, but with its lists
        // reloaded from the connection and the current config.
        reload();
        return rootBox;
    }

    private GA4AccountConfig config() {
        return configProperty().get();
    }

    public final ReadOnlyObjectProperty<GA4AccountConfig> configProperty() {
        return configProperty;
    }

    private static void configureColumns(GridPane gridPane, double percentage) {
        final ColumnConstraints c1 = new ColumnConstraints();
        c1.setPercentWidth(percentage);
        final ColumnConstraints c2 = new ColumnConstraints();
        // The two columns always add up to 100%. For example, 35 gives 35 and 65.
        c2.setPercentWidth(100 - percentage);
        gridPane.getColumnConstraints()
                .addAll(c1, c2);
    }

    /**
     * This method is the lazy selector's item loader. When the fetch throws, it logs the error,
     * returns an empty list, and posts the error dialog with Platform.runLater, so the dialog
     * opens on the JavaFX thread whichever thread ran the fetch.
     */
    private List<uk.co.mivotor.seospider.api.ga4.admin.DataStream> fetchDataStreams(
            uk.co.mivotor.seospider.api.ga4.b.a.id247932021 property) {
        List<uk.co.mivotor.seospider.api.ga4.admin.DataStream> dataStreams = Collections.emptyList();
        try {
            dataStreams = api.storeValue()
                    .id1986286646(property.id1986286646());
        } catch (Exception e) {
            LOGGER.error(() -> "requestDataStreams failed: " + e, e);
            Platform.runLater(() -> uk.co.mivotor.utils.ui.dialog.alert.AlertDialogs.id1986286646(
                            uk.co.mivotor.utils.bg.fx.FxThreads.id1986286646(accountSelector.id1986286646()),
                            uk.co.mivotor.seospider.i18n.Messages.translate("api.error"),
                            uk.co.mivotor.seospider.i18n.Messages.translate("configuration.apis.ga4.error.data_streams"))
                    .id185793919());
        }
        return dataStreams;
    }

    private void reload() {
        // The selectors are enabled before loading. After a data stream load finishes, its
        // callback calls setDisable(true).
        setDisable(false);
        loadAccounts();
    }

    private void setDisable(boolean value) {
        accountSelector.id1986286646(value);
        propertySelector.id1986286646(value);
        dataStreamSelector.setDisable(value);
    }

    private void loadAccounts() {
        // The list is emptied first, so when the connection returns no accounts the selector stays
        // empty and the property and stream levels are left untouched.
        accountSelector.id1986286646(Collections.emptyList());
        final List<uk.co.mivotor.seospider.api.ga4.admin.AccountSummary> accounts = api.id1491090013();
        if (!accounts.isEmpty()) {
            accountSelector.id1986286646(accounts);
            // The account matching the saved config values is selected when one is found.
            // Otherwise id185793919 is called on the selector instead.
            uk.co.mivotor.seospider.api.ga4.id406866189
                    .id1986286646(accounts, config().id142006137(), config().id185793919())
                    .ifPresentOrElse(accountSelector::id1986286646, accountSelector::id185793919);
            // Properties are loaded for whichever index the selector now reports, whether that is
            // the matched account or the fallback.
            loadProperties(accounts.get(accountSelector.id406866189()));
        }
    }

    /**
     * Follows the same pattern as loadAccounts, one level down. It clears the list, refills it
     * from the account, selects the saved property or falls back, and then loads the level below.
     */
    private void loadProperties(uk.co.mivotor.seospider.api.ga4.admin.AccountSummary account) {
        propertySelector.id1986286646(Collections.emptyList());
        final List<uk.co.mivotor.seospider.api.ga4.b.a.id247932021> properties = account.id406866189();
        if (!properties.isEmpty()) {
            propertySelector.id1986286646(properties);
            // The saved config values read by id406866189 and id are passed in, so the previously
            // chosen property is selected again when it still exists.
            uk.co.mivotor.seospider.api.ga4.id406866189
                    .id142006137(properties, config().id406866189(), config().id())
                    .ifPresentOrElse(propertySelector::id1986286646, propertySelector::id185793919);
            // Load the data streams and usage of the selected property
            final uk.co.mivotor.seospider.api.ga4.b.a.id247932021 property = properties.get(
                    propertySelector.id406866189());
            // Stream loading runs asynchronously through the lazy selector, while the usage update
            // just after it happens straight away.
            loadDataStreams(property);

            updateUsage(property);
        }
    }

    private void loadDataStreams(uk.co.mivotor.seospider.api.ga4.b.a.id247932021 property) {
        // This callback runs after the streams for the property have been fetched. The saved
        // stream is therefore matched only against the freshly loaded items.
        dataStreamSelector.load(property, () -> {
            // Select old existing id, if possible
            uk.co.mivotor.seospider.api.ga4.id406866189
                    .id185793919(dataStreamSelector.items(), config().id234677204()
                            .orElse(null), config().id1434253325()
                            .orElse(null))
                    .ifPresentOrElse(dataStreamSelector::select, dataStreamSelector::clearSelection);
            // Store the selected data stream in the config
            final uk.co.mivotor.seospider.api.ga4.admin.DataStream dataStream = dataStreamSelector.selectedItem();
            // When no stream is selected, for example because the list is empty, the config keeps
            // its previous stream ids.
            if (dataStream != null) {
                updateDataStream(dataStream);
            }
            setDisable(true);
        });
    }

    /**
     * Usage is looked up by the property's id1986286646() value. A property with no entry shows
     * the translated "unknown" text.
     */
    private void updateUsage(uk.co.mivotor.seospider.api.ga4.b.a.id247932021 property) {
        final String displayName = property.id1986286646();
        final uk.co.mivotor.seospider.api.ga4.f.id1986286646 usageMetric = usage.get(
                displayName);
        final String unknownUsage = uk.co.mivotor.seospider.i18n.Messages.translate(
                "configuration.apis.ga4.user_account.usage.unknown");

        // Both labels are reset to "unknown" first, so a property without a usage entry does not
        // keep the numbers of the previously shown property.
        dailyLabel.setText(unknownUsage);
        hourlyLabel.setText(unknownUsage);

        if (usageMetric != null) {
            dailyLabel.setText(String.valueOf(usageMetric.id1986286646()));
            hourlyLabel.setText(String.valueOf(usageMetric.id142006137()));
        }
    }

    /**
     * The measurement id is derived by GA4Utils from the loaded stream list together with the
     * chosen stream. It is stored next to the stream's own two values.
     */
    private void updateDataStream(uk.co.mivotor.seospider.api.ga4.admin.DataStream dataStream) {
        final String measurementId = uk.co.mivotor.seospider.api.ga4.GA4Utils.id1986286646(
                dataStreamSelector.items(), dataStream);
        setConfig(new uk.co.mivotor.seospider.api.ga4.id185793919(config())
                .id1986286646(dataStream.id1986286646(), dataStream.id185793919(), measurementId)
                .id1986286646());
    }

    private void setConfig(GA4AccountConfig config) {
        this.configProperty.set(config);
    }

    @Override
    public final void id1986286646(id995128248 config) {
        this.configProperty.set(
                ((GA4AccountConfig) config));
        // Reload runs after the new config is set, so the selectors match against the ids in the
        // config just passed in.
        reload();
    }

    @Override
    public final id995128248 id185793919() {
        // Returns the current config, including any selections the user made since it was last
        // set.
        return config();
    }
}
