/*
 * Account view that lets the user pick a Search Console property, a site string, from the sites
 * the connection returns. accountProperty holds the current GSCAccountConfig and starts from the
 * connection's config. getView fetches the sites, fills the searchable list, matches the selection
 * to the stored site with updateSelection, and then attaches a listener so later picks replace the
 * config through setSite. setAccount merges an incoming site with the current user name. Other
 * code observes changes through accountPropertyProperty.
 */
package uk.co.mivotor.seospider.ui.crawl_config.tabs.apis.gsc;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import javax.net.ssl.SSLHandshakeException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.tools.Borders;

import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.google.searchconsole.SearchConsoleConnection;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.google.AccountView;
import uk.co.mivotor.utils.googledrive.AccountConfig;
import uk.co.mivotor.utils.ui.controls.SearchableListSelector;

public final class GscPropertySelector implements AccountView {

    private static final Logger logger = LogManager.getLogger(GscPropertySelector.class);

    private final SearchConsoleConnection gscService;
    private final ObjectProperty<GSCAccountConfig> accountProperty;
    /**
     * The identity function shows each site string as it is.
     */
    private final SearchableListSelector<String> propertyList = new SearchableListSelector<>(Function.identity());

    public GscPropertySelector(final SearchConsoleConnection gscAnalyticsService) {
        this.gscService = gscAnalyticsService;
        // Seeded from the connection, so getAccount returns a value even before getView has run.
        this.accountProperty = new SimpleObjectProperty<>(gscAnalyticsService.getAccountConfig());
        propertyList.setButtonId("gsc_account_view_property_selector");
        propertyList.setListId("gsc_account_view_property_list_id");
    }

    @Override
    public final Node getView() {
        // Each call builds new nodes and fetches the site list again.
        final VBox vBox = new VBox(10);
        final ObservableList<Node> children = vBox.getChildren();


        final GridPane gridPane = new GridPane();
        gridPane.setVgap(10);
        gridPane.setHgap(10);
        ColumnConstraints labelColumn = new ColumnConstraints();
        // The label column takes a quarter of the width and the selector column the other three
        // quarters.
        labelColumn.setPercentWidth(25);
        ColumnConstraints selectorColumn = new ColumnConstraints();
        selectorColumn.setPercentWidth(75);
        gridPane.getColumnConstraints().addAll(labelColumn, selectorColumn);


        final Label propertiesLabel = new Label(Messages.get("configuration.gsc.user_account.available_properties"));
        gridPane.addRow(0, propertiesLabel, propertyList.getButton());

        Node panel = Borders.wrap(gridPane).lineBorder()
                .innerPadding(10, 5, 10, 5)
                .outerPadding(10, 0, 0, 0)
                .title(Messages.get("configuration.gsc.user_account.select_a_property"))
                .buildAll();

        children.add(panel);

        List<String> accounts = new ArrayList<>();
        // On an SSL handshake failure only a warning is logged. The list stays empty, so
        // updateSelection selects nothing and the stored site is kept.
        try {
            accounts = gscService.getSites();
        } catch (SSLHandshakeException e) {
            logger.warn("Unable to request the GSC sites");
        }
        propertyList.setItems(accounts);
        // Runs before the change listener is attached. For that reason, the fallback inside
        // updateSelection calls setSite itself rather than relying on the listener.
        updateSelection();
        propertyList.setChangeListener((observable, oldValue, newValue) -> {
            // A null value, such as a cleared selection, leaves the account config unchanged.
            if (newValue != null) {
                logger.info("Setting property {}", newValue);
                setSite(newValue);
            }
        });


        return vBox;
    }

    public final ReadOnlyObjectProperty<GSCAccountConfig> accountPropertyProperty() {
        return accountProperty;
    }

    private void updateSelection() {
        GSCAccountConfig accountConfig = accountProperty.get();
        // The property must already hold a config; its site URL is read without a null check.
        logger.info("Setting property to be {}", accountConfig.getSiteUrl());
        // Example: the stored site X is missing from the fetched list [A, B], so A is selected and
        // setSite(A) makes A the stored site.
        if (propertyList.getItems().contains(accountConfig.getSiteUrl())) {
            propertyList.selectItem(accountConfig.getSiteUrl());
        } else {
            // Fall back to the first available property
            if (!propertyList.getItems().isEmpty()) {
                String firstAccount = propertyList.getItems().getFirst();
                logger.info("GSC property {} doesn't exist, selecting first {}", accountConfig.getSiteUrl(), firstAccount);
                propertyList.selectItem(firstAccount);
                setSite(firstAccount);
            }
        }
    }

    private void setSite(String newSite) {
        // The user name comes from the connection's current config, not from accountProperty; only
        // the site comes from the argument.
        GSCAccountConfig newAccountConfig = new GSCAccountConfig(gscService.getAccountConfig().getAccountUserName(), newSite);
        this.accountProperty.set(newAccountConfig);
    }

    @Override
    public final void setAccount(AccountConfig account) {
        final GSCAccountConfig gscAccountConfig = (GSCAccountConfig) account;
        // The cast requires a GSCAccountConfig. Only the site is taken from the argument; the user
        // name stays the one already in the property.
        GSCAccountConfig merged = new GSCAccountConfig(this.accountProperty.get().getAccountUserName(), gscAccountConfig.getSiteUrl());
        this.accountProperty.set(merged);
        // Matches the list to the merged site. If that site is not in a non-empty list, the first
        // site replaces it.
        updateSelection();
    }

    @Override
    public final AccountConfig getAccount() {
        return accountProperty.get();
    }
}
