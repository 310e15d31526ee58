/*
 * Renders an AI audio result in a table cell: the cell shows the result text with a speaker icon,
 * and the pop-over shows a placeholder glyph once the row's media file exists. A player for that
 * file is created in prepare and handed back in release, so the player field holds state only
 * between those two calls. prepare must follow a createNode call that returned a node.
 */
package uk.co.mivotor.seospider.ui.cell;

import static org.controlsfx.glyphfont.FontAwesome.Glyph.VOLUME_UP;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.MediaStore;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AiPresetView;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AudioPlayer;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AudioPlayerPane;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.icons.IconFactory;

final class AudioCell<T> implements CellContentRenderer<T> {

    private static final Logger logger = LogManager.getLogger(AudioCell.class);

    private final AiProvider<?> aiProvider;
    /**
     * Set by prepare and reset to null by release; null means no player is open.
     */
    private AiPresetView player = null;

    AudioCell(AiProvider<?> aiProvider) {
        this.aiProvider = aiProvider;
    }

    @Override
    public Node createNode(AbstractLink row, int column, IndexedCell<T> cell, MediaStore resultFiles) {
        final File file = resultFiles.mediaFile(column, row);
        // Returns null when no media file has been written for this row and column, so no pop-over
        // is shown.
        if (file.exists()) {
            return Placeholders.createGlyphBox(VOLUME_UP, Messages.translate("ai.audio_table_cell.playing")).getPane();
        }
        return null;
    }

    @Override
    public void prepare(AbstractLink row, int column, MediaStore resultFiles) {
        final File file = resultFiles.mediaFile(column, row);
        // Any failure, including an unknown provider, is logged instead of thrown, so the pop-over
        // stays open even with no player.
        try {
            final Path path = file.toPath();
            // Providers are matched by identity against the two known instances. Any other
            // provider throws IllegalArgumentException, which the handler below logs.
            if (aiProvider == AiProviders.openAi()) {
                player = new AudioPlayer(path);
            } else if (aiProvider == AiProviders.gemini()) {
                player = new AudioPlayerPane(path);
            } else {
                throw new IllegalArgumentException("unhandled aiProvider " + aiProvider.getName());
            }

            player.clear();
        } catch (Exception e) {
            logger.error(() -> "media player error " + e, e);
        }
    }

    @Override
    public void release() {
        // This guard lets release run when prepare failed or was never called.
        if (player != null) {
            player.refresh();
            player = null;
        }
    }

    @Override
    public void updateItem(IndexedCell<T> cell) {
        // The item's string form is shown as text, unlike ImageCell, which decodes it.
        cell.setText(cell.getItem().toString());
        cell.setGraphic(IconFactory.createIcon(VOLUME_UP));
    }
}
