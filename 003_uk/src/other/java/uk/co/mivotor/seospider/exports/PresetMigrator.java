/*
 * Rewrites a saved preset's menu-node list so its dev names match the current labels. Nodes that
 * the LabelMapper marks as opportunities are dropped, renamed ones take the localized name of the
 * matching current node, and unchanged ones keep their own. Output order follows input order, with
 * duplicates removed.
 */
package uk.co.mivotor.seospider.exports;

import java.util.LinkedHashSet;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.export.labels.LabelMapper;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;

/**
 * Responsible for mapping export preset labels from older versions of the SEO Spider
 * to the current labels, if they have changed.
 */
final class PresetMigrator {
    private static final Logger logger = LogManager.getLogger(PresetMigrator.class);

    private PresetMigrator() {
    }

    static List<FlattenedMenuNode> migrate(List<FlattenedMenuNode> nodes,
                                           List<FlattenedMenuNode> currentNodes,
                                           LabelMapper labelMapper) {
        // The LinkedHashSet keeps first-seen order and drops any node equal, by
        // FlattenedMenuNode's own equality, to one already added, such as two old names that map
        // to the same new name.
        var migrated = new LinkedHashSet<FlattenedMenuNode>();
        for (FlattenedMenuNode node : nodes) {
            String devName = node.getDevName();
            if (labelMapper.isOpportunity(devName)) {
                logger.info("'{}' from export preset no longer exists in this version of the SEO Spider", devName);
            } else {
                String updatedDevName = labelMapper.joinLabel(devName);
                String newLocalizedName = node.getLocalizedName();
                if (!updatedDevName.equals(devName)) {
                    // The renamed label must exist among currentNodes by English name; otherwise
                    // orElseThrow raises NoSuchElementException and the whole migration fails
                    // instead of skipping that node.
                    var updatedNode = currentNodes.stream()
                            .filter(n -> n.getEnglishName().equals(updatedDevName))
                            .findFirst()
                            .orElseThrow();
                    newLocalizedName = updatedNode.getLocalizedName();
                    logger.info("Migrating '{}' to '{}' in export preset", node, updatedNode);
                }
                migrated.add(new FlattenedMenuNode(newLocalizedName, updatedDevName));
            }
        }
        // Stream.toList returns an unmodifiable list.
        return migrated.stream()
                .toList();
    }
}
