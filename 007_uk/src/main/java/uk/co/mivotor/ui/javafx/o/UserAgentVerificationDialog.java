/*
 * Builds the JavaFX content of a dialog for editing a user agent's verification settings, and
 * returns the Optional that showing the dialog produces. The constructor copies the current
 * settings into properties, joining each list into line-separated text. createContent builds one
 * option pane per verification mode and binds each property to its control. A ToggleGroup listener
 * keeps the mode field in step with the selected option. toSettings then rebuilds a settings
 * record from that mode and the property values, splitting the text back into lists.
 */
package uk.co.mivotor.ui.javafx.o;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.textfield.CustomTextField;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentVerificationSettings;
import uk.co.mivotor.analyser.verifier.VerificationMode;
import uk.co.mivotor.analyser.verifier.IpListLoader;
import uk.co.mivotor.analyser.verifier.JsonException;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.W.b.ButtonBuilder;
import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.d.b.ErrorDialogs;
import uk.co.mivotor.utils.W.d.b.InfoDialogs;
import uk.co.mivotor.utils.W.d.h.DialogBuilder;
import uk.co.mivotor.utils.W.e.Icon;
import uk.co.mivotor.utils.W.f.FxUtils;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;

public final class UserAgentVerificationDialog {

	private static final Logger LOG = LogManager.getLogger(UserAgentVerificationDialog.class);
	/**
	 * Set on the option pane whose radio button is selected and cleared on the others, so CSS can
	 * style the chosen pane.
	 */
	private static final PseudoClass SELECTED_PSEUDO_CLASS = PseudoClass.getPseudoClass("selected");

	private final UserAgentVerificationSettings settings;

	/**
	 * Starts as the stored mode and is replaced whenever another option is selected; for the DNS
	 * option, toSettings still rechecks the forward check box.
	 */
	private VerificationMode mode;

	/**
	 * Hold the dialog's working values. Once createContent has run, each one is bound to its
	 * control, so reading them always gives what is currently shown on screen.
	 */
	private final StringProperty ipListUrl = new SimpleStringProperty();
	private final StringProperty asnList = new SimpleStringProperty();
	private final StringProperty dnsList = new SimpleStringProperty();
	private final StringProperty ipList = new SimpleStringProperty();
	private final BooleanProperty requireForward = new SimpleBooleanProperty();

	/**
	 * Lists become text with one entry per line, e.g. ["a", "b"] becomes "a\nb" where the line
	 * separator is "\n". The check box starts ticked only when the stored mode is
	 * DNS_REVERSE_FORWARD.
	 */
	private UserAgentVerificationDialog(UserAgent userAgent) {
		settings = userAgent.getVerificationSettings();
		mode = settings.mode();
		ipListUrl.setValue(settings.ipListUrl());
		asnList.setValue(StringUtils.join(settings.asnList(), System.lineSeparator()));
		dnsList.setValue(StringUtils.join(settings.dnsList(), System.lineSeparator()));
		ipList.setValue(StringUtils.join(settings.ipList(), System.lineSeparator()));
		requireForward.setValue(mode == VerificationMode.DNS_REVERSE_FORWARD);
	}

	/**
	 * createContent must run before the dialog is built, because toSettings relies on the bindings
	 * it sets up.
	 */
	public static Optional<UserAgentVerificationSettings> show(UserAgent userAgent, Window window) {
		UserAgentVerificationDialog dialog = new UserAgentVerificationDialog(userAgent);
		DialogBuilder<UserAgentVerificationSettings> verificationDialog = new DialogBuilder<UserAgentVerificationSettings>(window,
			Translations.translate("dialog.config.user_agents.verification_settings"),
			dialog.createContent())
			.setResultSupplier(dialog::toSettings);
		return verificationDialog.build().showAndWait();
	}

	/**
	 * Reads every property whatever the mode, so text entered for options that are not selected is
	 * still kept in the returned settings.
	 */
	public UserAgentVerificationSettings toSettings() {
		VerificationMode resultMode = mode;
		// The forward check box can change after the DNS option was selected
		if (mode == VerificationMode.DNS_REVERSE || mode == VerificationMode.DNS_REVERSE_FORWARD) {
			resultMode = requireForward.get() ? VerificationMode.DNS_REVERSE_FORWARD : VerificationMode.DNS_REVERSE;
		}
		return new UserAgentVerificationSettings(
			resultMode,
			ipListUrl.getValue(),
			splitLines(asnList),
			splitLines(dnsList),
			splitLines(ipList)
		);
	}

