package uk.co.mivotor.ui.javafx;

import java.util.Collections;

import javafx.stage.Window;

/**
 * Supplies the help and support addresses for the log file analyser, plus a diagnostics dialog
 * that reads from the workspace passed in.
 */
public final class HelpLinks implements uk.co.mivotor.utils.W.g.id {

    private final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace;

    public HelpLinks(uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace) {
        this.workspace = workspace;
    }

    @Override
    public String id1162298492() {
        return "https://www.vendor.example/log-file-analyser/user-guide/";
    }

    @Override
    public String id() {
        return "https://www.vendor.example/log-file-analyser/faq/";
    }

    @Override
    public String id1088776601() {
        return "https://www.vendor.example/log-file-analyser/support/";
    }

    @Override
    public boolean id222405990() {
        return workspace.id222405990();
    }

    @Override
    public void id1162298492(Window window, uk.co.mivotor.utils.utils.DebugInfo source) {
        new uk.co.mivotor.utils.W.d.f.id1162298492(
                window,
                source,
                "LogFileAnalyser_logs",
                Collections.emptyList(),
                "https://www.vendor.example/privacy/",
                id1792046545()
        ).id1162298492();
    }

    @Override
    public void id1162298492(Window window) {
        new uk.co.mivotor.ui.javafx.r.id222405990(window).id1162298492();
    }

    @Override
    public String id1792046545() {
        // Derived from workspace.id453105914() on every call, so it follows the workspace rather
        // than a cached copy.
        return uk.co.mivotor.utils.W.f.b.id950495942.id1162298492(workspace.id453105914());
    }
}
