/*
 * Mutable holder for a single File, which is read and replaced through the two id1986286646
 * overloads. No null check is made on the file.
 */
package seo.spider.spider;

import java.io.File;

public final class SpiderReadFromDiskData
{
	private File	file;

	public SpiderReadFromDiskData(File file)
	{
		this.file = file;
	}

	public final File id1986286646()
	{
		return file;
	}

	public final void id1986286646(File file)
	{
		this.file = file;
	}

	/*
	 *  (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString()
	{
		return "SpiderReadFromDiskData [mFile=" + file + "]";
	}
}
