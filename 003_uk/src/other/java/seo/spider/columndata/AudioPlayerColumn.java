/*
 * Renders an audio table cell. createCell looks up the stored media file for a row key, builds a
 * player whose type depends on the AI provider, resets it, and returns a "playing" placeholder
 * node. updateCell shows the cell's text with a volume glyph. The most recent player is kept in
 * one field that clearCell refreshes and then drops.
 */
package seo.spider.columndata;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;
import javafx.scene.layout.Pane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ai.AudioPlayer;
import uk.co.mivotor.seospider.ui.crawl_config.ai.MediaPlayerPane;
import uk.co.mivotor.seospider.ui.crawl_config.ai.PaneItem;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.fx.layout.spacers.PlaceholderFactory;
import seo.spider.results.MediaStore;

/**
 * Table cell renderer for visualizing an audio column
 * 
 *
 */
class AudioPlayerColumn implements ColumnCellRenderer {

	private static final Logger logger = LogManager.getLogger(AudioPlayerColumn.class);

	/**
	 * Compared by reference against the two providers from AiProviders in createCell; any other
	 * provider makes createCell throw.
	 */
	private final AiProvider<?> aiProvider;
	/**
	 * Last player built by createCell; null before the first build and after clearCell.
	 */
	private PaneItem mediaPlayer = null;

	/**
	 * Constructor
	 */
	AudioPlayerColumn(AiProvider<?> aiProvider) {
		this.aiProvider = aiProvider;
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final double getPreferredWidth() {
		return 200.0;
	}

	@Override
	public final Node createCell(AbstractCacheableData data, int key, MediaStore mediaStore) {
		// Stays null when the media file is missing or player creation throws IOException, so
		// callers can receive null.
		Pane node = null;
		File file = mediaStore.fileFor(key, data);
		if (file.exists()) {
			try {
				Path repoFilePath = file.toPath();
				// Reference comparison: only the exact instances returned by AiProviders select a
				// player type.
				if (aiProvider == AiProviders.getOpenAi()) {
					mediaPlayer = new MediaPlayerPane(repoFilePath);
				} else if (aiProvider == AiProviders.getChatAi()) {
					mediaPlayer = new AudioPlayer(repoFilePath);
				} else {
					// IllegalArgumentException is not caught by the IOException handler below, so
					// it reaches the caller.
					throw new IllegalArgumentException("unhandled aiProvider " + aiProvider.getName());
				}
				mediaPlayer.reset();
				node = PlaceholderFactory.placeholder(FontAwesome.Glyph.VOLUME_UP, Messages.get("ai.audio_table_cell.playing")).build();
			} catch (IOException e) {
				// The supplier builds the message only if error logging is on; the node stays null
				// and is returned as such.
				logger.error(() -> "media player error " + e, e);
			}
		}
		return node;
	}

	@Override
	public final void updateCell(IndexedCell<String> cell) {
		cell.setText(cell.getItem());
		cell.setGraphic(FontAwesomeGlyphs.glyph(FontAwesome.Glyph.VOLUME_UP));
	}

	@Override
	public final void clearCell() {
		// The null check makes a second clearCell call, or one before any createCell, do nothing.
		if (mediaPlayer != null) {
			mediaPlayer.refresh();
			mediaPlayer = null;
		}
	}

}
