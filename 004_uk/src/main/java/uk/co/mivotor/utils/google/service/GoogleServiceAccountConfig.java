/*
 * Serializable holder for an account user name, with a getter and setter.
 */
package uk.co.mivotor.utils.google.service;

import java.io.Serializable;

public interface GoogleServiceAccountConfig extends Serializable {

  String getAccountUserName();

  void setAccountUserName(String accountUserName);

}
