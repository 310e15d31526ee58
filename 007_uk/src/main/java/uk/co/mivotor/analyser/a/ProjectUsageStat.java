/*
 * Builds an analytics payload from a project's import summary statistics. The constructor hands
 * the superclass a fixed identifier string, 1, the project name with slash and true. It keeps the
 * config and statistics that addFields later reads. addFields copies every serialized statistics
 * field, plus a converted CO2 total and an error count, into the payload's data object.
 */
package uk.co.mivotor.analyser.a;

import com.google.gson.Gson;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.utils.a.ObjectPayload;

final class ProjectUsageStat extends ObjectPayload {

    private final uk.co.mivotor.analyser.db.operations.AnalyticsUsageStats stats;
    private final ProjectConfig projectConfig;

    /**
     * Constructs analytics object.
     *
     * @param stats analyser statistics
     */
    ProjectUsageStat(ProjectConfig projectConfig, uk.co.mivotor.analyser.db.operations.AnalyticsUsageStats stats) {
        super("lfa_project_use", 1, uk.co.mivotor.utils.T.ProjectProperties.getInstance().getNameWithSlash(),
                true);
        this.projectConfig = projectConfig;
        this.stats = stats;
    }

    @Override
    protected final void addFields() {
        // The raw CO2 total is converted according to the host green type in the project's
        // front-end config, the same converter the CO2 column post-processor uses.
        var total_co2 = uk.co.mivotor.a.HostGreenConverter.convert(projectConfig.getFrontEndConfig()
                .getHostGreenType(), stats.getTotalCo2());
        // The error count adds only 1xx, 4xx and 5xx responses, so 2xx and 3xx are left out; for
        // example 3 + 10 + 2 gives 15.
        var errors = stats.getNum1xx()
                + stats.getNum4xx()
                + stats.getNum5xx();

        // copy the serialized statistics together with the derived totals into the payload
        var enclosure = getData().getAsJsonObject();
        // Gson turns each serialized field of stats into a key of this tree, so renaming a field
        // changes the key sent.
        var jsonStats = new Gson().toJsonTree(stats).getAsJsonObject();

        // The derived values are put into the tree before copying, so they replace any same-named
        // serialized field. The copy loop then replaces any same-named key already in the
        // enclosure.
        jsonStats.addProperty("total_co2", total_co2);
        jsonStats.addProperty("errors", errors);

        for (var e : jsonStats.entrySet()) {
            enclosure.add(e.getKey(), e.getValue());
        }
    }

}
