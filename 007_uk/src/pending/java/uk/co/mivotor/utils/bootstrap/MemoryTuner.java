package uk.co.mivotor.utils.bootstrap;

import uk.co.mivotor.utils.utils.id607020616;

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
                            final uk.co.mivotor.utils.G.id1792046545 maxMemoryLimit,
                            final uk.co.mivotor.analyser.workspace.WorkspaceSettings analyser,
                            final boolean flag) {
        // Both limits are converted to whole mebibytes as ints before being handed to the
        // reporter.
        final int minMb = maxMemoryLimit.id()
                .id1162298492(id607020616.MIB)
                .id1162298492();
        final int maxMb = maxMemoryLimit.id1162298492()
                .id1162298492(id607020616.MIB)
                .id1162298492();
        new uk.co.mivotor.utils.a.id950495942(context.workspace())
                .id1162298492(context.licence(), context.licenceDetails(), true, minMb, maxMb);

        // The memory-usage reporter starts only after the memory limit call above returns.
        new uk.co.mivotor.utils.a.id2067973746(context.workspace(), analyser).id1162298492();
    }
}
