package uk.co.mivotor.seospider.mcp.tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.SneakyThrows;
import seo.spider.config.AuthConfigStore;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigManager;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;

/** Shared helpers for the crawl tools: loading configuration files and resolving crawl and project names. */
final class CrawlSupport {

    private static final Logger LOG = LogManager.getLogger(CrawlSupport.class);

    private CrawlSupport() {
    }

    /** Loads a configuration file into the session's spider config. */
    static void loadConfiguration(final String configPath, final CrawlSessionResults results) {
        // Resolving first makes a missing file fail with a clear message before any config is
        // touched.
        final File configFile = resolveFile(configPath);
        // The instance is discarded; the construction is kept for whatever it sets up before the
        // static load call.
        new SpiderConfigManager(results.getSettings().getProductDir());
        try {
            SpiderConfigManager.loadFromFile(configFile, results.getSpiderConfig());
        } catch (IOException | ClassNotFoundException | NewerConfigVersionException ex) {
            throw new McpToolException("Failed to load configuration. Error: " + ex.getLocalizedMessage());
        }
    }

    /** Loads a {@code .seospiderauthconfig} authentication profile into the session's auth config. */
    static void loadAuthConfig(final String authConfigPath, final CrawlSessionResults results) {
        final File authConfigFile = resolveFile(authConfigPath);
        // The store for the product directory loads the profile.
        final AuthConfigStore authConfigStore = new AuthConfigStore(results.getSettings().getProductDir());
        try {
            LOG.info("Auth config loading from: {}", authConfigFile.getAbsolutePath());
            final SpiderConfig config = results.getSpiderConfig();
            // The profile is written into the exclude config's auth config of the session's spider
            // config.
            authConfigStore.loadFromFile(authConfigFile, config.getExcludeConfig().getAuthConfig());
        } catch (IOException | ClassNotFoundException ex) {
            throw new McpToolException("Failed to load authentication profile " + authConfigPath + ", check it is a " +
                    ".seospiderauthconfig file. Error: " + ex.getLocalizedMessage());
        }
    }

    @SneakyThrows
    private static File resolveFile(final String path) {
        final Path filePath = Path.of(path);
        if (!Files.exists(filePath)) {
            throw new McpToolException("file " + path + " does not exist");
        }
        return filePath.toRealPath().toFile();
    }

    /** The crawl name: the {@code crawl_name} argument when one is supplied, otherwise {@code startAddress}. */
    static String resolveCrawlName(final McpArguments arguments, final String startAddress) {
        // An empty-but-present crawl_name is used as is; only an absent one falls back to the
        // start address.
        return arguments.findArgument(String.class, "crawl_name").orElse(startAddress);
    }

    /** Appends the crawl id to a crawl description. */
    static String describeCrawl(final String description, final String crawlId) {
        return description + ", crawlId: " + crawlId;
    }

    /**
     * The project name: the {@code project_name} argument when one is supplied, otherwise
     * {@code "mcp server crawls"}.
     */
    static String resolveProjectName(final McpArguments arguments) {
        return arguments.findArgument(String.class, "project_name")
                .orElse("mcp server crawls");
    }
}
