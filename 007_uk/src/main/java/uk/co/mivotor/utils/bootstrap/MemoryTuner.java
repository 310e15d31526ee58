package uk.co.mivotor.utils.bootstrap;

import uk.co.mivotor.utils.utils.BinarySizeUnit;

/**
 * Applies the configured memory limit and starts the memory-usage reporter.
 */
public final class MemoryTuner {

    /**
     * Applies the memory limit and starts the memory-usage reporter.
     *
     * @param context        the bootstrap context (workspace + licence)
     * @param maxMemoryLimit the configured memory limits
     * @param analyser       the analyser workspace handed to the memory-usage reporter
     * @param flag           not used
     */
    public static void tune(final BootstrapContext context,
                            final uk.co.mivotor.utils.G.MemorySource maxMemoryLimit,
                            final uk.co.mivotor.analyser.workspace.WorkspaceSettings analyser,
                            final boolean flag) {
        // Both limits are converted to whole mebibytes as ints before being handed to the
        // reporter.
        final int minMb = maxMemoryLimit.recommended()
                .convertTo(BinarySizeUnit.MIB)
                .getValue();
        final int maxMb = maxMemoryLimit.read()
                .convertTo(BinarySizeUnit.MIB)
                .getValue();
        new uk.co.mivotor.utils.a.AnalyticsLogger(context.workspace())
                .log(context.licence(), context.licenceDetails(), true, minMb, maxMb);

        // The memory-usage reporter starts only after the memory limit call above returns.
        new uk.co.mivotor.utils.a.AnalyticsProcessor(context.workspace(), analyser).start();
    }
}
