// Stand-in for the Android support library's LruCache (obfuscated android.support.v4.b.c): a map that drops the least recently used entry past its size.
package android.support.v4.b;

import java.util.LinkedHashMap;
import java.util.Map;

public class c {
	private final LinkedHashMap<Object, Object> mMap;

	public c(final int maxSize) {
		mMap = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
				return size() > maxSize;
			}
		};
	}

	/** get */
	public final synchronized Object a(Object key) {
		return mMap.get(key);
	}

	/** put */
	public final synchronized Object a(Object key, Object value) {
		return mMap.put(key, value);
	}
}
