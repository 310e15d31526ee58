package seo.spider.ui.dashboard.persist;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.dashboard.model.DashboardLayout;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Imports the dashboards held in an old store file into the new store and then removes the old file.
 *
 * Every layout read from the old file goes through {@link LayoutNormalizer} before it is handed on.
 */
final class DashboardMigration {

    private static final Logger logger = LogManager.getLogger(DashboardMigration.class);

    private DashboardMigration() {}

    static void migrate(Path oldFile, Path newFile, Consumer<DashboardLayout> sink) {
        // A missing old file means there is nothing to migrate, and the new file is never opened.
        if (!Files.exists(oldFile)) {
            return;
        }

        logger.info("Migrating dashboards from {} into {}", oldFile, newFile);
        // Layouts reach the sink before the old file is touched, so a failed delete never loses
        // them; it only leaves the file to be imported again on the next run.
        List<DashboardLayout> layouts = readLayouts(oldFile);
        if (layouts == null) {
            return;
        }
        layouts.stream().map(LayoutNormalizer::normalize).forEach(sink);

        try {
            Files.delete(oldFile);
        } catch (Exception e) {
            logger.warn("Migrated dashboards but could not remove {}: {}", oldFile, e.getMessage());
        }
    }

    /**
     * Returns null if the old file cannot be read or has an unknown schema version.
     */
    private static List<DashboardLayout> readLayouts(Path oldFile) {
        Gson gson = DashboardJson.createGson();

        try {
            JsonObject root = gson.fromJson(Files.readString(oldFile), JsonObject.class);
            // A null root (empty file) or a root without "schema_version" reads as version 0 and
            // so falls to the default, which leaves the old file in place.
            int version = root != null && root.has("schema_version") ? root.get("schema_version").getAsInt() : 0;

            return switch (version) {
                case 3 -> gson.fromJson(root, StoredLayouts.class).layouts();
                case 2 -> {
                    // A single layout stored at the root; it is given the default name.
                    JsonObject single = root.deepCopy();
                    single.addProperty("name", Messages.translate("dashboard.layout.default_name"));

                    // A version 2 root with no "widgets" still yields one empty layout under the
                    // default name, never an empty list.
                    yield List.of(single.has("widgets")
                            ? gson.fromJson(single, DashboardLayout.class)
                            : DashboardLayout.named(Messages.translate("dashboard.layout.default_name")));
                }
                default -> null;
            };
        } catch (Exception e) {
            logger.warn("Could not read {}, leaving it in place: {}", oldFile, e.getMessage());

            return null;
        }
    }
}
