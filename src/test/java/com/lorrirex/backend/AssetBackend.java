package com.lorrirex.backend;

import java.util.List;
import java.util.Map;

/** The stand-in's records read and changed by the asset inventory, rights-card and web tests. */
public final class AssetBackend {

    /** The table's records (the live list: changes reach the stand-in). */
    public static List<Map<String, Object>> table(String name) {
        return TestServer.SERVER.db.get(name);
    }

    /** The first record of the table whose key holds the value, or null. */
    public static Map<String, Object> find(String table, String key, String value) {
        synchronized (TestServer.SERVER) {
            for (Map<String, Object> r : table(table)) {
                if (value.equals(r.get(key))) {
                    return r;
                }
            }
        }
        return null;
    }

    private AssetBackend() {
    }
}
