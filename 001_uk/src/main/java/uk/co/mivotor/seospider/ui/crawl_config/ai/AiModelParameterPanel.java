/*
 * Builds the editor body for an AI configuration's prompts and parameter lists, with one tab for
 * content and one for queries. Each tab pairs a prompt text field and a live preview label with a
 * ParameterListEditor. The constructor fills these from the AiInfo. Nothing is written back until
 * validate is called, which copies the field texts and the edited lists into that same AiInfo.
 * getNode returns the BorderPane that the constructor built once.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.PromptUsage;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.InfoBox;

/**
 * View for customising the AI model parameters for content and query.
 */
final class AiModelParameterPanel implements ModelParameterView {

    /**
     * The same AiInfo supplies the starting values and receives the edits in validate, so the
     * caller sees the changes on the object it passed in.
     */
    private final AiInfo<?> aiInfo;
    private final TextField contentPromptField;
    private final ParameterListEditor contentParamsEditor;

    private final TextField queryPromptField;
    private final ParameterListEditor queryParamsEditor;
    /**
     * The whole layout is assembled in the constructor and stored here, so repeated getNode calls
     * return the same node.
     */
    private final Node view;


    AiModelParameterPanel(AiInfo<?> config) {
        contentPromptField = new TextField();
        queryPromptField = new TextField();

        this.aiInfo = config;

        // Content
        contentPromptField.setText(config.getEndpoint());
        // The provider's model parameters are merged with the saved parameters, so the editor
        // starts with both.
        contentParamsEditor = new ParameterListEditor(AiModelParameterJson.mergeParameters(config.getSource().getModelParameters(), config.getParameters()));

        // Query
        queryPromptField.setText(config.getApiKey());
        queryParamsEditor = new ParameterListEditor(config.getExtraParameters());

        BorderPane pane = new BorderPane();

        // The info box sits above the TabPane, so it stays visible whichever tab is selected.
        Node infoBox = InfoBox.infoBox(AlertType.INFO, Messages.translate("ai.model_parameter.config_window_info.embeddings"));
        pane.setTop(infoBox);

        String contentTabTitle = Messages.translate("ai.model_parameter.config_window.content_tab");
        // The preview appends the token of the content type's default target in braces to
        // whatever is typed.
        Node contentPromptRow = promptRow(Messages.translate("ai.model_parameter.config_window.content_prompt"), contentPromptField, "{" + aiInfo.getContentType().getDefaultPromptTarget().getToken() + "}");
        // The content field takes its placeholder and tooltip from the configuration's PromptUsage
        // option, while the query field below uses fixed translated messages.
        PromptUsage promptUsage = aiInfo.getOptions().getPromptUsage();
        contentPromptField.setPromptText(promptUsage.getPlaceholder());
        contentPromptField.setTooltip(ControlFactory.tooltip(promptUsage.getTooltip()));
        Tab contentTab = new Tab(contentTabTitle, column(contentPromptRow, contentParamsEditor.getNode()));

        String queryTabTitle = Messages.translate("ai.model_parameter.config_window.query_tab");
        Node queryInfo = InfoBox.infoBox(AlertType.INFO, Messages.translate("ai.model_parameter.config_window.query_info"));
        // The query preview always ends in the literal token. Typing "Find pages about" shows
        // "Find pages about{SEARCH_TERM}", and no space is inserted.
        Node queryPromptRow = promptRow(Messages.translate("ai.model_parameter.config_window.query_prompt"), queryPromptField, "{SEARCH_TERM}");
        queryPromptField.setPromptText(Messages.translate("ai.model_parameter.config_window.query_prompt.placeholder"));
        queryPromptField.setTooltip(ControlFactory.tooltip(Messages.translate("ai.model_parameter.config_window.query_prompt.tooltip")));

        Tab queryTab = new Tab(queryTabTitle, column(queryInfo, queryPromptRow, queryParamsEditor.getNode()));

        TabPane tabPane = new TabPane(contentTab, queryTab);
        // Disabling closing keeps both tabs present, so validate always has both editors' values
        // to read.
        tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        pane.setCenter(tabPane);
        pane.setPrefWidth(562);

        this.view = pane;
    }

    @Override
    public final Node getNode() {
        return view;
    }

    @Override
    public final void validate() {
        // Both lists are read before any setter runs, so the AiInfo is only modified once all
        // values are in hand.
        List<AiModelParameter> contentParams = contentParamsEditor.getParameters();
        List<AiModelParameter> queryParams = queryParamsEditor.getParameters();

        // The content field text goes to the name and the query field text goes to the endpoint,
        // and each parameter list goes to its own setter.
        aiInfo.setName(contentPromptField.getText());
        aiInfo.setParameters(contentParams);
        aiInfo.setEndpoint(queryPromptField.getText());
        aiInfo.setExtraParameters(queryParams);
    }

    /**
     * Stacks the nodes with 10 px between them and 10 px of padding at the top only, so the tab
     * content starts just below the tab header.
     */
    private static Node column(Node... nodes) {
        VBox vBox = new VBox(10, nodes);
        vBox.setPadding(new Insets(10, 0, 0, 0));
        return vBox;
    }

    private static Node promptRow(String title, TextField field, String prefix) {
        Label preview = new Label();
        // The binding updates the preview on every keystroke with the field text followed by the
        // given string. An empty field therefore shows only the token, such as "{SEARCH_TERM}".
        preview.textProperty().bind(field.textProperty().concat(prefix));
        preview.setWrapText(true);
        preview.setMinWidth(0);

        // The first column holds the left-aligned labels and the second column grows, so the field
        // and the wrapping preview take up the remaining width.
        GridPane gridPane = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
        gridPane.setPadding(new Insets(0, 0, 8, 0));
        gridPane.addRow(0, new Label(title), field);
        gridPane.addRow(1, new Label(Messages.translate("ai.model_parameter.config_window.preview")), preview);
        return gridPane;
    }
}