	/**
	 * The panes are added with DNS before ASN, which is a different order from the one in which
	 * they are created.
	 */
	private Region createContent() {
		RadioButton noneButton = createRadioButton("dialog.project.settings.user_agent.verification.none",
			"dialog.project.settings.user_agent.verification.none.tooltip");
		RadioButton ipListUrlButton = createRadioButton("dialog.project.settings.user_agent.verification.ip_list_url",
			"dialog.project.settings.user_agent.verification.ip_list_url.tooltip");
		RadioButton asnListButton = createRadioButton("dialog.project.settings.user_agent.verification.asn",
			"dialog.project.settings.user_agent.verification.asn.tooltip");
		RadioButton dnsListButton = createRadioButton("dialog.project.settings.user_agent.verification.dns",
			"dialog.project.settings.user_agent.verification.dns.tooltip");
		RadioButton ipListButton = createRadioButton("dialog.project.settings.user_agent.verification.ip_list",
			"dialog.project.settings.user_agent.verification.ip_list.tooltip");

		List.of(noneButton, ipListUrlButton, asnListButton, dnsListButton, ipListButton).forEach(
			b -> b.getStyleClass().add("radio-pane-button"));

		VBox contentPane = new VBox(10);
		ToggleGroup toggleGroup = new ToggleGroup();
		Pane nonePane = createOptionPane(noneContent(), noneButton, toggleGroup);
		Pane ipListUrlPane = createOptionPane(ipListUrlContent(), ipListUrlButton, toggleGroup);
		Pane asnListPane = createOptionPane(asnContent(), asnListButton, toggleGroup);
		Pane dnsListPane = createOptionPane(dnsContent(), dnsListButton, toggleGroup);
		Pane ipListPane = createOptionPane(ipListContent(), ipListButton, toggleGroup);
		contentPane.getChildren().addAll(nonePane, ipListUrlPane, dnsListPane, asnListPane, ipListPane);

		// Both DNS modes map to the one DNS option; the check box keeps the difference between
		// them.
		RadioButton selectedButton = switch (settings.mode()) {
			case NONE -> noneButton;
			case IP_LIST_URL -> ipListUrlButton;
			case ASN -> asnListButton;
			case DNS_REVERSE, DNS_REVERSE_FORWARD -> dnsListButton;
			case IP_LIST -> ipListButton;
		};

		// Each pane's listener already exists at this point, so this selection disables the other
		// panes. The mode listener below is added afterwards, so this selection leaves mode as the
		// constructor set it.
		toggleGroup.selectToggle(selectedButton);
		// Keep the verification mode in line with the selected option
		toggleGroup.selectedToggleProperty().addListener(
			(ChangeListener<Toggle>) (observable, oldValue, newValue) -> {
				// A null toggle, when nothing is selected, leaves mode unchanged.
				if (newValue != null) {
					if (newValue.equals(noneButton)) {
						mode = VerificationMode.NONE;
					} else if (newValue.equals(ipListUrlButton)) {
						mode = VerificationMode.IP_LIST_URL;
					} else if (newValue.equals(dnsListButton)) {
						// Reads the check box at the moment the option is chosen; toSettings reads
						// it again later, so a later tick still counts.
						mode = requireForward.get() ? VerificationMode.DNS_REVERSE_FORWARD
							: VerificationMode.DNS_REVERSE;
					} else if (newValue.equals(asnListButton)) {
						mode = VerificationMode.ASN;
					} else if (newValue.equals(ipListButton)) {
						mode = VerificationMode.IP_LIST;
					}
				}
			});

		return contentPane;
	}

	private static Node noneContent() {
		return new BorderPane(new Label(Translations.translate("dialog.project.settings.user_agent.verification.none.tooltip")));
	}

	private Node ipListUrlContent() {
		// The field's text is seeded from the property before the bind. Binding first would
		// overwrite the stored URL with the field's empty text.
		CustomTextField urlField = new ClearableTextField().getField();
		urlField.setPromptText("https://www.example.com/ip_ranges.json");
		urlField.textProperty().setValue(ipListUrl.getValue());

		ipListUrl.bind(urlField.textProperty());

		Button testButton = new ButtonBuilder().text(Translations.translate("dialog.config.user_agents.test.button"))
			.graphic(Icon.PLAY)
			.onAction(() -> testIpListUrl(FxUtils.getOwnerWindow(urlField)))
			.build();

		HBox content = new HBox(5, urlField, testButton);
		HBox.setHgrow(urlField, Priority.ALWAYS);
		return content;
	}

