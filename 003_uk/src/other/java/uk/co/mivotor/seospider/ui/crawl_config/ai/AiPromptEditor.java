/*
 * Shows an AI prompt as a compact text field whose cog button opens a modal editor for the full
 * prompt. The dialog works on a copy of the AI info: the "advanced" checkbox sets the prompt type
 * and enables a menu that inserts target tokens into the editor, and a dropdown picks a segment
 * from the default plus during-crawl segments. An event filter on OK checks the prompt before the
 * dialog may close. OK then writes the editor text into the field, copies prompt type and segment
 * id back to the edited info and calls onSave, while Cancel drops the copy.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.tools.Borders;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SegmentInfo.SegmentProcessingStage;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptBuilder;
import seo.spider.config.ai.PromptType;

import uk.co.mivotor.seospider.api.ai.PromptTokenizer;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentGraphics;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.ace_editor.AceEditorBuilder;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField;
import uk.co.mivotor.utils.ui.controls.InfoLabels;
import uk.co.mivotor.utils.ui.controls.MenuDropdown;
import uk.co.mivotor.utils.ui.controls.MessageLevel;
import uk.co.mivotor.utils.ui.dialog.ConfigDialog;
import uk.co.mivotor.utils.ui.dialog.DialogBuilder;
import uk.co.mivotor.utils.ui.dialog.popup.Alerts;
import uk.co.mivotor.utils.ui.editor.EditorSettings;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.ui.icons.Icons;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.ui.util.nodes.Spacers;
import uk.co.mivotor.utils.utils.AppContext;

/**
 * UI element for editing AI prompts, with a dialog for the full prompt.
 *
 * @param <T> the {@link AiInfo} type being edited
 */
final class AiPromptEditor<T extends AiInfo<T>> extends ExpandableTextField {
	/**
	 * The info being edited; the dialog changes it only when OK is pressed.
	 */
	private final T aiInfo;
	private final SpiderConfigPersistableState persistableState;
	private final AppContext context;
	private final EditorSettings editorSettings;
	/**
	 * Called after a dialog's changes are accepted with OK.
	 */
	private final VoidCallback onSave;

