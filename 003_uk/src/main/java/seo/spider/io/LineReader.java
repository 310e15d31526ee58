package seo.spider.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import lombok.Lombok;
import uk.co.mivotor.utils.io.CharsetDetectingFileReaderFactory;

/**
 * Provides a single line of text to read from the file
 */
public final class LineReader
{
    private BufferedReader mReader;
    private int mLineCount;
    
    /**
     * The line count starts at 0 and goes up once per readLine call.
     */
    public LineReader(File file) throws FileNotFoundException
    {
        mLineCount = 0;
        mReader = CharsetDetectingFileReaderFactory.createBOMSkipReader(new FileInputStream(file));
    }

    /**
     * Trimmed, one line. Null if there are no more.
     */
    public final String readLine()
    {
        try
        {
            // Counted before reading, so the final call that returns null is counted too.
            mLineCount++;
            String line = mReader.readLine();
            if (line != null)
            {
                line = line.trim();
            }
            return line;
        }
        catch (Throwable e)
        {
            // Rethrows I/O errors unchecked so callers need not declare them.
            throw Lombok.sneakyThrow(e);
        }
    }

    /**
     * Called to close the file.
     */
    public final void close() throws IOException
    {
        if (mReader != null)
        {
            mReader.close();
        }
    }
}
