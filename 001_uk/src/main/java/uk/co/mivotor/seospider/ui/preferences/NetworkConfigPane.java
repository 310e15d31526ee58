/*
 * Extends the proxy settings page with an IPv4-only checkbox and saves that choice through
 * Ipv4PreferenceSettings. A static default is shared by all instances and decides whether the
 * checkbox marks the page as changed. The first instance fixes it from the
 * java.net.preferIPv4Stack system property, or else from the stored preference. createEditor binds
 * ipv4OnlyProperty to the checkbox, and updateMessage and createValidProperty combine that with
 * the proxy page's own binding. validate runs the proxy validation, then writes the IPv4 setting
 * if it differs from the value read at construction.
 */
package uk.co.mivotor.seospider.ui.preferences;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.seospider.i18n.Messages.translateRaw;
import static uk.co.mivotor.utils.bg.controls.ControlFactory.checkBox;
import static uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip;

import java.io.IOException;
import java.util.List;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Separator;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.links.ConfigLinks;

import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings2.ProxySettingsPane;
import uk.co.mivotor.utils.settings.proxy.ProxySettingsStore;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.ah.Ipv4PreferenceSettings;

public final class NetworkConfigPane extends ProxySettingsPane {

	private static final Logger LOG = LogManager.getLogger(NetworkConfigPane.class);

	/**
	 * Static and filled only while null, so the first instance sets it and later instances reuse
	 * it even if the stored preference has changed since.
	 */
	private static final ObjectProperty<Boolean> ipv4OnlyDefault = new SimpleObjectProperty<>();

	private final Window                 owner;
	private final Ipv4PreferenceSettings networkSettings;
	/**
	 * Snapshot of the stored preference; countErrors compares against it to decide whether
	 * anything must be written.
	 */
	private final boolean       initialIpv4Only;
	private final BooleanProperty        ipv4OnlyProperty = new SimpleBooleanProperty();

	public NetworkConfigPane(Window owner,
							 final ProxySettingsStore proxySettings,
							 Ipv4PreferenceSettings networkSettings,
							 List<ConfigEntry> changeListeners) {
		super(ConfigLinks.proxy,
				translate("configuration.network.intro"),
				translate("configuration.proxy.use.tooltip"),
				proxySettings, changeListeners);
		this.owner = owner;
		this.networkSettings = networkSettings;
		this.initialIpv4Only = networkSettings.isPreferIpv4();
		if (ipv4OnlyDefault.get() == null) {
			final String propertyValue = System.getProperty("java.net.preferIPv4Stack");
			// Example: with the system property set to true the default is true even when the
			// stored preference is false; any other set value parses as false; with no property
			// the stored preference is used.
			ipv4OnlyDefault.set(propertyValue == null ? initialIpv4Only : Boolean.parseBoolean(propertyValue));
		}
		ipv4OnlyProperty.set(initialIpv4Only);
	}

	@Override
	public final Node getIcon() {
		return IconFonts.iconOf(Icon.NETWORK_WIRED);
	}

	@Override
	protected final Node createEditor() {
		final Node content = super.createEditor();
		final Separator separator = new Separator();

		final CheckBox ipv4CheckBox = checkBox(translate("configuration.network.ipv4_only.label"),
				ipv4OnlyProperty.get(), it -> {
				});
		ipv4CheckBox.setId("configuration_ipv4_only");
		ipv4CheckBox.setTooltip(tooltip(translate("configuration.network.ipv4_only.tooltip")));
		// Bound after the checkbox is created with the current value, so from here
		// ipv4OnlyProperty mirrors the checkbox and cannot be set directly.
		ipv4OnlyProperty.bind(ipv4CheckBox.selectedProperty());

		return new VBox(20, content, separator, ipv4CheckBox);
	}

	@Override
	protected final BooleanBinding updateMessage() {
		// The default is wrapped in a fresh property, a fixed snapshot; the page counts as changed
		// when the proxy page says so or the checkbox differs from it, e.g. unchecked against a
		// default of true.
		return super.updateMessage().or(ipv4OnlyProperty.isNotEqualTo(new SimpleBooleanProperty(ipv4OnlyDefault.get())));
	}

	@Override
	public final boolean validate() {
		final boolean proxyValidation = super.validate();
		// Both checks run before their results are combined, so the IPv4 setting is written even
		// when proxy validation fails.
		final boolean countValidation = countErrors();
		if (proxyValidation && countValidation) {
			return true;
		}
		return false;
	}

	private boolean countErrors() {
		boolean ret = true;
		// Compares with the value at construction, not the static default, so only an actual
		// change is written.
		final boolean ipv4changed = ipv4OnlyProperty.get() != initialIpv4Only;
		if (ipv4changed) {
			final boolean targetValue = ipv4OnlyProperty.get();
			LOG.info("Saving IPv4 only: {}", targetValue);
			try {
				networkSettings.setPreferIpv4(targetValue);
			} catch (IOException e) {
				LOG.warn("Failed to set IPv4 only", e);
				AlertDialogs2.showAndWait(owner,
						translate("configuration.network.unable_to_set.title"),
						translate("configuration.network.unable_to_set.message", e));
				// A failed write makes validate return false after the user has seen the alert.
				ret = false;
			}
		}
		return ret;
	}

	@Override
	public final String getLocalizedName() {
		return translate("configuration.network.title");
	}

	@Override
	public final String getDevName() {
		return translateRaw("configuration.network.title");
	}

	@Override
	protected final BooleanExpression createValidProperty() {
		return updateMessage();
	}
}
