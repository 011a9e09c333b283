package com.lorrirex.backend;

import java.util.List;
import java.util.Map;

/** Test access to the stand-in's records for the receive and stock-in jobs. */
public final class ReceiveBackend {
    private ReceiveBackend() {
    }

    /** A table of the stand-in (receiveNotes, scans, inStores, parts ...), live. */
    public static List<Map<String, Object>> table(String name) {
        return TestServer.SERVER.db.get(name);
    }

    /** The record of a table whose key has the value, or null. */
    public static Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> r : table(table)) {
            if (value.equals(String.valueOf(r.get(key)))) {
                return r;
            }
        }
        return null;
    }
}
