/*
 * Unsupported-project-version exception whose message is the translated
 * dialog.loadfailure.newerversion text, filled with the source display version, the running
 * software's display version and a value computed from the running major.minor version.
 */
package seo.spider.spider;

import uk.co.mivotor.utils.systeminfo.ProjectPropertiesUtils;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public class LoadingFromNewerVersionException extends UnsupportedProjectVersionException
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Create an instance of LoadingFromNewerVersionException.
	 */
	public LoadingFromNewerVersionException(SoftwareVersion sourceVersion, SoftwareVersion softwareVersion)
		 {
		 super(uk.co.mivotor.seospider.i18n.Messages.translate(
				 "dialog.loadfailure.newerversion", 
				 sourceVersion.getDisplayVersion(),
				 softwareVersion.getDisplayVersion(),
				 seo.spider.c.id.id1401549451(ProjectPropertiesUtils.getMajorMinorVersion())));	 
		 }   
}
