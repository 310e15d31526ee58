package seo.spider.config.json;

/// What kind of position a bad node sits in, read off the last step of its path.
enum PathKind { ARRAY, MAP, OBJECT }
