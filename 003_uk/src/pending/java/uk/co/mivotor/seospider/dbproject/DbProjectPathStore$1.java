/*
 * Guava TypeToken subclass that captures List<String> at runtime for DbProjectPathStore, holding
 * its outer instance.
 */
package uk.co.mivotor.seospider.dbproject;

import com.google.common.reflect.TypeToken;

import java.util.List;

class DbProjectPathStore$1 extends TypeToken<List<String>> {
	
	final uk.co.mivotor.seospider.dbproject.DbProjectPathStore this$0;
	
	DbProjectPathStore$1(uk.co.mivotor.seospider.dbproject.DbProjectPathStore this$0) {
		this.this$0 = this$0;
	}
}
