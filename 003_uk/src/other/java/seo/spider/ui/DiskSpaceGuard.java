/*
 * Runs a disk-space check on the data directory. If usable space is below the heap size, it asks
 * the subclass to prompt the user, may switch storage to memory mode, and shuts down either way.
 * Otherwise, when a memory check is pending and its verdict is false, it asks the subclass whether
 * to go on. If so, it clears the pending check; if not, it shuts down. Subclasses supply both
 * prompts.
 */
package seo.spider.ui;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.StorageMode;
import seo.spider.config.model.SpiderConfig;
import seo.spider.spider.MemoryLimits;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.lifecycle.ShutdownHandler;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Checks available disk space against the required minimum and prompts the
 * user to switch to memory storage mode when there is not enough.
 */
public abstract class DiskSpaceGuard {

    private static final Logger LOG = LogManager.getLogger(DiskSpaceGuard.class);

    private final SpiderConfig exitHandler;
    private final Path dataPath;
    private final ShutdownHandler shutdownHandler;

    protected DiskSpaceGuard(
            SpiderConfig config, Path dataPath, ShutdownHandler shutdownHandler) {
        this.exitHandler = config;
        this.dataPath = dataPath;
        this.shutdownHandler = shutdownHandler;
    }

    public final void checkDiskSpace() {
        long available;
        // Usable space is compared with MemoryLimits.heapBytes. For example, 2 GB free with a 4 GB
        // heap triggers the prompt. File.getUsableSpace returns 0 when the path names no
        // partition, which also triggers it.
        if ((available = dataPath.toFile().getUsableSpace()) < MemoryLimits.heapBytes) {
            boolean switchMode;
            if (switchMode = promptSwitchToMemory(Messages.translate("dialog.disk.insufficientspace.message",
                    ByteSizeFormatter.format(MemoryLimits.heapBytes), ByteSizeFormatter.format(available), dataPath))) {
                LOG.info("Switching to memory mode and exiting.");
                exitHandler.setStorageMode(StorageMode.MEMORY);
            } else {
                LOG.info("Exiting without switching to memory mode.");
            }
            // The storage-mode change, if any, is written to the config before this shutdown,
            // which happens whether or not the user agreed.
            shutdownHandler.shutdown();
            return;
        }
        BooleanWithReason verdict;
        // The short-circuit means getMemoryVerdict is called only while a check is pending; the
        // verdict's reason is what the subclass prompt receives.
        if (exitHandler.isMemoryCheckPending() && (verdict = exitHandler.getMemoryVerdict()).isFalse()) {
            boolean oomAllowed;
            if (oomAllowed = isMemoryModeAllowed(verdict.getReason())) {
                exitHandler.clearMemoryCheck();
                return;
            }
            shutdownHandler.shutdown();
        }
    }

    protected abstract boolean promptSwitchToMemory(String message);

    protected abstract boolean isMemoryModeAllowed(String detail);
}
