/*
 * Reads and writes typed values in one private SharedPreferences file on behalf of
 * ISharedPrefHelper callers. Scalars and string sets map directly onto SharedPreferences, while
 * string and integer lists are stored as Gson JSON strings and parsed back with TypeTokens. Every
 * put and remove commits synchronously and returns whether the write succeeded; clearAll applies
 * asynchronously and returns nothing. Getters without a default fall back to false, -1 or null.
 */
package com.cytebex.learntodraw.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shared preference helper
 * Define base operations on SharedPreferences
 */
public class SharedPrefHelper implements ISharedPrefHelper {

    private Gson gson;
    private final SharedPreferences sharedPreferences;
    /**
     * Every instance opens this same file name, so all instances see the same keys.
     */
    private final String PREF_NAME = "com.cytebex.learntodraw.shared_prefs";

    public SharedPrefHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    @Override
    public void clearAll() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // apply returns immediately without a result, unlike the commit calls used by put and
        // remove.
        editor.apply();
    }

    @Override
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    @Override
    public boolean getBoolean(String key) {
        // A missing key reads as false, so false cannot tell absence from a stored false.
        return sharedPreferences.getBoolean(key,false);
    }
    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }
    @Override
    public int getInt(String key) {
        // A missing key gives -1; use hasKey when -1 can be a real stored value.
        return sharedPreferences.getInt(key, -1);
    }
    @Override
    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }
    @Override
    public ArrayList<Integer> getIntegerList(String key) {
        // A missing key defaults to an empty string, which the next check turns into a new empty
        // list rather than null.
        String listAsJson = sharedPreferences.getString(key, "");
        if (listAsJson.isEmpty())
            return new ArrayList<Integer>();
        Type type = new TypeToken<List<Integer>>(){}.getType();
        // The stored text must be a JSON array written by putIntList, for example "[3,1,2]" parsed
        // back to the list 3, 1, 2.
        return gson.fromJson(listAsJson, type);
    }

    @Override
    public long getLong(String key) {
        return sharedPreferences.getLong(key, -1);
    }

    @Override
    public String getString(String key) {
        // A missing key gives null here, not an empty string.
        return getString(key, null);
    }

    @Override
    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    @Override
    public List<String> getStringList(String key) {
        // Uses the same JSON scheme as getIntegerList; a missing key gives an empty list.
        String listAsJson = sharedPreferences.getString(key, "");
        if (listAsJson.isEmpty())
            return new ArrayList<String>();
        Type type = new TypeToken<List<String>>(){}.getType();
        return gson.fromJson(listAsJson, type);
    }
    @Override
    public Set<String> getStringSet(String key) {
        // A missing key gives a new empty HashSet instead of null.
        return sharedPreferences.getStringSet(key, new HashSet<String>());
    }
    @Override
    public boolean hasKey(String key) {
        return sharedPreferences.contains(key);
    }
    @Override
    public boolean put(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns false when the write fails.
        return editor.commit();
    }
    @Override
    public boolean put(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }
    @Override
    public boolean put(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    @Override
    public boolean put(String key, List<String> stringList) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as JSON text, so only getStringList reads it back as a list; getString returns
        // the raw JSON.
        editor.putString(key, gson.toJson(stringList));
        return editor.commit();
    }
    @Override
    public boolean put(String key, Set<String> stringSet) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(key, stringSet);
        return editor.commit();
    }
    @Override
    public boolean put(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
    @Override
    public boolean putIntList(String key, List<Integer> intList) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Written as JSON text for getIntegerList; a list 3, 1, 2 is stored as "[3,1,2]".
        editor.putString(key, gson.toJson(intList));
        return editor.commit();
    }
    @Override
    public boolean remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        return editor.commit();
    }
}
