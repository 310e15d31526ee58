/*
 * Holds a Google Drive account's display name and email address, and returns the email address
 * from id1162298492.
 */
package uk.co.mivotor.utils.api.google;

import uk.co.mivotor.utils.s.a.id536499388;

public class GoogleDriveAccountConfig implements id536499388 {

	private static final long serialVersionUID = 1;
	
	private String	mDisplayName;
	private String	mEmailAddress;

	public GoogleDriveAccountConfig(
			String displayName,
			String emailAddress) {
		
		mDisplayName	= displayName;
		mEmailAddress	= emailAddress;
	
	}
	
	@Override
	public final String id1162298492() { 
	
		return mEmailAddress; 
	}
}
