package uk.co.mivotor.seospider.ui.usage;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import seo.spider.ui.SpiderMode;
import seo.spider.ui.menu.BulkExportMenu2;
import seo.spider.ui.menu.ReportMenuBuilder;

import uk.co.mivotor.utils.fx.tree.TreeNode;

public final class UsageKeys {

    /** Root-to-leaf key path, ':'-joined; the root node itself is left out. */
    public static String pathOf(TreeNode<?> node) {
        var parts = new ArrayDeque<String>();
        // The loop stops before the root, so a root node or a lone node gives an empty string.
        for (var n = node; n != null && n.getParent() != null; n = n.getParent()) {
            parts.addFirst(n.key());
        }
        return String.join(":", parts);
    }

    /** Report and bulk export keys → localized label; the first label seen for a key wins. */
    public static Map<String, String> labelsByKey() {
        Map<String, String> map = new HashMap<>();
        for (var mode : SpiderMode.values()) {
            ReportMenuBuilder.createMenuItems(mode)
                    .forEach(item -> map.putIfAbsent(item.getEnglishName(), item.getLocalizedName()));
        }
        BulkExportMenu2.createExportItems(null)
                .forEach(item -> map.putIfAbsent(item.getEnglishName(), item.getLocalizedName()));
        return map;
    }
}
