package uk.co.mivotor.seospider.api;

import java.nio.file.Path;

import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.util.PoolInstance;

/// Pooled file-backed client.
public final class FileBackedApiClient extends PoolInstance {
    private LighthouseProcess lighthouse;

    /// @param generation int.
    /// @param pool [NodeProcessPool].
    /// @param nodeRoot [Path].
    FileBackedApiClient(int generation, NodeProcessPool pool, Path nodeRoot) {
        super(generation, pool);
        // Each pooled client owns one LighthouseProcess, built from the given node root.
        this.lighthouse = new LighthouseProcess(nodeRoot);
    }

    /// Runs the process for #uri.
    /// @param uri String.
    /// @param mobile boolean.
    /// @param port int, the debugging port of the Chrome that Lighthouse drives.
    /// @return [ApiResponse].
    public final ApiResponse fetch(String uri, boolean mobile, int port) {
        return this.lighthouse.runAudit(uri, mobile, port);
    }

    @Override
    public final void dispose() {
        // After dispose the field is null, so a later fetch fails with a NullPointerException.
        this.lighthouse.shutdown();
        this.lighthouse = null;
    }

    @Override
    protected final void cleanUp() {
        // no op
    }
}
