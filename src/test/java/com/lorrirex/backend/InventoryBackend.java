package com.lorrirex.backend;

import java.util.List;
import java.util.Map;

/** Test access to the stand-in's parts inventory-check records. */
public final class InventoryBackend {
    private InventoryBackend() {
    }

    public static List<Map<String, Object>> lists(BackendServer srv) {
        return srv.db.get("checkLists");
    }

    /** The check list record with this CHECK_STORE_ID (its PARTS hold the counted lines). */
    public static Map<String, Object> checkList(BackendServer srv, String id) {
        for (Map<String, Object> l : lists(srv)) {
            if (id.equals(l.get("CHECK_STORE_ID"))) {
                return l;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> checkParts(BackendServer srv, String id) {
        return (List<Map<String, Object>>) checkList(srv, id).get("PARTS");
    }
}
