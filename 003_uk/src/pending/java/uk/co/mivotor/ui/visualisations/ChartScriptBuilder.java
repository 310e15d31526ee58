package uk.co.mivotor.ui.visualisations;

import java.util.List;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.view.HtmlPageBuilder;

/**
 * Builds the chart html page, adding a script that applies the chart configuration,
 * runs the data script and then starts the chart with the given chart id.
 */
public final class ChartScriptBuilder extends HtmlPageBuilder
{
    private final String chartId;
    private final String configuration;
    private String dataScript;

    public ChartScriptBuilder(String path, String chartId,
                              String configuration, String dataScript,
                              List<String> menuLabels)
    {
        super(path, menuLabels, Messages::translate);
        this.chartId = chartId;
        this.configuration = configuration;
        this.dataScript = dataScript;
    }

    @Override
    protected final void appendTranslationScript(StringBuilder content)
    {
        // The chart script is added after the translation script so translations are defined
        // before the chart runs.
        super.appendTranslationScript(content);
        appendLine("<script>", content);
        // The configuration and chartId are put into the script verbatim, so they must already be
        // valid JavaScript.
        appendLine("chart.configuration(" + configuration + ");", content);
        appendLine(dataScript, content);
        // Runs last so the configuration and data script are in place before the chart starts.
        appendLine("chart.run(" + chartId + ");", content);
        appendLine("</script>", content);
    }
}
