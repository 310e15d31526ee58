/*
 * Shared base for overview charts: it holds the project whose config drives each request and the
 * stack pane shown as the chart's node. It turns the current front-end and back-end config into an
 * overview request.
 */
package uk.co.mivotor.ui.javafx.overview;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequestBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.OverviewRequest;
import uk.co.mivotor.analyser.project.api.responsecodes.DateRangeSampler;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.utils.utils.DateRange;

abstract class BaseOverviewChart {
    protected Project projectData;

    protected StackPane pane = new StackPane();

    protected final Node getNode() {
        return pane;
    }

    /**
     * Every setting is read from a copy of the project config, so the request comes from one
     * snapshot. projectData must be set before this is called, and the time sample is picked from
     * the same date range that the request sends.
     */
    protected final OverviewRequest buildRequest() {
        ProjectConfig projectConfig = projectData.getConfig().copy();
        final DateRange dateRange =
            projectConfig.getFrontEndConfig().getDateRangeConfig().getZonedDateRange();
        return new OverviewRequestBuilder()
            .dateRange(dateRange)
            .userAgent(projectConfig.getFrontEndConfig().getUserAgent())
            .userAgents(projectConfig.getBackEndConfig().getUserAgents())
            .botVerificationDisplayType(projectConfig.getFrontEndConfig().getBotVerificationDisplayType())
            .timeSample(DateRangeSampler.selectSample(dateRange))
            .build();
    }
}
