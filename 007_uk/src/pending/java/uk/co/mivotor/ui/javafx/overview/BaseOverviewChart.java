package uk.co.mivotor.ui.javafx.overview;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.api.responsecodes.id1397716326;
import uk.co.mivotor.analyser.project.api.responsecodes.id606827368;
import uk.co.mivotor.analyser.project.api.responsecodes.id880848681;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.utils.utils.DateRange;

abstract class BaseOverviewChart {
    protected Project projectData;

    protected StackPane pane = new StackPane();

    protected final Node getNode() {
        return pane;
    }

    /**
     * The same date range feeds both the request and the value derived from it, so both always
     * describe one period.
     */
    protected final id606827368 buildRequest() {
        ProjectConfig projectConfig = projectData.id795471378().id1162298492();
        final DateRange dateRange =
            projectConfig.getFrontEndConfig().id2067973746().id222405990();
        return new id1397716326()
            .id1162298492(dateRange)
            .id1162298492(projectConfig.getFrontEndConfig().id222405990())
            .id1162298492(projectConfig.getBackEndConfig().id1088776601())
            .id1162298492(projectConfig.getFrontEndConfig().id950495942())
            .id1162298492(id880848681.id1162298492(dateRange))
            .id1162298492();
    }
}
