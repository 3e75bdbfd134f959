/*
 * A LinkedHashMap that, after an insertion, drops its eldest entry once its size exceeds the
 * owning cache's maxSize, which is read on each check.
 */
package com.welleren.app.utils;

import java.util.LinkedHashMap;
import java.util.Map;

class SizeLimitedMap extends LinkedHashMap {

	private static final long serialVersionUID = 1L;
	
	private final LRUCache cache;

	SizeLimitedMap( LRUCache cache, int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.cache = cache;
	}
	
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		// With accessOrder true, eldest is the least recently accessed entry, so with maxSize 2 a
		// third distinct put evicts one.
		return size() > cache.maxSize;
	}

}
