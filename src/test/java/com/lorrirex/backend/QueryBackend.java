package com.lorrirex.backend;

import java.util.Map;

/** Test access to the stand-in's spare part records (parts query). */
public final class QueryBackend {
    private QueryBackend() {
    }

    public static Map<String, Object> part(BackendServer srv, String partId) {
        for (Map<String, Object> p : srv.db.get("parts")) {
            if (partId.equals(p.get("PART_ID"))) {
                return p;
            }
        }
        return null;
    }
}
