/*
 * Backs one row of the crawl tree table, which is either a project path node built from a
 * DbProjectPath or a crawl node wrapping a ProjectKey; hasKey tells the two apart. Crawl nodes
 * share the key's name, version and locked properties, so changes to the key show in the row.
 * Fields that one kind of node does not use hold null or zero. Changing the lock on a project node
 * writes it to the ProjectPathStore and asks the controller to select and reveal the node; on a
 * crawl node it saves the key to the data directory and notifies the controller.
 */
package uk.co.mivotor.ui.crawls;

import java.nio.file.Path;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.project.DbProjectPath;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

class CrawlTableNodeData {

    private static final Logger logger = LogManager.getLogger(CrawlTableNodeData.class);

    private final StringProperty nodeNameProperty;
    /**
     * Null for project path nodes; getKey and getInstancePath rely on hasKey to tell the node
     * kinds apart.
     */
    private final ProjectKey key;
    private final LongProperty modifiedTimeProperty = new SimpleLongProperty();
    private final Path productDataDir;
    private final StringProperty projectVersionProperty;
    private final BooleanProperty lockedProperty;
    private final BooleanProperty lockEnableProperty;
    private final ProjectPathStore projectStore;
    private final CrawlListController treeListener;
    private final ObjectProperty<CrawlStatus> statusProperty;
    private final boolean expandNodes;
    private final CrawlLaunchInfo treeContext;
    private final long projectSize;
    /**
     * Set only for project path nodes and null for crawl nodes; it is the one mutable field,
     * changed by setProjectPath.
     */
    private String projectPath;

    /**
     * Constructor for a project path node in the crawl tree
     */
    CrawlTableNodeData(Path productDataDir, DbProjectPath dbProjectPath, ProjectPathStore projectStore,
                       CrawlListController treeListener) {
        this.nodeNameProperty = new SimpleStringProperty(dbProjectPath.getName());
        this.modifiedTimeProperty.set(0);
        this.key = null;
        this.projectPath = dbProjectPath.getName();
        this.projectSize = 0;
        this.productDataDir = productDataDir;
        // Project nodes have no version, so projectVersionProperty returns null for them.
        this.projectVersionProperty = null;
        // A new property seeded from the stored lock state; the listener below writes later
        // changes back to the store.
        this.lockedProperty = new SimpleBooleanProperty(dbProjectPath.isLocked());
        this.lockEnableProperty = new SimpleBooleanProperty(true);
        this.projectStore = projectStore;
        this.treeListener = treeListener;
        // A null status makes getStatus report UNKNOWN for project nodes.
        this.statusProperty = new SimpleObjectProperty<>(null);
        this.expandNodes = false;
        this.treeContext = CrawlLaunchInfo.DEFAULT;

        // The node name is read when the change fires, so after setProjectPath the store update
        // and reveal use the new name.
        this.lockedProperty.addListener((obs, oldVal, newVal) -> {
            projectStore.setLocked(getNodeName(), lockedProperty.get());
            treeListener.selectAndReveal(getNodeName(), lockedProperty.get());
        });
    }

    /**
     * Constructor for a crawl node in the crawl tree
     */
    CrawlTableNodeData(Path productDataDir, ProjectKey key, Long projectSize, CrawlStatus status, boolean expandNodes,
                       CrawlLaunchInfo treeContext, CrawlListController treeListener) {
        // The key's own property is used, not a copy, so renaming the key updates this row's name
        // directly.
        this.nodeNameProperty = key.getNameProperty();
        this.modifiedTimeProperty.set(key.getModifiedTime());
        this.key = key;
        // projectSize must not be null, because it is unboxed into the long field here.
        this.projectSize = projectSize;
        this.projectPath = null;
        this.productDataDir = productDataDir;
        this.projectVersionProperty = key.projectVersionProperty();
        // Shared with the key, so when CrawlManager.assignCrawls locks a key object, a node
        // holding that same key also fires the listener below and saves it again.
        this.lockedProperty = key.lockedProperty();
        this.lockEnableProperty = new SimpleBooleanProperty(true);
        this.projectStore = null;
        this.treeListener = treeListener;
        this.statusProperty = new SimpleObjectProperty<>(status);
        this.expandNodes = expandNodes;
        this.treeContext = treeContext;

        // Any lock change on a crawl node persists the key to the data directory before the
        // controller is told that something changed.
        this.lockedProperty.addListener((obs, oldVal, newVal) -> {
            key.save(productDataDir);
            treeListener.notifyChanged();
        });
    }

    String getNodeName() {
        return nodeNameProperty.get();
    }

    final StringProperty nodeNameProperty() {
        return nodeNameProperty;
    }

    final long getModifiedTime() {
        return modifiedTimeProperty.get();
    }

    final LongProperty modifiedTimeProperty() {
        return modifiedTimeProperty;
    }

    final void setModifiedTime(long modifiedTime) {
        modifiedTimeProperty.set(modifiedTime);
    }

    boolean hasKey() {
        return key != null;
    }

    ProjectKey getKey() {
        return key;
    }

    final ObjectProperty<CrawlStatus> statusProperty() {
        return statusProperty;
    }

    final CrawlStatus getStatus() {
        CrawlStatus status = statusProperty.get();
        return status == null ? CrawlStatus.UNKNOWN : status;
    }

    final void setStatus(CrawlStatus status) {
        statusProperty.set(status);
    }

    final boolean isExpandNodes() {
        return expandNodes;
    }

    final CrawlLaunchInfo getTreeContext() {
        return treeContext;
    }

    final CrawlInfo newTreeItem() {
        // The CrawlInfo takes the status as it is at this moment, with UNKNOWN for null, plus the
        // launch info given at construction.
        return new CrawlInfo(getStatus(), treeContext);
    }

    final String getInstancePath() {
        // Returns null for project path nodes, which have no instance directory.
        return hasKey() ? ProjectLocks.instanceDirPath(productDataDir, key) : null;
    }

    final String getProjectPath() {
        return projectPath;
    }

    /**
     * The displayed name and projectPath are set together so they stay equal.
     */
    final void setProjectPath(String s) {
        nodeNameProperty.set(s);
        projectPath = s;

        logger.info("Project name set to {}", nodeNameProperty.get());
    }

    long getProjectSize() {
        return projectSize;
    }

    final StringProperty projectVersionProperty() {
        return projectVersionProperty;
    }

    public final BooleanProperty lockedProperty() {
        return lockedProperty;
    }

    public final BooleanProperty lockEnableProperty() { return lockEnableProperty; }

    public final boolean isLocked() {
        // A missing property counts as unlocked rather than throwing.
        return lockedProperty != null && lockedProperty.get();
    }

    @Override
    public String toString() {
        // Labels use an "m" prefix; status, expandNodes and treeContext are not included.
        return new PrefixedToStringBuilder("CrawlTableNodeData", this)
                .append("mNodeNameProperty", nodeNameProperty)
                .append("mKey", key)
                .append("mProjectPath", projectPath)
                .append("mProjectSize", projectSize)
                .append("mModifiedTimeProperty", modifiedTimeProperty)
                .append("mProductDataDir", productDataDir)
                .append("mProjectVersion", projectVersionProperty)
                .append("mLockedProperty", lockedProperty)
                .append("mProjectPathStore", projectStore)
                .append("mLockEnableProperty", lockEnableProperty)
                .toString();
    }
}
