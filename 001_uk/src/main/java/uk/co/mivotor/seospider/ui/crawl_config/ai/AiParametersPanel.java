package uk.co.mivotor.seospider.ui.crawl_config.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

import seo.spider.config.ai.AiInfo;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.InfoBox;

/**
 * Parameter panel for AI prompt configuration.
 * <p>
 * Owns the ParameterListEditor and resolves the widget node for embedding in the form.
 */
final class AiParametersPanel implements ModelParameterView {

    private final AiInfo<?> aiInfo;
    private final ParameterListEditor parametersEditor;
    private final Node view;

    /**
     * Creates the parameter editor panel for the given AI info.
     * <p>
     * Initializes the parameter list editor and wraps it with an informational banner.
     *
     * @param aiInfo the AI configuration that owns the parameters
     */
    AiParametersPanel(AiInfo<?> aiInfo) {
        this.aiInfo = aiInfo;
        // The editor starts from the provider's model parameters, overridden by the stored ones of
        // this info.
        this.parametersEditor = new ParameterListEditor(AiModelParameterJson.mergeParameters(aiInfo.getSource().getModelParameters(), aiInfo.getParameters()));
        BorderPane panel = new BorderPane();
        panel.setTop(InfoBox.infoBox(AlertType.INFO, translate("ai.model_parameter.config_window_info")));
        panel.setCenter(parametersEditor.getNode());
        view = panel;
    }

    /**
     * Returns the JavaFX node for the parameter editor UI.
     *
     * @return the panel node
     */
    @Override
    public final Node getNode() {
        return view;
    }

    /**
     * Validates the parameter editor inputs and updates the AI configuration.
     * <p>
     * Writes the validated list to AiInfo.
     */
    @Override
    public final void validate() {
        // The model is updated only with whatever the editor returns after validation.
        aiInfo.setParameters(parametersEditor.getParameters());
    }
}
