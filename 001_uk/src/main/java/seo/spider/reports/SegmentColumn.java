package seo.spider.reports;

import java.util.function.Function;

import seo.spider.config.SegmentInfo;

/**
 *  Defines a report column for segment data.
 *
 */
final class SegmentColumn
{
    private final String name;
    /**
     * Applied once per row; the returned value is written as given.
     */
    private final Function<SegmentInfo, Object> valueExtractor;
    
    /**
     *  Construct a column specification.
     *  
     *  @param name
     *      The name used to label the column.
     *      
     *  @param valueExtractor
     *      The function used to produce output values for this column
     *      from a segment object.
     */
    public SegmentColumn(String name, Function<SegmentInfo, Object> valueExtractor)
    {
        // Neither argument is checked for null; a null extractor fails only in getValue.
        this.name = name;
        this.valueExtractor = valueExtractor;
    }
    
    /**
     *  The name used for the column header.
     *  
     *  @return The column header name.
     */
    final String getName()
    {
        return this.name;
    }
    
    /**
     *  Extract the output value from the supplied {@link SegmentInfo}
     *  instance for this column.
     * 
     *  @param info The object contained in this row from which the value
     *              is to be extracted
     * 
     *  @return The extracted value.
     */
    final Object getValue(SegmentInfo info)
    {
        // Any exception thrown by the extractor propagates to the report writer.
        return this.valueExtractor.apply(info);
    }
}
