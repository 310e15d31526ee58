/*
 * Builds the notifications preferences page. It has a vertical radio group for choosing among
 * three email delivery methods (disabled, account settings and SMTP), a button that sends a test
 * email on a background thread, and a checkbox and address field for crawl-complete emails. The
 * constructor copies the stored method, flag and destinations from EmailNotificationConfig into
 * properties. createEditor binds the controls to those properties, and validate writes them back,
 * with the selected EmailMethod saving its own fields. The page's validity and the enabling of the
 * test and completion controls follow the selected method's expressions, and they switch when the
 * radio selection changes.
 */
package uk.co.mivotor.seospider.ui.preferences;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.EmailNotificationConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.email.EmailAddresses;
import uk.co.mivotor.seospider.email.EmailDeliveryMode;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.RadioButtonGroup;
import uk.co.mivotor.utils.bg.controls.RadioItem;
import uk.co.mivotor.utils.bg.controls.ValidatedTextInput;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.settings.ConfigPanel;

/**
 * Top-level email notifications sidebar section.
 */
public class EmailNotificationsSection extends ConfigPanel {

	static final Logger log = LogManager.getLogger(EmailNotificationsSection.class);

	private final EmailNotificationConfig config;

	/** Whether to send an email when the crawl completes. */
	private final SimpleBooleanProperty onComplete = new SimpleBooleanProperty();

	/** The exact destinations configured as read from/saved to the config. */
	private final SimpleStringProperty destinations = new SimpleStringProperty();

	/**
	 * One named worker thread runs test sends one after another, away from the JavaFX thread, so a
	 * slow mail server does not freeze the dialog.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Test Email Sender"));

	/** All the available connection methods. */
	private final List<EmailMethod> methods;

	/** The method currently selected to be used to send email. */
	private final SimpleObjectProperty<EmailMethod> selectedMethod = new SimpleObjectProperty<>();

	private final BooleanExpression enabled;

	private final BooleanExpression testAvailable;

