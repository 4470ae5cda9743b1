package com.dradaza;

import android.util.LruCache;

import java.io.IOException;

/**
 * The tiles held in memory, the least recently used closed first.
 */
public class LruFileCache extends LruCache<String, CacheFile> {
    static final int MAX_FILES = 16;

    public LruFileCache() {
        // This counts files, not bytes: each entry weighs 1.
        super(MAX_FILES);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, CacheFile oldValue, CacheFile newValue) {
        try {
            // Runs on eviction, removal and replacement alike, so a tile leaving the cache is
            // always closed.
            oldValue.close();
        } catch (IOException e) {
            // already unusable
        }
    }
}
