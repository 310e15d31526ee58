package seo.spider.ui;

import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Used to track crawl files for title rendering changes in the application
 *
 */
public class WindowTitle {

	private static final Logger LOG = LogManager.getLogger(WindowTitle.class);

	private static String defaultFileName = "Untitled.seospider";

	private final Stage stage;
	private final boolean licensed;
	private String fileName;

	/**
	 * Create a new WindowTitle with a default name
	 */
	WindowTitle(Stage stage, boolean licensed) {
		this.stage = stage;
		this.licensed = licensed;
		reset();
	}

	private static String stripExtension(String fileName) {
		// The extension values are put into the regex unescaped, and any match is removed wherever
		// it appears in the name, not just at the end. For example, "site.seospider" becomes
		// "site" if "seospider" is one of the extensions.
		return fileName.replaceAll("\\.((" + id1193039905.DB.id1986286646() + "|" + id1193039905.NORMAL.id1986286646() + "))", "");
	}

	final String getFileName() {
		return fileName;
	}

	/**
	 * Reset the file name
	 */
	public final void reset() {
		// The default name is used until a crawl file is saved or opened, and it goes through the
		// same extension stripping.
		fileName = defaultFileName;
		updateTitle();
	}

	/**
	 * Set a new name
	 *
	 * @param fileName the new file name
	 */
	public final void setFileName(String fileName) {
		LOG.debug("Setting file name " + fileName);
		this.fileName = fileName;
		updateTitle();
	}

	private void updateTitle() {
		final StringBuilder builder = new StringBuilder();
		builder.append(stripExtension(fileName));
		builder.append(" - ");
		// The title takes the form "<name> - <application name> (<license text>)".
		builder.append(uk.co.mivotor.utils.S.id1986286646.id1986286646().id247932021());
		builder.append(" (");
		builder.append(licensed ? uk.co.mivotor.utils.w.id142006137.id1986286646("window.licensed") : uk.co.mivotor.utils.w.id142006137.id1986286646("window.unlicensed"));
		builder.append(")");
		stage.setTitle(builder.toString());
		// The builder is final and is not changed after setTitle, so the lazy message matches the
		// title just set.
		LOG.debug(() -> "Updated title to: " + builder.toString());
	}


}
