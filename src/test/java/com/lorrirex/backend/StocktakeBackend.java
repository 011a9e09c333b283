/*
 * Test helpers that read and add records in a BackendServer's stocktakes and carWarehouses tables
 * and check its stored files. Lookups go through find, which scans under the server lock. find
 * throws AssertionError when nothing matches, so a test fails at the lookup rather than later on a
 * null.
 */
package com.lorrirex.backend;

import java.util.List;
import java.util.Map;

/** The stand-in's vehicle stocktakes, car warehouses and stored files, for the stocktake and location tests. */
public final class StocktakeBackend {
    private StocktakeBackend() {
    }

    public static Map<String, Object> stocktake(BackendServer server, String checkMId) {
        return find(server, "stocktakes", "CHECK_M_ID", checkMId);
    }

    public static void addStocktake(BackendServer server, Map<String, Object> stocktake) {
        synchronized (server) {
            // The add runs under the server lock and needs the stocktakes table to exist already.
            server.db.get("stocktakes").add(stocktake);
        }
    }

    /** The photos the stand-in keeps for a stocktake (ID, VIN, VIN_PIC, LAT, LNG, ADDR ...). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> pics(BackendServer server, String checkMId) {
        return (List<Map<String, Object>>) stocktake(server, checkMId).get("PICS");
    }

    public static Map<String, Object> carWarehouse(BackendServer server, String id) {
        return find(server, "carWarehouses", "CAR_STOCK_HOUSE_ID", id);
    }

    public static boolean hasFile(BackendServer server, String guid) {
        synchronized (server) {
            return server.files.containsKey(guid);
        }
    }

    /**
     * Locking on the server object keeps the scan from overlapping other code that also
     * synchronizes on it.
     */
    private static Map<String, Object> find(BackendServer server, String table, String key, String value) {
        synchronized (server) {
            for (Map<String, Object> r : server.db.get(table)) {
                // value.equals compares against the stored object itself, so a number stored under
                // the key never matches its string form.
                if (value.equals(r.get(key))) {
                    return r;
                }
            }
        }
        throw new AssertionError(table + " has no " + value);
    }
}
