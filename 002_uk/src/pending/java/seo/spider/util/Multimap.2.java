package seo.spider.util;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

interface Multimap<K, V> extends Serializable {

    public Map<K, Set<V>> asMap();

    public Set<V> values();
}
