/*
 * Keeps ints, booleans, strings and lists of ints or strings in one private SharedPreferences file
 * chosen by name. Each single value goes through its own editor and apply(), which updates memory
 * at once and writes to disk in the background. A list is spread over numbered keys plus a size
 * key. A list write first queues removal of the old elements through removeArray, then puts the
 * new elements and size on that same editor, so everything lands in one apply.
 */
package com.lanlavia.easysharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * A named SharedPreferences file. Instances opened on the same name share one file, so a value
 * written through one is read through another at once. Missing keys read as 0, false, "" or an
 * empty list.
 */
public class EasySharedPrefs {

    // Lists keep element i under key + i and their length under key + SIZE.
    private static final String SIZE = "_size";
    private final SharedPreferences preferences;

    public EasySharedPrefs(Context context, String name) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void addInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void addBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void addString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void addStringArray(String key, ArrayList<String> list) {
        // The removals and the new puts share one editor. When that editor applies, its removals
        // run before its puts, so keys written again below keep their new values.
        SharedPreferences.Editor editor = removeArray(key);
        for (int i = 0; i < list.size(); i++) {
            editor.putString(key + i, list.get(i));
        }
        // The size goes on the same editor as the elements. For example, replacing a 3-element
        // list with a 2-element one removes key0 to key2, then puts key0, key1 and a size of 2.
        editor.putInt(key + SIZE, list.size()).apply();
    }

    public ArrayList<String> getStringArray(String key) {
        ArrayList<String> list = new ArrayList<>();
        // A missing size reads 0, so an unknown key gives an empty list. The size is read again on
        // every pass.
        for (int i = 0; i < getInt(key + SIZE); i++) {
            list.add(getString(key + i));
        }
        return list;
    }

    public void addIntArray(String key, ArrayList<Integer> list) {
        SharedPreferences.Editor editor = removeArray(key);
        for (int i = 0; i < list.size(); i++) {
            editor.putInt(key + i, list.get(i));
        }
        editor.putInt(key + SIZE, list.size()).apply();
    }

    public ArrayList<Integer> getIntArray(String key) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < getInt(key + SIZE); i++) {
            // An element key that is missing reads as 0.
            list.add(getInt(key + i));
        }
        return list;
    }

    /**
     * An editor that drops the elements of the list stored under key, so a shorter list leaves
     * none behind and an empty one writes no key + "0".
     */
    private SharedPreferences.Editor removeArray(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        // Only indices below the stored size are removed, so the old size must be right for the
        // old elements to go.
        for (int i = 0; i < getInt(key + SIZE); i++) {
            editor.remove(key + i);
        }
        return editor;
    }
}
