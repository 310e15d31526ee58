/*
 * Shows the Search Console properties verified for the current account in a searchable list and
 * tracks the chosen one as a GSCAccountConfig pairing a user name with a site URL. createNode
 * fetches the sites, restores the stored property or falls back to the first site, and only then
 * attaches the list listener. Later picks and setValue both replace the selectedAccount value with
 * a new object, so listeners on selectedAccountProperty see each change.
 */
package uk.co.mivotor.seospider.ui.crawl_config.gsc;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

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
import seo.spider.google.searchconsole.SearchConsoleClient;

import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountView;
import uk.co.mivotor.utils.google.auth.UserNameHolder;
import uk.co.mivotor.utils.bg.controls.SearchableListSelector;

public final class GscAccountView implements AccountView {

	private static final Logger LOGGER = LogManager.getLogger(GscAccountView.class);

	private final SearchConsoleClient account;

	/**
	 * Starts as the client's stored account; it is replaced with new objects, never changed in
	 * place.
	 */
	private final ObjectProperty<GSCAccountConfig> selectedAccount;

	private final SearchableListSelector<String> propertyList = new SearchableListSelector<>(Function.identity());

	public GscAccountView(SearchConsoleClient account) {
		this.account = account;
		this.selectedAccount = new SimpleObjectProperty<>(account.getAccount());

		propertyList.setButtonId("gsc_account_view_property_selector");
		propertyList.setListId("gsc_account_view_property_list_id");
	}

	@Override
	public Node createNode() {
		VBox root = new VBox(10);

		ObservableList<Node> p = root.getChildren();

		// Create the grid pane
		GridPane grid = new GridPane();

		grid.setVgap(10);
		grid.setHgap(10);

		ColumnConstraints one = new ColumnConstraints();
		one.setPercentWidth(25);

		ColumnConstraints two = new ColumnConstraints();
		two.setPercentWidth(75);

		grid.getColumnConstraints().addAll(one, two);

		Label label = new Label(translate("configuration.gsc.user_account.available_properties"));

		grid.addRow(0,
				label,
				propertyList.getNode());

		Node pane = Borders.wrap(grid)
				.lineBorder()
				.innerPadding(10, 5, 10, 5)
				.outerPadding(10, 0, 0, 0)
				.title(translate("configuration.gsc.user_account.select_a_property"))
				.buildAll();

		p.add(pane);

		List<String> items = new ArrayList<>();
		// A failed TLS handshake is logged and leaves the list empty, so selectFirstProperty then
		// selects nothing.
		try {
			items = account.getVerifiedSites();
		} catch (SSLHandshakeException ex) {
			LOGGER.warn("Unable to request the GSC sites");
		}

		propertyList.setItems(items);

		// Runs before the selection listener is attached, which is why selectFirstProperty calls
		// selectProperty itself on the fallback path.
		selectFirstProperty();

		propertyList.setSelectionListener((observableValue, oldValue, newValue) -> {
			if (newValue != null) {
				LOGGER.info("Setting property {}", newValue);
				selectProperty(newValue);
			}
		});

		return root;
	}

	public ReadOnlyObjectProperty<GSCAccountConfig> selectedAccountProperty() {
		return this.selectedAccount;
	}

	private void selectFirstProperty() {
		GSCAccountConfig selectedProperty = selectedAccount.get();

		LOGGER.info("Setting property to be {}", selectedProperty.getSiteUrl());

		// First check if the property exists
		if (propertyList.getItems().contains(selectedProperty.getSiteUrl())) {
			propertyList.select(selectedProperty.getSiteUrl());
		} else if (!propertyList.getItems().isEmpty()) {
			String first = propertyList.getItems().getFirst();

			LOGGER.info("GSC property {} doesn't exist, selecting first {}", selectedProperty.getSiteUrl(), first);

			propertyList.select(first);
			selectProperty(first);
		}
	}

	private void selectProperty(String property) {
		// The user name comes from the client's stored account, not from the current
		// selectedAccount value.
		selectedAccount.set(new GSCAccountConfig(account.getAccount().getUserName(), property));
	}

	@Override
	public void setValue(UserNameHolder value) {
		GSCAccountConfig holder = (GSCAccountConfig) value;

		// Keeps the current user name and takes only the site URL from the given holder, which
		// must be a GSCAccountConfig. selectFirstProperty then falls back to the first site if
		// that URL isn't listed.
		selectedAccount.set(new GSCAccountConfig(selectedAccount.get().getUserName(), holder.getSiteUrl()));

		selectFirstProperty();
	}

	@Override
	public UserNameHolder getValue() {
		return selectedAccount.get();
	}
}
