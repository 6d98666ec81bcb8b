// Stand-in for the Android support library's LruCache (android.support.v4.util): a map that drops the least recently used entry past its size.
package android.support.v4.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> {
	private final LinkedHashMap<K, V> mMap;

	public LruCache(final int maxSize) {
		mMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxSize;
			}
		};
	}

	public final synchronized V get(K key) {
		return mMap.get(key);
	}

	public final synchronized V put(K key, V value) {
		return mMap.put(key, value);
	}
}
