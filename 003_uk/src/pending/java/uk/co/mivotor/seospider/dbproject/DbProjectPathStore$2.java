/*
 * A second TypeToken capturing List<String> for DbProjectPathStore; this$0 holds the enclosing
 * store instance.
 */
package uk.co.mivotor.seospider.dbproject;

import com.google.common.reflect.TypeToken;

import java.util.List;

class DbProjectPathStore$2 extends TypeToken<List<String>> {

	final uk.co.mivotor.seospider.dbproject.DbProjectPathStore this$0;

	DbProjectPathStore$2(uk.co.mivotor.seospider.dbproject.DbProjectPathStore this$0) {
		this.this$0 = this$0;
	}
}
