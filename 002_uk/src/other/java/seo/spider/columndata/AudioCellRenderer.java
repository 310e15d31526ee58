/*
 * Table cell renderer for AI-generated audio. Its render method looks up a file through the result
 * data. If the file exists, it builds a player for it, with the player class chosen by the AI
 * provider, and calls the player's id185793919. It then returns a volume glyph with a translated
 * label. The renderer's own id185793919 calls the tracked player's id142006137 and clears the
 * field.
 */
package seo.spider.columndata;

import java.io.File;
import java.io.IOException;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;
import javafx.scene.layout.Pane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

class AudioCellRenderer implements id1432038781 {

    private static final Logger LOGGER = LogManager.getLogger(AudioCellRenderer.class);

    private final uk.co.mivotor.seospider.api.ai.id1491090013<?> aiProvider;
    /**
     * Only the latest player is kept. It is null before the first render and after id185793919.
     */
    private uk.co.mivotor.seospider.ui.crawl_config.a.id247932021 player = null;

    AudioCellRenderer(uk.co.mivotor.seospider.api.ai.id1491090013<?> aiProvider) {
        this.aiProvider = aiProvider;
    }

    @Override
    public final boolean id1986286646() {
        return true;
    }

    @Override
    public final double id142006137() {
        return 200.0;
    }

    @Override
    public final Node id1986286646(uk.co.mivotor.seospider.data.id995128248 id, int columnFormatterId,
            seo.spider.results.id945878610 resultData) {
        // Stays null when the file is missing, so callers get no node in that case.
        Pane node = null;
        File dir = resultData.id1986286646(columnFormatterId, id);
        if (dir.exists()) {
            try {
                final var path = dir.toPath();
                // Providers are compared by identity. An unmatched one throws
                // IllegalArgumentException, which leaves this method because only IOException is
                // caught.
                if (aiProvider == uk.co.mivotor.seospider.api.ai.id896187477.id1986286646()) {
                    player = new uk.co.mivotor.seospider.ui.crawl_config.a.id284993349(path);
                } else if (aiProvider == uk.co.mivotor.seospider.api.ai.id896187477.id142006137()) {
                    player = new uk.co.mivotor.seospider.ui.crawl_config.a.id1088717679(path);
                } else {
                    throw new IllegalArgumentException("unhandled aiProvider " + aiProvider.id142006137());
                }
                player.id185793919();

                node = uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(FontAwesome.Glyph.VOLUME_UP,
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("ai.audio_table_cell.playing")).id1986286646();
            } catch (IOException e) {
                // On an IOException the error is logged and null is returned, just as for a
                // missing file.
                LOGGER.error(() -> "media player error " + e, e);
            }
        }
        return node;
    }

    @Override
    public final void id1986286646(IndexedCell<String> cell) {
        cell.setText(cell.getItem());

        cell.setGraphic(uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.VOLUME_UP));
    }

    @Override
    public final void id185793919() {
        if (player != null) {
            player.id142006137();
            player = null;
        }
    }
}
