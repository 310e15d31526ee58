package seo.spider.config.json;

/// A class paired with a value.
record TypeValuePair(Class<?> type, Object value) {}