	AiPromptEditor(final T aiInfo, final SpiderConfigPersistableState persistableState, final AppContext context, final EditorSettings editorSettings, final VoidCallback onChange, final VoidCallback onSave) {
		super("configuration_ai_prompt_textfield", true, FontAwesome.Glyph.COG);

		this.aiInfo = aiInfo;
		this.persistableState = persistableState;
		this.context = context;
		this.editorSettings = editorSettings;
		this.onSave = onSave;

		// Lets the field take the spare width when placed in an HBox row.
		HBox.setHgrow(updateEnabled(), Priority.ALWAYS);
		// Starts the field with the prompt already stored in the info.
		setText(aiInfo.getPrompt());
		setFieldWidth(85.0);
		setTooltipText(Messages.translate("configuration.ai.name.prompt.tooltip"));
		setButtonTooltip(Messages.translate("configuration.ai.name.prompt.config_button.tooltip"));
		setPromptText2(Messages.translate("configuration.ai.name.prompt.placeholder"));

		visibleProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
			aiInfo.setPrompt(newValue);
			onChange.call();
		});
	}

	@Override
	protected final void expand(Node anchor) {
		// Dialog edits go to this copy so that Cancel leaves aiInfo unchanged; OK copies the
		// chosen values across.
		final AbstractAiInfo info = aiInfo.copy();

		final AceEditor editor = new AceEditorBuilder(context, "ai_prompt", editorSettings, "ace/mode/ai_prompt")
				.showGutter(false)
				.showPrintMargin(false)
				.wrapLines(true)
				.build();

		editor.getNode().setPrefSize(584, 300);
		// The text is set in the load callback, so the editor is filled only once it has finished
		// loading.
		editor.load(() -> editor.setText(getText()));

		final BorderPane layout = new BorderPane();

		// Only targets that suit the info's content type are offered.
		final List<AiPromptTarget> supportedTargets = AiPromptBuilder.supportedFor(aiInfo.getContentType());
		final MenuDropdown<AiPromptTarget> targetMenu = new MenuDropdown<>(supportedTargets, this::lambdaTargetText,
				Messages.translate("configuration.ai.prompt_dialog.advanced_dropdown.text"));
		// Picking a target inserts its token wrapped in braces, e.g. token "x" becomes "{x}", then
		// hands focus back to the editor so typing can continue.
		targetMenu.setOnSelect(target -> {
			editor.paste("{" + target.getToken() + "}");
			editor.getNode().requestFocus();
		});
		targetMenu.setTooltipText(Messages.translate("configuration.ai.html_prompt_target.dropdown.tooltip"));
		targetMenu.setNodeId("configuration_ai_prompt_target");
		targetMenu.setPrefWidth(300.0);

		// DEFAULT always comes first, followed by the during-crawl segments; with two such
		// segments the list holds three items.
		final List<SegmentInfo> segments = getDuringCrawlSegments();
		final List<SegmentInfo> items = new ArrayList<>();
		items.add(SegmentInfo.DEFAULT);
		items.addAll(segments);

		final DropDown<SegmentInfo> segmentDropdown = new DropDown<>(items, AiPromptEditor::getSegmentLabel);
		// The separator and segment graphics are added only when at least one real segment follows
		// DEFAULT.
		if (items.size() > 1) {
			segmentDropdown.setSeparatorIndices(Set.of(0));
			final List<SegmentInfo> segmentInfo = getDuringCrawlSegments();
			for (int i = 0; i < segmentInfo.size(); i++) {
				final SegmentInfo segment = segmentInfo.get(i);
				segmentDropdown.setItemGraphic(i + 3 - 1, SegmentGraphics.create(segment));
			}
		}
		segmentDropdown.setId("configuration_ai_segments_dropdown");
		// Preselects the segment whose id matches the stored one, and falls back to DEFAULT when
		// no listed segment matches, e.g. one that is no longer during-crawl.
		final SegmentInfo selectedSegment = segmentDropdown.getItems()
				.stream()
				.filter(segment -> segment.getId() == aiInfo.getSegmentId())
				.findFirst()
				.orElse(SegmentInfo.DEFAULT);
		segmentDropdown.setTooltip(Messages.translate("configuration.ai.segments.dropdown.tooltip"));
		segmentDropdown.setSelectedValue(selectedSegment);
		segmentDropdown.setGraphic(Icons.create(Icon.CHART_PIE));
		// Only the copy changes here; the choice reaches aiInfo only on OK.
		segmentDropdown.setOnAction((SegmentInfo segment) -> info.setSegmentId(segment.getId()));
		final Node segmentDropdownNode = segmentDropdown.getNode();
		final Node targetDropdown = targetMenu.getNode();

		final CheckBox checkBox = buildCheckBox(editor, targetDropdown, info);
		final Node infoLabel = InfoLabels.create(MessageLevel.INFO, Messages.translate("configuration.ai.prompt_dialog.info"));
		final HBox configPanel = new HBox(5.0);
		configPanel.getChildren().addAll(checkBox, Spacers.create(), targetMenu.getNode());
		final VBox topPanel = new VBox(5.0);
		topPanel.setPrefWidth(584);
		topPanel.getChildren().addAll(infoLabel, segmentDropdownNode, configPanel);
		layout.setTop(topPanel);
		layout.setCenter(Borders.wrap(editor.getNode())
				.lineBorder()
				.outerPadding(8, 0, 0, 0)
				.innerPadding(0)
				.buildAll());

		// The dialog's owner is the window holding this field.
		final ConfigDialog dialog = new DialogBuilder<>(WindowUtils.getWindow(updateEnabled()), Messages.translate("configuration.ai.prompt_dialog.title"), layout)
				.withSize(584, 300)
				.withButtons(ButtonType.OK, ButtonType.CANCEL)
				.onResult(buttonType -> {
					// Any other result, such as Cancel or closing the window, leaves the field and
					// aiInfo unchanged.
					if (buttonType == ButtonType.OK) {
						setText(editor.getText());
						aiInfo.setPromptType(info.getPromptType());
						aiInfo.setSegmentId(info.getSegmentId());
						onSave.call();
					}
				})
				.modal()
				.build();

		final Node okBtn = dialog.getDialog().getDialogPane().lookupButton(ButtonType.OK);
		okBtn.setId("configuration_ai_advanced_prompt_ok_button");
		// As an event filter this runs before the button's default action, so consuming the event
		// keeps the dialog open.
		okBtn.addEventFilter(ActionEvent.ACTION, event -> {
			// The tokenizer reads the prompt from the copy, so the current editor text has to be
			// stored there before the check.
			info.setPrompt(editor.getText());

			// an advanced text prompt must reference at least one target
			if (info.getPromptType() == PromptType.ADVANCED && info.getContentType() != AiContentType.IMAGE
					&& PromptTokenizer.tokenize(info).isEmpty()) {
				Alerts.showError(WindowUtils.getWindow(editor.getNode()), Messages.translate("configuration.ai.prompt_dialog.invalid_advanced_prompt.header"), Messages.translate("configuration.ai.prompt_dialog.invalid_advanced_prompt.msg"));
				// Stops the dialog from closing so the user can correct the prompt.
				event.consume();
			}
		});

		final Node cancelBtn = dialog.getDialog().getDialogPane().lookupButton(ButtonType.CANCEL);
		cancelBtn.setId("configuration_ai_advanced_prompt_cancel_button");

		dialog.show();
		editor.getNode().requestFocus();
	}

	/**
	 * Keeps only segments at the DURING_CRAWL stage, in their configured order; the list returned
	 * by Stream.toList cannot be modified.
	 */
	private List<SegmentInfo> getDuringCrawlSegments() {
		return persistableState.getSegmentConfig()
				.getSegments().stream()
				.filter(segment -> {
					if (segment.getProcessingStage() == SegmentProcessingStage.DURING_CRAWL) {
						return true;
					}
					return false;
				})
				.toList();
	}

	/**
	 * The segment with id 1 is shown with the translated default label, and every other segment
	 * with its own name.
	 */
	private static String getSegmentLabel(SegmentInfo segment) {
		if (segment.getId() == 1) {
			return Messages.translate("configuration.ai.segments.dropdown.default");
		}
		return segment.getName();
	}

	/**
	 * A target's display name can depend on the current configuration state.
	 */
	private String lambdaTargetText(final AiPromptTarget target) {
		return target.getDisplayName(persistableState);
	}

	/**
	 * The checkbox starts from aiInfo's prompt type, but toggling it changes only the copy, so the
	 * choice is undone if the dialog is cancelled.
	 */
	private CheckBox buildCheckBox(final AceEditor editor, final Node targetDropdown, final AbstractAiInfo info) {
		// "Advanced prompting" checkbox, which toggles between simple and advanced prompting
		final Consumer<Boolean> onToggle = checked -> {
			editor.getNode().requestFocus();
			targetDropdown.setDisable(!checked);
			info.setPromptType(checked
					? PromptType.ADVANCED
					: PromptType.SIMPLE);
		};
		// The target menu starts disabled in simple mode, so target tokens can be inserted only
		// while advanced prompting is on.
		targetDropdown.setDisable(aiInfo.getPromptType() == PromptType.SIMPLE);
		final CheckBox checkBox = ControlFactory.createCheckBox(
				Messages.translate("configuration.ai.prompt_dialog.advanced.label"),
				aiInfo.getPromptType() == PromptType.ADVANCED,
				onToggle
		);

		return checkBox;
	}
}
