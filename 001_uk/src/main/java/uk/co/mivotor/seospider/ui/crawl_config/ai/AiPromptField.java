/*
 * Provides a text field for an AI prompt whose cog button opens a larger dialog with an Ace
 * editor. Typing in the field writes the text to info's name and calls onSelect. expand builds the
 * dialog: an advanced checkbox that switches the prompt type, a dropdown that inserts target
 * tokens into the editor, and OK and Cancel buttons. Changes made in the dialog are recorded on
 * the object returned by info.getSelf(). The field's text and info's prompt type are updated,
 * followed by onChanged, only when OK passes its check.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import static javafx.scene.control.ButtonType.CANCEL;
import static javafx.scene.control.ButtonType.OK;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.COG;
import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.utils.bg.controls.ControlFactory.checkBox;
import static uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow;
import static uk.co.mivotor.utils.bg.fx.controls.Spacers.hgrowSpacer;

import java.util.List;
import java.util.function.Consumer;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptTargets;
import seo.spider.config.ai.PromptType;
import seo.spider.config.ai.PromptUsage;
import uk.co.mivotor.seospider.api.ai.AiPromptValidator;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.ace_editor.AceEditorBuilder;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField;
import uk.co.mivotor.utils.bg.controls.MenuButtonSelector;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.dialog.DialogWrapper;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Text field for AI prompt. Uses Ace editor to show prompt content.
 */
final class AiPromptField<T extends AiInfo<T>> extends ExpandableTextField {

	private final T info;
	private final SpiderConfigPersistableState configState;
	private final AppDirs appDirs;
	private final Theme theme;
	/**
	 * Called only after OK is accepted in the dialog. onSelect is not stored and is used only by
	 * the constructor's text listener.
	 */
	private final Action onChanged;

	AiPromptField(final T info, final SpiderConfigPersistableState configState, final AppDirs appDirs, final Theme theme, final Action onSelect, final Action onChanged) {
		super("configuration_ai_prompt_textfield", true, COG);
		this.info = info;
		this.configState = configState;
		this.appDirs = appDirs;
		this.theme = theme;
		this.onChanged = onChanged;

		HBox.setHgrow(getTextField(), Priority.ALWAYS);
		setText(this.info.getEndpoint());
		setMinWidth2(85);
		// The placeholder and the tooltip both come from the prompt usage in info's options.
		final PromptUsage targets = this.info.getOptions().getPromptUsage();
		setPromptText2(targets.getPlaceholder());
		setButtonTooltip(translate("configuration.ai.name.prompt.config_button.tooltip"));
		setTooltipText(targets.getTooltip());
		// The listener is added after the initial setText, so filling the field during
		// construction does not fire it. After that, every text change, including each typed
		// character, writes info's name and calls onSelect.
		textProperty().addListener((observable, oldValue, newValue) -> {
			this.info.setName(newValue);
			onSelect.call();
		});
	}

