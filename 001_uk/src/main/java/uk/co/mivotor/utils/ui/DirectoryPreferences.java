package uk.co.mivotor.utils.ui;

import java.io.File;
import java.util.function.Consumer;

import javafx.stage.FileChooser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.bg.filedialog.FileDialog;

/**
 * Helpers for file and directory choosers: reading the chosen extension filter, picking a filter
 * by its description, and setting the starting directory.
 */
public class DirectoryPreferences
{
    private static final Logger logger = LogManager.getLogger(DirectoryPreferences.class);

    private DirectoryPreferences()
    {
    }

    /** Returns the format stored in the file chooser (empty if one is not set) */
    public static String getSelectedFormat(FileChooserWrapper pFileChooser)
    {
        // The format is the filter's description, the same text that addFilter matches on.
        String lFileFormat = "";
        FileChooser.ExtensionFilter lSelectedFilter = pFileChooser.getSelectedExtensionFilter();
        if(lSelectedFilter != null)
        {
            lFileFormat = lSelectedFilter.getDescription();
        }

        return lFileFormat;
    }

    /** Selects the format the user prefers */
    public static void addFilter(FileChooserWrapper pFileChooser, String pFormat)
    {
        // select the format
        for(FileChooser.ExtensionFilter lExtensionFilter : pFileChooser.getExtensionFilters())
        {
            // Only the first filter whose description equals pFormat is added. If none matches, or
            // pFormat is null, nothing changes.
            if(lExtensionFilter.getDescription().equals(pFormat))
            {
                pFileChooser.addExtensionFilter(lExtensionFilter);
                return;
            }
        }
    }

    public static void applyInitialDirectory(FileDialog pDirectoryChooser, String pDir)
    {
        doSetInitialDirectory(pDir, lFile -> pDirectoryChooser.setInitialDirectory(lFile));
    }

    public static void applyInitialDirectory(FileChooserWrapper pFileChooser, String pDir)
    {
        doSetInitialDirectory(pDir, lFile -> pFileChooser.setInitialDirectory(lFile));
    }

    /**
     * Always calls pDirAction, with null when the directory is missing so the chooser falls back
     * to its default.
     */
    public static void doSetInitialDirectory(String pDir, Consumer<File> pDirAction)
    {
        // pDir must not be null, because startsWith is called on it.
        String lFixedUpDir = pDir;
        // Strips the Windows long-path prefix, e.g. "\\?\C:\data" becomes "C:\data", before the
        // existence check.
        if(pDir.startsWith("\\\\?\\"))
        {
            // 4 is the length of the prefix \\?\ as a plain string.
            lFixedUpDir = pDir.substring(4);
            logger.info("Fixing up UNC path: " + pDir + " -> " + lFixedUpDir);
        }
        File lInitialDir = new File(lFixedUpDir);
        // A path that exists but is a file is treated like a missing directory, so the action
        // receives null.
        if(lInitialDir.exists() && lInitialDir.isDirectory())
        {
            logger.info("Setting initial directory to " + lInitialDir.getAbsolutePath());
            pDirAction.accept(lInitialDir);
        }
        else
        {
            logger.info("Non existent initial directory " + lInitialDir.getAbsolutePath());
            pDirAction.accept(null);
        }
    }
}
