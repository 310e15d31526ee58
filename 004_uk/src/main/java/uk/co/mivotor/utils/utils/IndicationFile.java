package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;

/**
 * Class for files used to store some indication.
 */
public class IndicationFile {
    private static final Logger logger = LogManager.getLogger(IndicationFile.class.getName());
    private final String path;
    private final String currentBuild;
    private final boolean presentAtStartup;
    private String contents;

    /**
     * Creates the wrapper for an indication file at a given path.
     *
     * @param path The path at which the indication file is stored.
     * @param currentBuild The current build that indicates if the file was present at this build.
     */
    public IndicationFile(String path, String currentBuild) {
        this.path = path;
        this.currentBuild = currentBuild;
        // Presence is sampled once here; the file is then read and deleted, so existsNow() reports
        // false until create() is called again.
        this.presentAtStartup = file().isFile();
        this.contents = "";
        if (presentAtStartup) {
            // Contents must be read before remove(), because the deletion discards them.
            this.contents = readContents();
            remove();
        }
    }
    
    /**
     * @return true if the file was present at application startup
     */
    public boolean wasPresentAtStartup() {
        return presentAtStartup;
    }
    
    /**
     * @return true if the file currently exists
     */
    public boolean existsNow() {
        return file().isFile();
    }
    
    /**
     * Creates the indication file with the given contents.
     * @param contents The contents of the file
     */
    public void create(String contents) {
        try (PrintWriter writer = new PrintWriter(file(), StandardCharsets.UTF_8.name())) {
            writer.write(contents);
        } catch (FileNotFoundException | UnsupportedEncodingException ex) {
            // A failure to create the file is logged and swallowed, so callers cannot tell that
            // the file was not written.
            logger.warn("Unable to create indication file" + path + " " + ex.toString() + " with contents " + contents, ex);
        }
    }
    
    /**
     * @return The read in contents of the indication file. This is set on construction of the file and does not track it's creation, it's just cached.
     */
    public String getContents() {
        return contents;
    }
    
    /**
     * @return If the file contents has a build string matching the current build
     */
    public boolean isFromCurrentVersion() {
        String[] fileLines = contents.split("\n");
        String fileBuild = null;
        for (String line : fileLines) {
            if (line.trim().startsWith("Build:")) {
                // Takes the first line starting with "Build:"; "Build: 123" yields "123".
                fileBuild = line.replace("Build:", "").trim();
                break;
            }
        }
        
        // When no build line is found, fileBuild stays null and the result is false unless
        // currentBuild is also null.
        return currentBuild.equals(fileBuild);
    }
    
    /**
     * Remove the indication file
     */
    public void remove() {
        SFFileUtils.delete(file());
    }
    
    private File file() {
        return new File(path);
    }
    
    private String readContents() {
        String contents = "";
        try (FileInputStream in = new FileInputStream(file())) {
            contents = IOUtils.toString(in, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            // An unreadable file gives empty contents, which then never match the current build.
            logger.warn("Unable to read contents of file " + path + " " + ex.toString(), ex);
        }
        return contents;
    }
}
