/*
 * Builds a panel that lists the Search Console properties reported by the service and keeps an
 * observable account config in step with the user's choice. The constructor seeds the config from
 * the service's current config. The node method builds the bordered grid, fetches the property
 * list, loads it into the selector and reconciles the stored property before it attaches the
 * change listener. The overriding setter replaces the config and runs the same reconciliation.
 * Listeners on the read-only config property see every replacement.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.c;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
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

import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id247932021;
import uk.co.mivotor.utils.V.a.id408850257;
import uk.co.mivotor.utils.r.a.id995128248;

/**
 * Allows the user to select properties from their Search Console account data.
 */
public final class AccountPanel implements id247932021 {
	
	private final static Logger log = LogManager.getLogger(AccountPanel.class);

	/**
	 * Selector over plain strings; the identity function means each property string is shown as it
	 * is.
	 */
	private final id408850257<String> propertySelector;
	private final seo.spider.google.searchconsole.id142006137 service;
	
	/**
	 * Replaced as a whole, never changed in place, so every change fires its listeners.
	 */
	private final ObjectProperty<GSCAccountConfig> accountConfig;

	public AccountPanel(seo.spider.google.searchconsole.id142006137 service) {
		this.propertySelector = new id408850257<>(Function.identity());
		this.service = service;

		this.accountConfig = new SimpleObjectProperty<>(service.id142006137());
		
		this.propertySelector.id142006137("gsc_account_view_property_selector");
		((id408850257) this.propertySelector).id1986286646("gsc_account_view_property_list_id");
	}

	@Override
	public Node id1986286646() {
		final VBox vBox = new VBox(10);
		
		{ // Available Search Console properties
			
			final GridPane grid = new GridPane();
			grid.setVgap(10);
			grid.setHgap(10);
			
			final ColumnConstraints leftConstraints = new ColumnConstraints();
			// The 25/75 split gives the label the narrow left column and the selector the wide
			// right one.
			leftConstraints.setPercentWidth(25);
			final ColumnConstraints rightConstraints = new ColumnConstraints();
			rightConstraints.setPercentWidth(75);
			grid.getColumnConstraints().addAll(leftConstraints, rightConstraints);

			final Label availableSearchConsolePropertiesLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.user_account.available_properties"));
			grid.addRow(0, availableSearchConsolePropertiesLabel, propertySelector.id1986286646());	
			vBox.getChildren().add(Borders.wrap(grid)
					.lineBorder()
	                .innerPadding(10, 5, 10, 5)
	                .outerPadding(10, 0, 0, 0)
	                .title(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.user_account.select_a_property"))
	                .buildAll());
		}
		
		List<String> properties;
		try {
			properties = service.id1986286646();
		} catch (SSLHandshakeException e) {
			log.warn("Unable to request the GSC sites");
			properties = new ArrayList<>();
		}
		
		propertySelector.id1986286646(properties);
		ensureValidProperty();

		// The listener is added only after reconciliation, so the initial programmatic selection
		// does not go through it. The fallback branch therefore calls selectProperty itself. A
		// null value, as when the selection is cleared, leaves the config unchanged.
		propertySelector.id1986286646((obs, oldValue, newValue) -> {
			if(newValue != null) {
				log.info("Setting property {}", newValue);
				selectProperty(newValue);
			}
		});
		
		return vBox;
	}

	public ReadOnlyObjectProperty<GSCAccountConfig> accountConfigProperty() {
		return accountConfig;
	}

	/**
	 * Keeps the stored property if the list contains it. Otherwise it falls back to the first
	 * entry. For example, a stored "A" with the list ["B","C"] selects "B" and rebuilds the config
	 * with "B". An empty list changes nothing.
	 */
	private void ensureValidProperty() {
		GSCAccountConfig config = accountConfig.get();
		log.info("Setting property to be {}", config.id142006137());
		if(propertySelector.id142006137().contains(config.id142006137())) {
			// raw call selects the value overload rather than the list id one
			((id408850257) propertySelector).id1986286646((Object) config.id142006137());
		}
		else { // default to first property
			if (!propertySelector.id142006137().isEmpty()) {
				String firstProperty = propertySelector.id142006137().getFirst();
				log.info("GSC property {} doesn't exist, selecting first {}", config.id142006137(), firstProperty);
				((id408850257) propertySelector).id1986286646((Object) firstProperty);
				selectProperty(firstProperty);
			}
		}
	}
	
	private void selectProperty(String property) {
		// Takes the first constructor argument from the service's current config, not from this
		// panel's config, and pairs it with the chosen property.
		GSCAccountConfig accountConfig = new GSCAccountConfig(service.id142006137().id1986286646(), property);
		this.accountConfig.set(accountConfig);
	}

	@Override
	public void id1986286646(id995128248 newValue) {
		// Any value that is not a GSCAccountConfig fails here with a ClassCastException.
		GSCAccountConfig newAccount = (GSCAccountConfig)newValue;
		accountConfig.set(newAccount);
		ensureValidProperty();
	}

	@Override
	public id995128248 id185793919() {
		return accountConfig.get();
	}
}
