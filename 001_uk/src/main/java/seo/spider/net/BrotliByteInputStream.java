/*
 * Decodes a Brotli stream; the single-byte read() reads through a one-byte buffer and returns that
 * byte as 0–255, or -1 at end of stream.
 */
package seo.spider.net;

import java.io.IOException;
import java.io.InputStream;

import org.brotli.dec.BrotliInputStream;

public final class BrotliByteInputStream extends BrotliInputStream
{
	public BrotliByteInputStream (InputStream in) throws IOException
	{
		super (in);
	}

	@Override
	/**
	 * @return 返回 -1 为已到达文件末尾，否则返回下一个字节
	 */
	public final int read() throws IOException
	{
		byte[] readBuffer = new byte[1];
	
		int nBytes;
		
		if ((nBytes = super.read (readBuffer)) == -1)
			return -1;
		
		return readBuffer[0] & 0xFF;
	}
}
