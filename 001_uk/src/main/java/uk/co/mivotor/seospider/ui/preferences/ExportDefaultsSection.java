/*
 * Edits the default export filename pattern held in UiConfig. The constructor loads the stored
 * pattern into a FilenamePatternPane fixed to CSV and attaches ScheduleValidator's pattern check
 * to its field. createEditor stacks a heading row, which has a reset button, above the pattern
 * editor. validate writes the pattern back, turning a blank pattern into "{report}". The field's
 * valid property drives both validProperty and errorCountProperty, so a bad pattern shows as
 * exactly one error.
 */
package uk.co.mivotor.seospider.ui.preferences;

import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.ui.UiConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.ScheduleValidator;
import uk.co.mivotor.seospider.ui.exports.FilenamePatternPane;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.settings.ConfigPanel;

/**
 * User controls for the global config {@code UiConfig}.
 */
public final class ExportDefaultsSection extends ConfigPanel {

	private final UiConfig config;
	private final FilenamePatternPane patternEditor;

	public ExportDefaultsSection(UiConfig config, List<ConfigEntry> searchableItems) {
		super(searchableItems);
		this.config = config;

		// The file type property is created here and never changed, so the pattern pane always
		// works with CSV.
		patternEditor = new FilenamePatternPane(new SimpleObjectProperty<>(FileType.CSV));
		patternEditor.setFilenamePattern(config.getDefaultFilenamePattern());
		// Each edit of the pattern is checked by ScheduleValidator, which feeds the field's valid
		// property used below.
		patternEditor.getFilenameField().setLabelFunction(ScheduleValidator::validateFilenamePattern);
	}

	@Override
	protected String getTitle() {
		return Messages.translate("system.configuration.export_defaults.intro");
	}

	@Override
	protected Node createEditor() {
		Label heading = new Label(Messages.translate("exports.filename_pattern"));
		heading.setTooltip(ControlFactory
				.tooltip(Messages.translate("exports.filename_pattern.tooltip")));
		HBox buttonRow = new HBox(
				heading,
				Spacers.hgrowSpacer(Priority.ALWAYS),
				new ButtonBuilder()
						.text(UiStrings.translate("button.reset_to_default"))
						.graphic(Icon.UNDO)
						.eventHandler(() -> patternEditor.setFilenamePattern("{report}"))
						.build());
		return new VBox(10, buttonRow, patternEditor.createNode());
	}

	/**
	 * @return true if the panel was valid. Persist any changes that need to be saved to the config.
	 */
	@Override
	protected boolean validate() {
		String pattern = patternEditor.getFilenamePattern();
		// a blank pattern falls back to the default
		config.setDefaultFilenamePattern(pattern.isBlank() ? "{report}" : pattern);
		// An invalid pattern is not rejected here; the panel's state comes from validProperty
		// instead.
		return true;
	}

	@Override
	protected boolean canApply() {
		return false;
	}

	@Override
	protected BooleanExpression createValidProperty() {
		return new SimpleBooleanProperty(false);
	}

	@Override
	public BooleanExpression validProperty() {
		return patternEditor.getFilenameField().validProperty();
	}

	@Override
	public IntegerExpression errorCountProperty() {
		// A new binding is created on each call. It yields 0 while the field is valid and 1
		// otherwise, and it is recomputed whenever validProperty changes.
		return Bindings.createIntegerBinding(() -> validProperty().get() ? 0 : 1, validProperty());
	}

	@Override
	public Optional<String> getDescription2() {
		return Optional.empty();
	}

	@Override
	public String getLocalizedName() {
		return Messages.translate("system.configuration.export_defaults.title");
	}

	@Override
	public String getDevName() {
		return Messages.translateRaw("system.configuration.export_defaults.title");
	}

	@Override
	public Node getIcon() {
		return IconFonts.iconOf(Icon.FILE_EXPORT);
	}
}
