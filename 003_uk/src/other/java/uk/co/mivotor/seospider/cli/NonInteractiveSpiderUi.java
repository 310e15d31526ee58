/*
 * Adapts DiskSpaceGuard for runs without a user. Each hook that would decide between switching to
 * memory storage and allowing memory mode instead throws a SpiderException naming the database
 * directory, so neither hook ever returns a boolean.
 */
package uk.co.mivotor.seospider.cli;

import java.nio.file.Path;

import lombok.SneakyThrows;

import seo.spider.config.core.SpiderConfig;
import seo.spider.ui.DiskSpaceGuard;
import seo.spider.spider.SpiderException;
import uk.co.mivotor.utils.O.ExitHandler;

public final class NonInteractiveSpiderUi extends DiskSpaceGuard
{
    protected NonInteractiveSpiderUi(final SpiderConfig spiderConfig, final Path configFileName, final ExitHandler shutdownHandler)
    {
        super(spiderConfig, configFileName, shutdownHandler);
    }

    @Override
    @SneakyThrows
    protected boolean promptSwitchToMemory(final String dbDir)
    {
        throw new SpiderException(dbDir);
    }

    @Override
    @SneakyThrows
    protected boolean isMemoryModeAllowed(final String dbDir)
    {
        // Unlike the prompt hook, this message puts a fixed description before the directory.
        throw new SpiderException("Database Directory Invalid. " + dbDir);
    }
}
