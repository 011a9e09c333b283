package com.lorrirex.backend;

import java.util.List;
import java.util.Map;

/** The fast-collection tests' view of the backend stand-in's customer records. */
public final class FastCollectionBackend {
    private FastCollectionBackend() {
    }

    /** The live customer table: tests read what the app saved and add rows of their own. */
    public static List<Map<String, Object>> customers(BackendServer server) {
        return server.db.get("customers");
    }

    public static Map<String, Object> customer(BackendServer server, String key, String value) {
        return customers(server).stream().filter(c -> value.equals(c.get(key))).findFirst().orElse(null);
    }
}
