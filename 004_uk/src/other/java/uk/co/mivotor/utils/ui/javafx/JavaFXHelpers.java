package uk.co.mivotor.utils.ui.javafx;

import java.io.File;
import java.util.List;

import javafx.application.Platform;
import javafx.stage.Stage;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;

public class JavaFXHelpers
{
	private JavaFXHelpers()
	{
	}

	/**
	 * Looks up a node by its fx id; the cast is unchecked, so a wrong type for E fails only where
	 * the result is used.
	 */
	public static <E> E getSceneNode(Stage stage, String nodeName)
	{
		//noinspection unchecked
		return (E) stage.getScene().lookup("#" + nodeName);
	}

	/**
	 * Guard for blocking work that would freeze the UI if run on the FX thread.
	 */
	public static void checkNotOnFxThread()
	{
		if(Platform.isFxApplicationThread())
			throw new IllegalStateException("Must not be called on JavaFx Thread; currentThread = "+ Thread.currentThread().getName());
	}

	public static void checkIsOnFxThread()
	{
		if(!Platform.isFxApplicationThread())
			throw new IllegalStateException("Must be called on JavaFx Thread; currentThread = "+ Thread.currentThread().getName());
	}

	/**
	 * Points the javafx cache folder at a subfolder of the data dir named after the current JavaFX version.
	 **/
	public static void setJavaFxCacheDir(ProjectProperties projectProperties)
	{
		// Example: data dir plus "javafx" plus the version, so each JavaFX version gets its own
		// cache folder.
		String javafxCacheDir = SFFileUtils.concatPath(getJavaFxDir(projectProperties), projectProperties.getJavaFxVersion());
		// Must be set before the toolkit starts for JavaFX to pick it up.
		System.setProperty("javafx.cachedir", javafxCacheDir);
	}

	/**
	 * Deletes any javafx cache folders in the data dir that are not for the current version.
	 */
	public static void cleanUpJavaFxCacheDir(ProjectProperties projectProperties)
	{
		File javafxBase = new File(getJavaFxDir(projectProperties));

		// Keeps every entry whose name differs from the current version, so only the live
		// version's cache survives.
		List<File> directories = SFFileUtils.listFiles(javafxBase, (current, name) -> projectProperties.getJavaFxVersion().equals(name) ? false : true);

		for(File folder : directories)
		{
			SFFileUtils.forceDelete(folder);
		}
	}

	private static String getJavaFxDir(ProjectProperties projectProperties)
	{
		return SFFileUtils.concatPath(projectProperties.getDataDir(), "javafx");
	}
}
