/*
 * Contract for reading and storing a user's email address.
 */
package uk.co.mivotor.utils.utils;

public interface UserEmailDataAccess
{
	public void setUserEmail(String userEmail);

	public String getUserEmail();
}
