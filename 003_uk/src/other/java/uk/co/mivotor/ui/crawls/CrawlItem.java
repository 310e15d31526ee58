/*
 * Holds the row data for one crawl-table node and is built in one of two ways: from a ProjectPath
 * for a project node, or from a ProjectKey for a crawl node, which isCrawl tells apart by whether
 * key is set. A project node owns its name and locked properties; when the lock flips, it writes
 * the state to the ProjectPathRegistry and informs the CrawlsManager. A crawl node stores the
 * key's status, title and running properties, and on a lock change it saves the key under the
 * product data directory and asks the manager to refresh crawls.
 */
package uk.co.mivotor.ui.crawls;

import java.nio.file.Path;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectPath;
import uk.co.mivotor.seospider.project.ProjectPathRegistry;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * The model class for the crawl table
 */
class CrawlItem {
    private static final Logger LOGGER = LogManager.getLogger(CrawlItem.class);

    private final StringProperty nameProperty;
    private final ProjectKey key;
    private String projectPath;
    private final long projectSize;
    /**
     * Not final; project nodes keep 0, while crawl nodes start at the key's last status time.
     */
    private LongProperty modifiedProperty = new SimpleLongProperty();
    private final Path productDataDir;
    private final StringProperty titleProperty;
    private final BooleanProperty lockedProperty;
    private final BooleanProperty lockEnabledProperty;
    private final ProjectPathRegistry pathRegistry;
    private final CrawlsManager crawlsManager;

    /**
     * Creates a project node from a project path
     *
     * @param productDataDir the product's data directory, used for the lock
     * @param ppath          the project name or path
     * @param pathRegistry   the registry storing the lock state of project paths
     * @param crawlsManager  the manager notified of lock changes
     */
    CrawlItem(Path productDataDir, ProjectPath ppath, ProjectPathRegistry pathRegistry, CrawlsManager crawlsManager) {
        this.nameProperty = new SimpleStringProperty(ppath.getName());
        this.modifiedProperty.set(0L);
        // A null key marks this as a project node; titleProperty stays null, so titleProperty()
        // returns null for projects.
        key = null;
        this.projectPath = ppath.getName();
        this.projectSize = 0;
        this.productDataDir = productDataDir;
        titleProperty = null;
        // The lock state starts from the path; lock enabling is always on.
        lockedProperty = new SimpleBooleanProperty(ppath.isLocked());
        lockEnabledProperty = new SimpleBooleanProperty(true);

        this.pathRegistry = pathRegistry;
        this.crawlsManager = crawlsManager;

        // Store the lock state in the path registry
        lockedProperty.addListener((value, oldValue, newValue) -> {
            pathRegistry.setPathLocked(this.getName(), lockedProperty.get());
            crawlsManager.selectCrawl(getName(), lockedProperty.get());
        });
    }

    /** Creates a node from a project key
     * @param productDataDir the product's data directory, used for the lock
     * @param key the actual key
     * @param size the project size
     * @param crawlsManager the manager notified of lock changes
     */
    CrawlItem(Path productDataDir, ProjectKey key, Long size, CrawlsManager crawlsManager) {
        // Shows the key's status property as the node name, so status changes appear in the name
        // column.
        this.nameProperty = key.statusProperty();
        this.modifiedProperty.set(key.getLastStatusTime());
        this.key = key;
        // The Long is unboxed here, so a null size throws NullPointerException.
        this.projectSize = size;
        this.projectPath = null;
        this.productDataDir = productDataDir;
        this.titleProperty = key.titleProperty();
        // The key's running property serves as the lock flag, so isLocked reflects it directly.
        lockedProperty = key.runningProperty();
        lockEnabledProperty = new SimpleBooleanProperty(true);

        pathRegistry = null;
        this.crawlsManager = crawlsManager;
        // Store value in key
        lockedProperty.addListener((value, oldValue, newValue) -> {
            // Persists the key first, so the refresh that follows sees the saved state.
            key.save(productDataDir);

            crawlsManager.refreshCrawls();
        });
    }

    final String getName() {
        return nameProperty.get();
    }

    final StringProperty nameProperty() { return nameProperty; }

    final long getModifiedTime() {
        return modifiedProperty.get();
    }

    final LongProperty modifiedTimeProperty() {
        return modifiedProperty;
    }

    final void setModifiedTime(long modifiedTime) {
        this.modifiedProperty.set(modifiedTime);
    }

    boolean isCrawl() { return key != null; }

    ProjectKey getKey() {
        return key;
    }

    final String getProjectPath() {
        return projectPath;
    }

    /**
     * Updates both the displayed name and projectPath; for a crawl node this writes into the key's
     * status property.
     */
    final void setName(String name){
        nameProperty.set(name);
        projectPath = name;
        LOGGER.info("Project name set to {}", nameProperty.get());
    }

    long getProjectSize() { return projectSize; }

    final StringProperty titleProperty() { return titleProperty; }

    public final BooleanProperty lockedProperty() { return lockedProperty; }

    public final BooleanProperty lockEnabledProperty() { return lockEnabledProperty; }

    /**
     * Guards against a null lock property and treats that case as unlocked.
     */
    public final boolean isLocked() { return lockedProperty != null && lockedProperty.get(); }

    @Override
    public String toString() {
        return new StyledToStringBuilder("CrawlTableNodeData", this)
                .appendField("mNodeNameProperty", nameProperty)
                .appendField("mKey", key)
                .appendField("mProjectPath", projectPath)
                .appendField("mProjectSize", projectSize)
                .appendField("mModifiedTimeProperty", modifiedProperty)
                .appendField("mProductDataDir", productDataDir)
                .appendField("mProjectVersion", titleProperty)
                .appendField("mLockedProperty", lockedProperty)
                .appendField("mProjectPathStore", pathRegistry)
                .appendField("mLockEnableProperty", lockEnabledProperty)
                .toString();
    }
}
