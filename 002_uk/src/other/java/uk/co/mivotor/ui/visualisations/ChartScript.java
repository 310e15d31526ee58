/*
 * Renders a chart page: the inherited renderer writes its markup, then the override appends a
 * script block that passes the configuration to chart.configuration, inserts the data script
 * unchanged and calls chart.run with the chart id.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.List;

public final class ChartScript
    extends uk.co.mivotor.utils.Y.id1986286646
{
    private final String chartId;
    private final String configuration;
    private String dataScript;

    public ChartScript(String title, String chartId, String configuration, String dataScript, List<String> metaRows)
    {
        super(title, metaRows, uk.co.mivotor.seospider.w.id1986286646::id1986286646);

        this.chartId = chartId;
        this.configuration = configuration;
        this.dataScript = dataScript;
    }

    @Override
    protected final void id1986286646(StringBuilder html)
    {
        super.id1986286646(html);

        id1986286646("<script>", html);
        // configuration and chartId are concatenated unquoted, so each must already be valid
        // JavaScript source text.
        id1986286646("chart.configuration(" + configuration + ");", html);
        id1986286646(dataScript, html);
        id1986286646("chart.run(" + chartId + ");", html);
        id1986286646("</script>", html);
    }
}
