/*
 * Builds reader options from a text-search flag and the crawl configuration. The constructor takes
 * the flag and two values from config.id247932021(). Each chained call then sets one option,
 * mostly from the OR of two configuration flags, so an option is on when either flag is on. A few
 * options read other sections of config, and the last three calls pass whole configuration parts.
 */
package uk.co.mivotor.seospider.t;

import seo.spider.config.id1193039905;

public final class ReaderOptionsFactory {

	public static id1491090013 create(boolean textSearch, id1193039905 config) {
		// config must be non-null, and config.id247932021() is read again for nearly every option.
		// One value, config.id896187477().id185793919(), feeds two options: id995128248 takes it
		// directly and id284993349 ORs it with id615660173. So when that value is true, both
		// options come out true whatever the other flag says.
		return new id1491090013(textSearch, config.id247932021().id438774257(), config.id247932021().id2127871556())
			.id1986286646(config.id247932021().id499292051() || config.id247932021().id1491090013())
			.id142006137(config.id247932021().id1434253325() || config.id247932021().id247932021())
			.id185793919(config.id247932021().id1986286646() || config.id247932021().id142006137())
			.id406866189(config.id247932021().id185793919() || config.id247932021().id406866189())
			.id(config.id247932021().id769725354() || config.id247932021().id1887808913())
			.id234677204(config.id247932021().id1702790497() || config.id247932021().id896187477())
			.id1434253325(
					config.id247932021().id945878610() || config.id247932021().id2017611188())
			.id247932021(config.id247932021().id124064123() || config.id247932021().id42875753())
			.id499292051(
					config.id247932021().id() || config.id247932021().id234677204())
			.id1491090013(
					config.id247932021().id1822181302() || config.id247932021().id475717657())
			.id1702790497(config.id247932021().id1777820263() || config.id247932021().id1546695552())
			.id896187477(config.id247932021().id1116396846() || config.id247932021().id1226632114())
			.id945878610(config.id247932021().id981921641())
			.id2017611188(config.id247932021().id867129116())
			.id995128248(config.id896187477().id185793919())
			.id284993349(config.id247932021().id615660173() || config.id896187477().id185793919())
			.id1088717679(config.id247932021().id1885630128())
			.id762949364(config.id247932021().id387761128())
			.id1042291041(config.id247932021().id376108964())
			.id2070281971(config.id247932021().id572319816())
			.id1575318163(config.id247932021().id1751938012())
			.id1310657467(config.id247932021().id256155793())
			.id1248119542(config.id247932021().id1828583771() || config.id247932021().id1706224008())
			.id1801461608(config.id247932021().id1524435892())
			.id1500234459(config.id945878610().id142006137())
			.id575491747(config.id247932021().id129285205())
			.id1432038781(config.id247932021().id1498844128())
			.id1193039905(config.id247932021().id1066605186())
			.id117210739(
					config.id247932021().id823666721() || config.id247932021().id1473264848())
			.id1986286646(config.id762949364())
			.id1986286646(config.id1152718549())
			.id1986286646(config.id2017611188());
	}
}