	/**
	 * getValueSafe turns a null URL into "". URI.create("") succeeds, but toURL then throws
	 * IllegalArgumentException because the URI is not absolute, so that case ends in the
	 * parse-failure dialog.
	 */
	private void testIpListUrl(Window window) {
		String url = ipListUrl.getValueSafe();
		LOG.info("User testing IP ranges from URL '{}'", url);
		List<?> ipList;
		try {
			ipList = IpListLoader.load(URI.create(url).toURL());

			// A URL that loads but yields no entries is reported as a failure. Otherwise the
			// message includes the count, e.g. 42 entries.
			if (ipList.isEmpty()) {
				ErrorDialogs.showAndWait(window,
					Translations.translate("dialog.project.settings.user_agent.verification.ip_list_url.test.failed.title"),
					Translations.translate("dialog.project.settings.user_agent.verification.ip_list_url.test.failed.message"));
			} else {
				InfoDialogs.show(window,
					Translations.translate("dialog.project.settings.user_agent.verification.ip_list_url.test.found.title"),
					Translations.translate("dialog.project.settings.user_agent.verification.ip_list_url.test.found.message",
						ipList.size()));
			}
		} catch (JsonException | IllegalArgumentException | MalformedURLException e) {
			ErrorDialogs.showAndWait(window,
				Translations.translate("dialog.project.settings.user_agent.verification.ip_list_url.test.failed.title"),
				Translations.translate(
					"dialog.project.settings.user_agent.verification.ip_list_url.test.failed_parse.message"));
		}
	}

	private Node dnsContent() {
		TextArea dnsArea = new TextArea();
		dnsArea.setPromptText(Translations.translate("dialog.project.settings.user_agent.verification.dns.prompt"));
		dnsArea.setPrefHeight(100);
		// The same seed-then-bind order as the URL field keeps the stored DNS text.
		dnsArea.textProperty().setValue(dnsList.getValue());

		dnsList.bind(dnsArea.textProperty());

		CheckBox requireForwardCheckBox = new CheckBox(
			Translations.translate("dialog.project.settings.user_agent.verification.dns.require_forward"));
		// The check box is seeded before requireForward is bound to it, for the same reason.
		requireForwardCheckBox.setSelected(requireForward.getValue());

		requireForward.bind(requireForwardCheckBox.selectedProperty());

		return new VBox(5, requireForwardCheckBox, dnsArea);
	}

	private Node asnContent() {
		TextArea asnArea = new TextArea();
		asnArea.setPromptText(Translations.translate("dialog.project.settings.user_agent.verification.asn.prompt"));
		asnArea.setPrefHeight(100);

		// Seeding before binding keeps the stored ASN text.
		asnArea.textProperty().setValue(asnList.getValue());
		asnList.bind(asnArea.textProperty());

		return new BorderPane(asnArea);
	}

	private Node ipListContent() {
		TextArea ipArea = new TextArea();
		ipArea.setPromptText(Translations.translate("dialog.project.settings.user_agent.verification.ip_list.prompt"));
		ipArea.setPrefHeight(100);

		// Seeding before binding keeps the stored IP text.
		ipArea.textProperty().setValue(ipList.getValue());
		ipList.bind(ipArea.textProperty());

		return new BorderPane(ipArea);
	}

	/**
	 * Used for every option. The pane carries the radio button and its controls, and disables
	 * those controls while another option is selected.
	 */
	private static Pane createOptionPane(Node childNode, RadioButton radioButton, ToggleGroup toggleGroup) {
		radioButton.setToggleGroup(toggleGroup);
		VBox contentBox = new VBox(20, radioButton, childNode);
		// Clicking anywhere in the box, not just on the radio button, selects its option.
		contentBox.setOnMouseClicked(event -> toggleGroup.selectToggle(radioButton));
		contentBox.getStyleClass().add("radio-pane-content");

		BorderPane pane = new BorderPane(contentBox);
		pane.getStyleClass().add("radio-pane");
		BorderPane.setMargin(contentBox, new Insets(10));

		toggleGroup.selectedToggleProperty()
			.addListener((ChangeListener<Toggle>) (observable, oldVal, newVal) -> {
				// A null toggle, when the selection is cleared, leaves the pane's state as it was.
				if (newVal != null) {
					if (newVal.equals(radioButton)) {
						pane.pseudoClassStateChanged(SELECTED_PSEUDO_CLASS, true);
						childNode.setDisable(false);
					} else {
						pane.pseudoClassStateChanged(SELECTED_PSEUDO_CLASS, false);
						childNode.setDisable(true);
					}
				}
			});

		return pane;
	}

	private static RadioButton createRadioButton(String text, String tooltip) {
		RadioButton button = new RadioButton(Translations.translate(text));
		Tooltip.install(button, FormControls.defaultTooltip(Translations.translate(tooltip)));
		return button;
	}

	/**
	 * StringUtils.split treats each character of the separator as a delimiter and drops empty
	 * tokens. Where the separator is "\r\n", "a\n\nb" still gives ["a", "b"], and null or empty
	 * text gives an empty list. Lines are not trimmed, and the returned list cannot be modified.
	 */
	private static List<String> splitLines(StringProperty ipList) {
		return List.of(StringUtils.split(ipList.getValueSafe(), System.lineSeparator()));
	}

}
