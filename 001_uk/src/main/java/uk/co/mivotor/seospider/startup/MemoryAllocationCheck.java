package uk.co.mivotor.seospider.startup;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.util.MemoryManagerFactory;

import uk.co.mivotor.utils.G.MemorySource;
import uk.co.mivotor.utils.G.MemorySetting;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.startup.StepResult;
import uk.co.mivotor.utils.utils.BinarySizeUnit;

/**
 * Checks the configured memory allocation against physical memory and supplies a
 * {@link StepResult} for the outcome. If memory allocation is satisfactory, a
 * successful result is returned.
 *
 * <p>Otherwise, a Task is returned which calls the handler methods. If resetting
 * memory is successful, then the handler to restart the application is called. If it is
 * unsuccessful, an exception message handler is called.
 */
abstract class MemoryAllocationCheck implements StartupStep {
    private static final Logger logger = LogManager.getLogger(MemoryAllocationCheck.class);

    @Override
    public final StepResult check() {
        final MemorySource memoryConfigReader =
                MemoryManagerFactory.forCurrentPlatform();

        // memory and newMem read the same allocation; memory is kept as the original for the
        // change test below.
        final int memory = memoryConfigReader.read()
                .convertTo(BinarySizeUnit.GIB).getValue();

        // Truncated to whole GiB, so 15.8 GiB of RAM counts as 15.
        final int physicalMem =
                memoryConfigReader.recommended()
                        .convertTo(BinarySizeUnit.GIB)
                        .getValue();

        final int newMem = memoryConfigReader.read()
                .convertTo(BinarySizeUnit.GIB)
                .getValue();

        final int adjustedMemory;

        // Keep the allocation at least 2GB below physical memory, and at least 1GB
        if (newMem > physicalMem - 2 || newMem <= 0) {
            adjustedMemory = Math.max(1, physicalMem - 2);
        } else {
            adjustedMemory = newMem;
        }

        StepResult result = StepResult.success();

        // Nothing is rewritten or restarted when the allocation is already within limits.
        if (adjustedMemory != memory) {
            logger.info(() -> "Memory configuration of " + memory + "GB outside of limits. "
                    + "Physical mem:" + memoryConfigReader.recommended() + ". Resetting to " + adjustedMemory + "GB");

            result = StepResult.warn(() -> {
                // The user is told before the new value is written, so the dialog appears even if
                // the write fails.
                this.handleConfigError(memoryConfigReader, adjustedMemory);

                final MemorySetting newMemoryConfig =
                        new MemorySetting(adjustedMemory, BinarySizeUnit.GIB);

                try {
                    memoryConfigReader.write(newMemoryConfig);
                    // Restart is called only after the write succeeds; a failed write leaves the
                    // app running with the old allocation.
                    restartWithMemory(adjustedMemory);
                } catch (final IOException e) {
                    logger.warn("Failed to reset memory: {}", e, e);
                    handleResetFailure(e);
                }
            });
        }

        return result;
    }

    @Override
    public final String getProgressMessage() {
        return UiStrings.translate("splash.checking_memory_allocation");
    }

    /**
     * Handler when resetting memory fails.
     *
     * @param e the {@link IOException} that prevented memory from being reset
     */
    protected abstract void handleResetFailure(IOException e);

    /**
     * Handler when memory has been reset successfully.
     *
     * @param adjustedMemory the memory that was set
     */
    protected abstract void restartWithMemory(int adjustedMemory);

    /**
     * Handler when config error is reported.
     *
     * @param memoryConfigReader the platform's config reader
     * @param adjustedMemory     the memory that was set
     */
    protected abstract void handleConfigError(MemorySource memoryConfigReader, int adjustedMemory);
}
