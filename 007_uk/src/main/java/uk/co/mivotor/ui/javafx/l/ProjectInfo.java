/*
 * Holds the state of a project being created: the workspace and its config, a new ProjectConfig
 * built from that workspace config, and an editable name. The name starts as whatever nameFor
 * returns for the translated default name. nameExists checks a candidate against the workspace's
 * recent names, and describe gives a one-line summary for logs.
 */
package uk.co.mivotor.ui.javafx.l;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;

public final class ProjectInfo {

    private final uk.co.mivotor.analyser.workspace.AsyncAnalyserWorkspace workspace;
    private final AnalyserWorkspaceConfig workspaceConfig;

    private final ProjectConfig projectConfig;

    private String projectName;

    public ProjectInfo(uk.co.mivotor.analyser.workspace.AsyncAnalyserWorkspace smw) {
        this.workspace = smw;
        workspaceConfig = smw.getConfig();
        projectName = smw.nameFor(uk.co.mivotor.ui.a.Translations.translate("project.name.default"));
        projectConfig = new ProjectConfig(smw.getConfig());
     }

    public final AnalyserWorkspaceConfig getWorkspaceConfig() {
        return workspaceConfig;
    }

    public final String getProjectName() {
        return projectName;
    }

    public final void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public final boolean nameExists(String projectName) {
        return workspace.getRecentNames()
            .contains(projectName);
    }

    public final ProjectConfig getProjectConfig() {
        return projectConfig;
    }

    final String describe() {
        // Example: name Logs with bot verification on gives (Project name: Logs, Timezone: <zone>,
        // Bot verification enabled: true).
        return "(Project name: %s, Timezone: %s, Bot verification enabled: %s)".formatted(
            projectName,
            projectConfig.getFrontEndConfig().getDateRangeConfig().getTimeZone(),
            projectConfig.getBackEndConfig().isBotVerification());
    }
}
