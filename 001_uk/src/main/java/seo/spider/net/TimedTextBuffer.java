/*
 * Collects characters into a text buffer with a label and two suppliers that are asked for start
 * and end times on each call, narrowed to int.
 */
package seo.spider.net;

import java.util.function.LongSupplier;

public final class TimedTextBuffer 
{
	private StringBuilder		 buffer;
    private final LongSupplier startTime;
    private final LongSupplier endTime;
    private final String       label;
    private String             cachedText = "";

    public TimedTextBuffer (int capacity, LongSupplier startTime, LongSupplier endTime, String label) 
    {
        this.buffer = new StringBuilder (capacity);
        this.startTime = startTime;
        this.endTime = endTime;
        this.label = label;
    }

    public final void appendChar (int chunk) 
    {
        // The int is cast to char, keeping only its low 16 bits.
        buffer.append ((char) chunk);
    }

    public final void release() 
    {
        this.buffer = null;
    }

    public final String getText() 
    {
        // Once non-blank text is cached, later appends are not returned; after release, the last
        // cached value (possibly empty) is returned and appendChar must not be called again.
        if (buffer != null && cachedText.isBlank())
        {
            cachedText = buffer.toString();
        }
        
        return cachedText;
    }

    public final int getStartTime() 
    {
        return (int) startTime.getAsLong();
    }

    public final int getEndTime() 
    {
        return (int) endTime.getAsLong();
    }

    public final String getLabel() 
    {
        return label;
    }
}
