/*
 * Builds an inlined HTML page that, after the inherited translation output, adds a script that
 * removes the save_button element and calls renderChart with the chart data.
 */
package uk.co.mivotor.ui.javafx.countries;

import java.util.Collections;

final class CountriesChartScript extends uk.co.mivotor.utils.aa.InlinedHtmlPage {

    private final String chartData;

    protected CountriesChartScript(
            String scriptName,
            String chartData) {
        super(scriptName, Collections.emptyList(), null);
        this.chartData = chartData;
    }

    @Override
    protected void appendTranslations(StringBuilder js) {
        super.appendTranslations(js);

        appendLine("<script>", js);
        appendLine("document.getElementById('save_button').remove()", js);
        // chartData is inserted unquoted, so it must already be a valid JavaScript expression, for
        // example a JSON literal.
        appendLine("renderChart(%s);".formatted(chartData), js);
        appendLine("</script>", js);
    }
}
