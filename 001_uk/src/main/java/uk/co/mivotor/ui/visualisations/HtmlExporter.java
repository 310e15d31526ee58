package uk.co.mivotor.ui.visualisations;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.util.resource.ContentWriter;
import uk.co.mivotor.utils.webview.HtmlTemplate;

/**
 * Builds the chart html page, adding a script that applies the chart configuration,
 * runs the data script and then starts the chart with the chart data.
 */
public final class HtmlExporter extends HtmlTemplate
{
    private final ContentWriter chartData;
    private final String configuration;
    private String dataScript;

    public HtmlExporter(String path, ContentWriter chartData,
                        String configuration, String dataScript,
                        List<String> menuLabels)
    {
        super(path, menuLabels, Messages::translate);
        this.chartData = chartData;
        this.configuration = configuration;
        this.dataScript = dataScript;
    }

    @Override
    protected final void writeTranslationScript(Writer content) throws IOException
    {
        // The chart script is added after the translation script so translations are defined
        // before the chart runs.
        super.writeTranslationScript(content);
        // The configuration, data script and chart start share this one script element, so they
        // run in the order they are written.
        writeLine("<script>", content);
        // The configuration and chart data are put into the script verbatim, so they must already be
        // valid JavaScript.
        writeLine("chart.configuration(" + configuration + ");", content);
        // Written on a line of its own after the configuration call, so the data script can rely
        // on the configuration being set.
        writeLine(dataScript, content);
        // Runs last so the configuration and data script are in place before the chart starts.
        content.write("chart.run(");
        // Written straight between the parentheses with no separator, so the chart data must be a
        // single JavaScript expression, e.g. "chart.run({...});".
        chartData.write(content);
        writeLine(");", content);
        writeLine("</script>", content);
    }
}