	@Override
	protected final void expand(final Node node) {
		// The checkbox and the OK check work on updatedInfo. info's own prompt type changes only
		// in the OK result handler.
		final AbstractAiInfo updatedInfo = info.getSelf();

		final AceEditor aceEditor = new AceEditorBuilder(appDirs, "ai_prompt", theme, "ace/mode/ai_prompt")
				.setReadOnly(false)
				.setWrapText(false)
				.hideLineNumbers(false)
				.setSize(584, 300)
				.build();

		// The editor is loaded and given the field's current text once it is ready.
		aceEditor.load(() -> aceEditor.setText(getText()));
		final BorderPane graphic = new BorderPane();

		final AiContentType contentType = info.getContentType();
		// The targets offered depend on info's current content type, so different content types
		// give different dropdown entries.
		final List<MenuEntry<AiPromptTarget>> promptTargets = AiPromptTargets.getTargetsFor(contentType);
		final MenuButtonSelector<AiPromptTarget> targetDropdown = new MenuButtonSelector<>(promptTargets,
				promptTarget -> promptTarget.getValue(configState),
				translate("configuration.ai.prompt_dialog.advanced_dropdown.text"));

		// Choosing a target inserts its token wrapped in braces at the cursor, for example
		// "{PAGE_TEXT}".
		targetDropdown.setOnSelect(target -> {
			aceEditor.paste("{" + target.getToken() + "}");
			aceEditor.getNode().requestFocus();
		});

		targetDropdown.setTooltip(translate("configuration.ai.html_prompt_target.dropdown.tooltip"));
		targetDropdown.setId("configuration_ai_prompt_target");

		targetDropdown.setMaxWidth(300);
		final Node targetNode = targetDropdown.getNode();
		// Ticking the checkbox enables the target dropdown and records ADVANCED on updatedInfo.
		// Unticking it disables the dropdown and records SIMPLE.
		Consumer<Boolean> onAdvancedChanged = (Boolean selected) -> {
			aceEditor.getNode().requestFocus();
			targetNode.setDisable(!selected);
			updatedInfo.setPromptType(selected ? PromptType.ADVANCED
					: PromptType.SIMPLE);
		};

		// The dropdown starts with the same enabled state the checkbox would give, based on the
		// current prompt type.
		targetNode.setDisable(info.getPromptType() == PromptType.SIMPLE);

		final CheckBox checkBox = checkBox(
				translate("configuration.ai.prompt_dialog.advanced.label"),
				info.getPromptType() == PromptType.ADVANCED,
				onAdvancedChanged);
		final Node infoBox = InfoBox.infoBox(
				AlertType.INFO,
				translate("configuration.ai.prompt_dialog.info"));


		final HBox optionsContainer = new HBox(5);
		optionsContainer.getChildren().addAll(checkBox, hgrowSpacer(Priority.ALWAYS), targetDropdown.getNode());
		final VBox topPane = new VBox(5);
		topPane.setPrefWidth(584);
		topPane.getChildren().addAll(infoBox, optionsContainer);
		graphic.setTop(topPane);
		graphic.setCenter(Borders.wrap(aceEditor.getNode())
				.lineBorder()
				.outerPadding(8,0,0,0)
				.innerPadding(0)
				.buildAll());
		final DialogWrapper dialog = new DialogBuilder<>(findOwnerWindow(getTextField()), translate("configuration.ai.prompt_dialog.title"), graphic)
				.setMinSize(584, 300)
				.setButtons(new ButtonType[]{OK, CANCEL})
				.setResultHandler(response -> {
					// Only OK applies the result. Cancel or closing the dialog leaves the field
					// text and info's prompt type unchanged.
					if (response == OK) {
						setText(aceEditor.getText());

						info.setPromptType(updatedInfo.getPromptType());
						onChanged.call();
					}
				})
				.build();
		final Node okButton = dialog.getDialog().getDialogPane().lookupButton(OK);
		okButton.setId("configuration_ai_advanced_prompt_ok_button");
		// An event filter runs before the OK button's own action. Consuming the event here keeps
		// the dialog open, so the result handler does not apply anything.
		okButton.addEventFilter(ActionEvent.ACTION, (ActionEvent actionEvent) -> {
			// The editor text is copied to updatedInfo first so that the validator checks what is
			// in the editor now.
			updatedInfo.setName(aceEditor.getText());
			// Only ADVANCED prompts for non-IMAGE content are checked. If the validator finds no
			// targets, the user sees an alert and the dialog stays open.
			if (updatedInfo.getPromptType() == PromptType.ADVANCED &&
					updatedInfo.getContentType() != AiContentType.IMAGE &&
					AiPromptValidator.getTargets(updatedInfo).isEmpty()) {

				AlertDialogs.showAndWait(
						findOwnerWindow(aceEditor.getNode()),
						translate("configuration.ai.prompt_dialog.invalid_advanced_prompt.header"),
						translate("configuration.ai.prompt_dialog.invalid_advanced_prompt.msg"));

				actionEvent.consume();
			}
		});

		final Node cancelButton = dialog.getDialog().getDialogPane().lookupButton(CANCEL);
		cancelButton.setId("configuration_ai_advanced_prompt_cancel_button");

		dialog.show();
		aceEditor.getNode().requestFocus();
	}
}