	public EmailNotificationsSection(EmailNotificationConfig config, List<ConfigEntry> searchableItems, Path configDirectory) {
		super(searchableItems);
		this.config = config;

		// The order of this list is the order of the radios in the editor, top to bottom.
		methods = List.of(
				new DisabledEmailSection(),
				new EmailAccountSettings(config, configDirectory),
				new SmtpSettingsPane(config));

		// The stored mode decides which method starts selected. If no method reports that mode,
		// construction fails with IllegalArgumentException instead of leaving nothing selected.
		EmailDeliveryMode mode = config.getEmailMethod();
		selectedMethod.set(methods.stream()
				.filter(p -> p.getMethod() == mode)
				.findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No section for email method: " + mode)));

		// flatMap follows whichever method is currently selected, so enabled and testAvailable
		// switch to the new method's expressions whenever selectedMethod changes. orElse gives
		// true and false respectively while the selection is null.
		enabled = BooleanExpression.booleanExpression(selectedMethod.flatMap(EmailMethod::enabledProperty).orElse(true));
		testAvailable = BooleanExpression.booleanExpression(selectedMethod.flatMap(EmailMethod::testAvailableProperty).orElse(false));

		onComplete.set(config.isEmailOnCrawlComplete());
		destinations.set(config.getDestinationEmails());
	}

	@Override
	protected final String getTitle() {
		return Messages.translate("system.configuration.notifications.intro");
	}

	@Override
	protected final Node createEditor() {
		VBox vbox = new VBox(10);
		Separator separator = new Separator();
		separator.setPadding(new Insets(10, 0, 10, 0));

		// radios and selected connection settings panel
		RadioButtonGroup group = new RadioButtonGroup(methods.stream()
				.map(p -> new RadioItem(p.getRadio(), p.getContent()))
				.toList(), Orientation.VERTICAL);
		// The toggled radio is matched back to its method by identity. A toggle that matches no
		// method, such as null, leaves the previous selection unchanged.
		group.getToggleGroup().selectedToggleProperty().addListener((obs, old, selected) -> {
			methods.stream().filter(p -> p.getRadio() == selected).findFirst().ifPresent(selectedMethod::set);
		});
		// The initial radio comes from the config's method. The listener is already attached at
		// this point, so selectedMethod is simply set to the same value again.
		group.select(selectedMethod.get().getRadio());
		VBox methodBox = new VBox(10);

		// "send test email" button
		ValidationGlyph glyph = ValidationGlyph.create();
		// The glyph starts disabled and is given to each test task along with the method that is
		// selected at click time.
		glyph.setEnabled(false);
		ProgressIndicator progress = new ProgressIndicator();
		progress.setPrefSize(20, 20);
		progress.setVisible(false);
		HBox btnBox = new HBox(10);
		Button btn = new ButtonBuilder()
				.text(Messages.translate("system.configuration.notifications.email.send_test_email"))
				.graphic(Icon.ENVELOPE)
				.eventHandler(() -> {
					SendTestEmailTask task = new SendTestEmailTask(selectedMethod.get(), glyph);
					// These bindings replace those of any earlier task. Because the button's
					// disable state is bound to the progress visibility, the button stays disabled
					// while a send is running, which blocks a second submit.
					progress.visibleProperty().bind(task.runningProperty());
					progress.progressProperty().bind(task.progressProperty());
					executor.submit(task);
				})
				.build();
		btn.disableProperty().bind(progress.visibleProperty());
		StackPane shownAfter = new StackPane();
		shownAfter.getChildren().addAll(glyph.getNode(), progress);
		btnBox.getChildren().addAll(btn, shownAfter);
		// The whole test row, including the result glyph, is greyed out whenever the selected
		// method reports no test available, as the disabled option always does.
		btnBox.disableProperty().bind(testAvailable.not());
		btnBox.setPadding(new Insets(10, 0, 0, 0));
		methodBox.getChildren().addAll(group.getContent(), btnBox);

		// "send email on completion" + destinations
		CheckBox onCompleteBox = new CheckBox(Messages.translate("system.configuration.notifications.email.on_complete"));
		onCompleteBox.selectedProperty().bindBidirectional(onComplete);
		VBox completionBox = new VBox(10);
		TextFlow preamble = TextFlows.newTextFlow(Messages.translate("system.configuration.notifications.email.destinations_preamble"));
		// The preamble and the address field depend on the checkbox. All of them also depend on
		// testAvailable through completionBox below.
		preamble.disableProperty().bind(onCompleteBox.selectedProperty().not());
		ValidatedTextInput destinationsInput = new ClearableTextInput(EmailAddresses::validateAddresses);
		destinationsInput.setPrefWidth(400);
		destinationsInput.setPromptText(Messages.translate("system.configuration.notifications.email.destinations_prompt"));
		// The typed text flows into destinations and is saved exactly as typed. The address
		// validator marks the field but has no part in validProperty.
		destinationsInput.textProperty().bindBidirectional(destinations);
		destinationsInput.disableProperty().bind(onCompleteBox.selectedProperty().not());
		completionBox.getChildren().addAll(onCompleteBox, preamble, destinationsInput.updateEnabled());
		completionBox.disableProperty().bind(testAvailable.not());

		vbox.getChildren().addAll(methodBox, separator, completionBox);
		return vbox;
	}

	@Override
	protected final boolean validate() {
		EmailMethod method = selectedMethod.get();
		// The mode is stored first, then the selected method writes its own settings.
		config.setEmailMethod(method.getMethod());
		method.saveTo(config);

		config.setEmailOnCrawlComplete(onComplete.get());
		config.setDestinationEmails(destinations.get());
		// This always returns true. Validity is reported through validProperty, which tracks the
		// selected method's enabled expression.
		return true;
	}

	@Override
	protected final BooleanExpression createValidProperty() {
		// validProperty below is overridden to return enabled, so that method does not hand out
		// this constant.
		return new SimpleBooleanProperty(false);
	}

	@Override
	public BooleanExpression validProperty() {
		return enabled;
	}

	@Override
	public final Optional<String> getDescription2() {
		return Optional.of(ConfigLinks.notifications);
	}

	@Override
	public String getLocalizedName() {
		return Messages.translate("system.configuration.notifications.title");
	}

	@Override
	public String getDevName() {
		return Messages.translateRaw("system.configuration.notifications.title");
	}

	@Override
	public final Node getIcon() {
		return IconFactory.createIcon(Icon.EXCLAMATION_CIRCLE);
	}
}
