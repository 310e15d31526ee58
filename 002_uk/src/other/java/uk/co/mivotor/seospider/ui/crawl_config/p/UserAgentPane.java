/*
 * Builds the user agent page of the crawl configuration: a preset combo box and two text fields,
 * one for the HTTP user agent and one for the robots user agent, backed by the user agent config
 * held by the crawl profile. The constructor copies the stored values into three properties.
 * id1491090013 then lays out the grid, binds those properties to the fields and adds listeners
 * that keep the combo box and the fields in step. saveToConfig copies the properties back into the
 * config. A local internalChange flag stops programmatic updates of the combo box and of the
 * fields from triggering each other's listeners.
 */
package uk.co.mivotor.seospider.ui.crawl_config.p;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderUserAgentConfig;

import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.utils.V.a.id346525037;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.V.g.b.id2017611188;

public final class UserAgentPane extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

	/**
	 * Config object taken from the crawl profile; it is read by the constructor and by the preset
	 * matching, and written only by saveToConfig.
	 */
	private final SpiderUserAgentConfig userAgentConfig;

	private final ComboBox<id142006137> presetBox = new id346525037<>();
	private final List<id142006137> presets = new LinkedList<>();

	/**
	 * Starts with the stored flag, but once id1491090013 binds it, it is true only while both
	 * fields equal the default preset's two values, and it can no longer be set directly.
	 */
	private final BooleanProperty usingDefault = new SimpleBooleanProperty();
	/**
	 * Hold the stored values until id1491090013 binds them to the text fields; after that they
	 * mirror the typed text and are what saveToConfig stores.
	 */
	private final StringProperty userAgent = new SimpleStringProperty();
	private final StringProperty robotsUserAgent = new SimpleStringProperty();

	public UserAgentPane(final id crawlProfile) {
		super(crawlProfile, "configuration.user_agent.title", "configuration.user_agent.intro");
		this.userAgentConfig = crawlProfile.id142006137().id();

		// These setValue calls must run before the bindings in id1491090013, because a bound
		// JavaFX property rejects setValue.
		usingDefault.setValue(userAgentConfig.id1986286646());
		userAgent.setValue(userAgentConfig.id142006137());
		robotsUserAgent.setValue(userAgentConfig.id185793919());
	}

	@Override
	public Node id() {
		return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.USER_SECRET);
	}

	@Override
	public Optional<String> id406866189() {
		return Optional.of(seo.spider.e.id1986286646.id762949364);
	}

    @Override
    protected Node id1491090013() {
        final GridPane gridPane = id762949364.id1986286646();

        // preset config
        presets.addAll(id185793919.id1986286646());
        // A preset is selected as it is added when both of its values equal the stored config
        // values, so the last match wins; e.g. if the presets at index 2 and index 5 both match,
        // index 5 stays selected.
        for (final id142006137 preset : presets) {
            presetBox.getItems().add(preset);

            if (userAgentConfig.id142006137().equals(preset.id1986286646())
                    && userAgentConfig.id185793919().equals(preset.id142006137())) {
                // This selection happens before the valueProperty listener is attached below, so
                // the initial choice does not overwrite the stored text.
                presetBox.getSelectionModel().select(presetBox.getItems().size() - 1);
            }
        }
        if (presetBox.getSelectionModel().getSelectedIndex() < 0) {
            // fallback to first item if none is selected
            presetBox.getSelectionModel().select(0);
        }

        // bind usingDefault to the default preset
        usingDefault.bind(Bindings.and(
                Bindings.equal(userAgent, id142006137.id142006137.id1986286646()),
                Bindings.equal(robotsUserAgent, id142006137.id142006137.id142006137())
        ));

        final Label presetLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.user_agent.preset.label"));
        presetLabel.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.user_agent.preset.tooltip"), 400d));

        // Acts only on a false-to-true change, that is, when edits make both fields equal the
        // default preset's values, and then selects that preset; its valueProperty listener then
        // writes those same two values back into the fields.
        usingDefault.addListener((obs, wasUsingDefault, isNowUsingDefault) -> {
            if (isNowUsingDefault && !wasUsingDefault) {
                presetBox.getSelectionModel().select(id142006137.id142006137);
            }
        });

        presetBox.setId("configuration_user_agent_presets");
        // Registers the combo box in a list held by the base class, as is done for both text
        // fields.
        id1702790497().add(presetBox);
        gridPane.addRow(0, presetLabel, presetBox);

        // http user agent
        final Label httpUserAgentLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.user_agent.http_user_agent.label"));
        httpUserAgentLabel.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.user_agent.http_user_agent.tooltip"), 400d));

        // set while fields or preset are updated programmatically, to avoid listener feedback
        final SimpleBooleanProperty internalChange = new SimpleBooleanProperty(false);

        // The field starts with the stored value, then userAgent is bound to its text, so from
        // here on the property follows every edit.
        final TextField httpUserAgentTextField = id234677204_2.id1986286646(userAgent.getValue());
        userAgent.bind(httpUserAgentTextField.textProperty());
        // Each edit checks again whether the fields still match the selected preset.
        httpUserAgentTextField.textProperty().addListener(observable -> syncPresetSelection(internalChange));
        httpUserAgentTextField.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.user_agent.http_user_agent.tooltip"), 400d));
        httpUserAgentTextField.setPrefWidth(500d);
        httpUserAgentTextField.setId("configuration_user_agent_http_ua");
        id1702790497().add(httpUserAgentTextField);
        gridPane.addRow(1, httpUserAgentLabel, httpUserAgentTextField);

        // robots user agent
        final Label robotsUserAgentLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.user_agent.robots_user_agent.label"));
        robotsUserAgentLabel.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.user_agent.robots_user_agent.tooltip"), 400d));

        final TextField robotsUserAgentTextField = id234677204_2.id1986286646(robotsUserAgent.getValue());
        robotsUserAgent.bind(robotsUserAgentTextField.textProperty());
        robotsUserAgentTextField.textProperty().addListener(observable -> syncPresetSelection(internalChange));
        robotsUserAgentTextField.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.user_agent.robots_user_agent.tooltip"), 400d));
        robotsUserAgentTextField.setPrefWidth(500d);
        robotsUserAgentTextField.setId("configuration_user_agent_robots_ua");
        id1702790497().add(robotsUserAgentTextField);
        gridPane.addRow(2, robotsUserAgentLabel, robotsUserAgentTextField);

        // Runs when the selected preset changes, unless internalChange is set (for example when
        // syncPresetSelection switches to the custom preset, so typed text is not replaced). Both
        // writes are wrapped in internalChange because after the HTTP field is written the robots
        // field still holds the old value, and syncPresetSelection would otherwise see a mismatch
        // and jump to the custom preset.
        presetBox.valueProperty().addListener((ob, o, n) -> {
            if (!internalChange.get()) {
                final id142006137 selectedItem = presetBox.getSelectionModel().getSelectedItem();
                if (selectedItem != null) {
                    internalChange.set(true);
                    id2017611188.id1986286646(httpUserAgentTextField, selectedItem.id1986286646());
                    id2017611188.id1986286646(robotsUserAgentTextField, selectedItem.id142006137());
                    internalChange.set(false);
                    // clear any text selection left after setting the value
                    httpUserAgentTextField.deselect();
                }
            }
        });
        return gridPane;
    }

	// switches to the custom preset once the fields no longer match the selected preset
	private synchronized void syncPresetSelection(final BooleanProperty internalChange) {
		// Skips the check during programmatic writes, while the two fields can briefly be out of
		// step with each other.
		if (internalChange.get()) {
			return;
		}
		final id142006137 selected = presetBox.getSelectionModel().getSelectedItem();
		// One differing field is enough: if the selected preset's robots value is X and the robots
		// field is edited to Y, the selection moves to the custom preset and the HTTP field keeps
		// its text.
		if (!selected.id1986286646().equals(userAgent.getValue())
				|| !selected.id142006137().equals(robotsUserAgent.getValue())) {
			// The flag is set so that the valueProperty listener does not copy the custom preset's
			// values over the text just typed.
			internalChange.set(true);
			presetBox.getSelectionModel().select(id142006137.id1986286646_2);
			internalChange.set(false);
		}
	}

	@Override
	protected void id499292051() {
		saveToConfig();
	}

	/**
	 * The state argument is not used; this writes the same three values as id499292051.
	 */
	@Override
	protected void id1986286646(SpiderConfigPersistableState state) {
		saveToConfig();
	}

	/**
	 * Copies the current property values, which after id1491090013 has run are the live field
	 * contents, into the config; the first call is the boolean overload and the other two are the
	 * string setters.
	 */
	private void saveToConfig() {
		userAgentConfig.id1986286646(usingDefault.getValue());
		userAgentConfig.id1986286646(userAgent.getValue());
		userAgentConfig.id142006137(robotsUserAgent.getValue());
	}
}
