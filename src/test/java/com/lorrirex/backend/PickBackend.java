package com.lorrirex.backend;

import java.util.List;
import java.util.Map;

/** Test access to the stand-in's records for the pick and stock-out jobs. */
public final class PickBackend {
    private PickBackend() {
    }

    public static List<Map<String, Object>> table(BackendServer server, String name) {
        synchronized (server) {
            return server.db.get(name);
        }
    }

    /** The first record of a table whose key has the value. */
    public static Map<String, Object> record(BackendServer server, String table, String key, String value) {
        for (Map<String, Object> r : table(server, table)) {
            if (value.equals(String.valueOf(r.get(key)))) {
                return r;
            }
        }
        return null;
    }
}
