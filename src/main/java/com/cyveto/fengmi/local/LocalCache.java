package com.cyveto.fengmi.local;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local files the phone's HTTP server may serve, by name (e.g. "VideoItem-12") to file path.
 */
public class LocalCache {

    /**
     * One map for the whole process, made when the class loads.
     */
    private static final LocalCache instance = new LocalCache();

    /**
     * A ConcurrentHashMap: a null name or path throws, a name put twice keeps the last path, and
     * an unknown name gives null.
     */
    private final Map<String, String> paths = new ConcurrentHashMap<>();

    public static LocalCache getInstance() {
        return instance;
    }

    public void put(String name, String path) {
        paths.put(name, path);
    }

    public String get(String name) {
        return paths.get(name);
    }
}
