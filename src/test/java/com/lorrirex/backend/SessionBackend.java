package com.lorrirex.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test access to the stand-in's sessions, records, files and version (start-up, session, updates, messages). */
public final class SessionBackend {
    private SessionBackend() {
    }

    public static boolean loggedIn(BackendServer s, String userid) {
        synchronized (s) {
            return s.sessions.contains(userid);
        }
    }

    /** A copy of a table of data.json, e.g. "users", "messages", "pushes". */
    public static List<Map<String, Object>> table(BackendServer s, String name) {
        synchronized (s) {
            return new ArrayList<>(s.db.getOrDefault(name, new ArrayList<>()));
        }
    }

    public static void add(BackendServer s, String table, Map<String, Object> record) {
        synchronized (s) {
            s.db.computeIfAbsent(table, k -> new ArrayList<>()).add(record);
        }
    }

    public static byte[] file(BackendServer s, String guid) {
        synchronized (s) {
            return s.files.get(guid);
        }
    }

    public static void removeFile(BackendServer s, String guid) {
        synchronized (s) {
            s.files.remove(guid);
        }
    }

    /** The version the check hands out (data.json has the app's own version, "1.0"). */
    public static void setVersion(BackendServer s, String latest, String forced) {
        synchronized (s) {
            s.conf.get("version").put("LATEST_VERSION", latest);
            s.conf.get("version").put("IS_FORCED", forced);
        }
    }

    public static String fileGuidOfVersion(BackendServer s) {
        synchronized (s) {
            return String.valueOf(s.conf.get("version").get("FILE_GUID"));
        }
    }
}
