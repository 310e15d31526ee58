/*
 * Rewrites the menu entries stored in an export preset so they match the names in use now. Entries
 * the name mapper flags are dropped, and renamed entries get the localized name of their current
 * counterpart.
 */
package uk.co.mivotor.seospider.exports;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.export.labels.NameMapper;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;

/**
 * Migrator for export presets.
 */
final class ExportPresetMigrator
{
    private static final Logger LOG = LogManager.getLogger(ExportPresetMigrator.class);

    private ExportPresetMigrator()
    {
        // Intentionally blank
    }

    /**
     * Returns a new list in input order. Duplicates are judged by FlattenedMenuNode equality on
     * the rebuilt nodes, and only the first of each is kept.
     */
    static List<FlattenedMenuNode> migratePresets(final List<FlattenedMenuNode> items,
            final List<FlattenedMenuNode> currentItems,
            final NameMapper nameMapper)
    {
        // Map each item to its current name, dropping duplicates while keeping the order
        final Set<FlattenedMenuNode> nameSet = new LinkedHashSet<>();
        for (final FlattenedMenuNode node : items)
        {
            final String englishName = node.getEnglishName();
            if (nameMapper.isImageIssue(englishName))
            {
                // Skip items that no longer exist
                LOG.info("'{}' from export preset no longer exists in this version of the SEO Spider", englishName);
                continue;
            }

            final String newName = nameMapper.toDisplayName(englishName);
            String localizedName = node.getLocalizedName();
            // Only renamed entries need a lookup: the localized text comes from the current item
            // whose dev name equals the new name. If none matches, orElseThrow raises
            // NoSuchElementException and the whole migration stops. Entries that were not renamed
            // keep their saved localized name.
            if (!newName.equals(englishName))
            {
                final FlattenedMenuNode updatedNode = currentItems.stream()
                        .filter(v -> v.getDevName().equals(newName))
                        .findFirst()
                        .orElseThrow();
                localizedName = updatedNode.getLocalizedName();
                LOG.info("Migrating '{}' to '{}' in export preset", node, updatedNode);
            }
            // The rebuilt node carries the new name, so two old names that map to one new name can
            // collapse into a single entry in the set.
            nameSet.add(new FlattenedMenuNode(localizedName, newName));
        }

        return nameSet.stream().toList();
    }
}
