/*
 * Shares one static holder that owns a String-keyed CacheEntry container.
 */
package app.model;

import app.entries.CacheEntry;

public final class CacheHolder {
    public static final CacheHolder instance = new CacheHolder();
    public final t.e_2<String, CacheEntry> cache = new t.e_2<>(20);
}
