/*
 * Exposes MCP server settings (port, root directory, response size cap, node scripting and auto
 * start) as reads and writes on the shared ConfigStore, with each getter returning its default
 * when the key is absent. The only state kept in the object itself is the enabled flag.
 * Constructing an instance calls FileUtils2.createDirectory on the root, which defaults to
 * seo_spider_mcp_server under the user's home.
 */
package seo.spider.config;

import java.nio.file.Path;

import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Configuration for the MCP (Model Context Protocol) server.
 */
public final class McpServerConfig {
    
    private static final String ROOT_KEY = "mcpserver.root";
    private static final String PORT_KEY = "mcpserver.port";
    private static final String MAX_RESPONSE_SIZE_KEY = "mcpserver.max_response_size_bytes";
    private static final String NODE_SCRIPTING_KEY = "mcpserver.node_scripting";
    private static final String AUTO_START_KEY = "mcpserver.auto_start";

    private static final String DEFAULT_ROOT_DIR_NAME = "seo_spider_mcp_server";
    private static int DEFAULT_PORT = 11435;
    private static int DEFAULT_MAX_RESPONSE_SIZE = 100_000;

    private final ConfigStore store;

    /**
     * Runtime flag; not persisted.
     */
    private boolean enabled;

    public McpServerConfig(final ConfigStore store) {
        this.store = store;

        // Runs once, on the root in effect at construction; a later setRoot does not repeat this
        // call.
        FileUtils2.createDirectory(getRoot());
    }

    public void setPort(final int port) {
        store.setInt(PORT_KEY, port);
    }

    public int getPort() {
        return store.getInt(PORT_KEY, DEFAULT_PORT);
    }

    public void setRoot(final String root) {
        store.setString(ROOT_KEY, root);
    }

    public String getRoot() {
        return store.getString(ROOT_KEY, getDefaultRoot());
    }

    public void setNodeScripting(final boolean nodeScripting) {
        store.setBoolean(NODE_SCRIPTING_KEY, nodeScripting);
    }

    public boolean isNodeScripting() {
        return store.getBoolean(NODE_SCRIPTING_KEY, false);
    }

    public void setAutoStart(final boolean autoStart) {
        store.setBoolean(AUTO_START_KEY, autoStart);
    }

    public boolean isAutoStart() {
        return store.getBoolean(AUTO_START_KEY, false);
    }

    /**
     * Only changes this instance and writes nothing to the store, so a new instance starts
     * disabled.
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMaxResponseSizeBytes(final long maxResponseSizeBytes) {
        store.setLong(MAX_RESPONSE_SIZE_KEY, maxResponseSizeBytes);
    }

    public int getMaxResponseSizeBytes() {
        return store.getInt(MAX_RESPONSE_SIZE_KEY, DEFAULT_MAX_RESPONSE_SIZE);
    }

    /**
     * Resolves against the user.home system property: a home of /home/a gives
     * /home/a/seo_spider_mcp_server. It is also the fallback getRoot uses when no root is stored.
     */
    public static String getDefaultRoot() {
        return Path.of(System.getProperty("user.home"), DEFAULT_ROOT_DIR_NAME).toAbsolutePath().toString();
    }

    @Override
    public String toString() {
        return "McpServerConfig ["
            + "port=" + getPort() 
            + "root=" + getRoot()
            + "isEnabled=" + enabled
            + "maxResponseSizeBytes=" + getMaxResponseSizeBytes()
            + "mIsNodeScriptingEnabled=" + isNodeScripting() 
            + "]";
    }
}
