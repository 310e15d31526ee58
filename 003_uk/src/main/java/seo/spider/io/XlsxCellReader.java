package seo.spider.io;

import java.io.File;

import lombok.Lombok;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.model.SharedStrings;

import uk.co.mivotor.utils.gridfilereader.ExcelGridFileReader;

/**
 * Reads the strings of an xlsx file from its shared strings table, falling back to
 * reading the file cell by cell when that table is missing or empty.
 */
public final class XlsxCellReader
{
    /**
     * Returns strings from the shared strings table in index order, or cell by cell when that
     * table has none.
     */
    private File file;
    private SharedStrings sharedStrings;
    private int stringIndex;
    private GridFileCellReader fallbackReader;

    /**
     * Reads the Strings of a file
     * @param file
     */
    public XlsxCellReader(File file)
    {
        this.file = file;
        sharedStrings = null;
        stringIndex = 0;
        fallbackReader = null;
    }
    
    public final String nextString()
    {
        String result = null;
        
        if (sharedStrings == null)
        {
            OPCPackage opcp;
            try
            {
                // Opens only to read the shared strings, then reverts so the package is closed
                // without writing to the file.
                opcp = OPCPackage.open(file);
                final XSSFReader reader = new XSSFReader(opcp);
                sharedStrings = reader.getSharedStringsTable();
                opcp.revert();
            }
            catch (Throwable e)
            {
                throw Lombok.sneakyThrow(e);
            }
        }
        
        boolean useFallback = true;
        // An empty or missing table sends this and every later call to the fallback.
        if (sharedStrings != null && sharedStrings.getUniqueCount() > 0)
        {
            //Well structured
            useFallback = false;
            // Returns null once every shared string has been returned.
            if (stringIndex < sharedStrings.getUniqueCount())
            {
                final RichTextString strings = sharedStrings.getItemAt(stringIndex);
                result = strings.getString();
                stringIndex++;
            }
        }
        
        if (useFallback)
        {
            if (fallbackReader == null)
            {
                try
                {
                    fallbackReader = new GridFileCellReader(new ExcelGridFileReader(file));
                }
                catch (Exception e)
                {
                    // The reader used to throw its open failures unchecked; this keeps that.
                    throw Lombok.sneakyThrow(e);
                }
            }
            result = fallbackReader.nextCell();
        }
        
        return result;
    }

    /**
     * Only the fallback reader holds resources; the string table is already loaded into memory.
     */
    public final void close()
    {
        if (fallbackReader != null)
        {
            fallbackReader.close();
            fallbackReader = null;
        }
    }
}
