/*
 * Declares typed reads, writes and removal over a key-value store. Each getter takes a key, and
 * the boolean, int and string getters also have an overload with a default value. Each put
 * overload returns a boolean, and clearAll empties the whole store.
 */
package com.cytebex.learntodraw.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shared preference helper interface
 * Define base operations on SharedPreferences
 */
public interface ISharedPrefHelper {

    Map<String, ?> getAll();

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key);

    int getInt(String key, int defValue);

    ArrayList<Integer> getIntegerList(String key);

    long getLong(String key);

    String getString(String key);

    String getString(String key, String defValue);

    List<String> getStringList(String key);

    Set<String> getStringSet(String key);

    boolean hasKey(String key);

    boolean put(String key, int value);

    boolean put(String key, long value);

    boolean put(String key, String value);

    boolean put(String key, List<String> stringList);

    boolean put(String key, Set<String> stringSet);

    boolean put(String key, boolean value);

    /**
     * Integer lists are written through the separately named putIntList and read back through
     * getIntegerList, which returns an ArrayList.
     */
    boolean putIntList(String key, List<Integer> intList);

    boolean remove(String key);

    void clearAll();
}
