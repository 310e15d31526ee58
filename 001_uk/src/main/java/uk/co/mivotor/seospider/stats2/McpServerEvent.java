/*
 * Builds the "spider_mcp_server" analytics event. It passes true as the last base-class flag
 * instead of reading it from the crawl configuration. populate adds a machine id using the storage
 * path and stores the argument under index 1 through addNumber.
 */
package uk.co.mivotor.seospider.stats2;

import java.nio.file.Path;

import uk.co.mivotor.utils.analytics.AnalyticsDataEvent;
import uk.co.mivotor.utils.T.ProjectProperties;

final class McpServerEvent extends AnalyticsDataEvent {
    private final String argument;
    private final Path storagePath;

    McpServerEvent(String argument, Path storagePath) {
        super("spider_mcp_server", 1, ProjectProperties.getInstance().getNameWithSlash(), true);
        this.argument = argument;
        this.storagePath = storagePath;
    }

    @Override
    protected void populate() {
        addMachineId(storagePath);
        addNumber(1, argument);
    }
}
