package uk.co.mivotor.ui.javafx;

import uk.co.mivotor.analyser.workspace.WorkspaceSettings;
import uk.co.mivotor.utils.bootstrap.BootstrapContext;

/**
 * What {@link ApplicationStarter#start} hands back to the UI: the bootstrap context and the
 * workspace settings built from it.
 */
public record ApplicationStart(BootstrapContext bootstrap, WorkspaceSettings workspace) {
}
