package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;

/// A unit of work that is handed the {@link RequestWriter} to send its output through
@FunctionalInterface
public interface ExportStep {
    /**
     * May throw InterruptedException so that a cancelled export stops the step.
     */
    void run(RequestWriter writer) throws IOException, InterruptedException;
}
