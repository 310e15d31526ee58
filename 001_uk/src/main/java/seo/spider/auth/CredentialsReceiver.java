/*
 * Sink for a user name and password; AuthPrompt implements it and passes itself to the dialog.
 */
package seo.spider.auth;

public interface CredentialsReceiver {
	void setUserName(String name);
	void setPassword(String password);
}
