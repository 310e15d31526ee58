/*
 * Adapts byte output to a Log4j logger. write appends bytes to a growing buffer, and flush turns
 * whatever is buffered into one log event at the fixed level, with a trailing line break stripped.
 * The stream relies on its writer calling flush, as the autoflush PrintStreams in LogConfig do
 * after each line. close flushes once more and then rejects further writes.
 */
package uk.co.mivotor.utils.F;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

public final class LogOutputStream extends OutputStream
{
    private static final String lineSeparator = System.getProperty("line.separator");

	private byte[] buffer;
	private int count;
	private int capacity;
	private Logger logger;
	private Level level;
	private boolean closed = false;

	public LogOutputStream(Logger logger, Level level)
	{
		if (logger == null)
			throw new IllegalArgumentException("logger == null");
		
		if (level == null)
			throw new IllegalArgumentException("level == null");
		
		this.level = level;
		this.logger = logger;
		this.capacity = 2048;
		this.buffer = new byte[2048];
		this.count = 0;
	}

	public final void close()
	{
		this.flush();
		this.closed = true;
	}

	public final void write(int b) throws IOException
	{
		if (this.closed)
			throw new IOException("The stream has been closed.");
		
		// Zero bytes are dropped and never reach the buffer.
		if (b == 0)
			return;
        else
            if (this.count == this.capacity)
            {
                // The buffer grows in 2048-byte steps; for example, writing byte 2049 grows it to
                // 4096.
                int newCapacity = this.capacity + 2048;
                byte[] newBuffer = new byte[newCapacity];
                
                System.arraycopy(this.buffer, 0, newBuffer, 0, this.capacity);
                
                this.buffer = newBuffer;
                this.capacity = newCapacity;
            }
            
            this.buffer[this.count] = (byte)b;
            ++this.count;
	}

	public final void flush()
	{
        if (this.count == 0)
            return;

		// A buffer holding only a line separator is discarded without logging
		if ((this.count == lineSeparator.length()) && (char) buffer[0] == lineSeparator.charAt(0))
			if (this.count == 1 || ((this.count == 2) && (char) buffer[1] == lineSeparator.charAt(1)))
			{
				this.count = 0;
				return;
			}
		
		byte[] chunk = new byte[this.count];
        
        System.arraycopy(this.buffer, 0, chunk, 0, this.count);

        // Bytes are decoded with the platform charset, and chomp removes one trailing \n, \r or
        // \r\n.
        logger.log(level, StringUtils.chomp(new String(chunk)));

		this.count = 0;
	}
}
