/*
 * Room type converter that stores a list of strings as Gson JSON text and reads it back sorted.
 * Entries are ordered by their numeric value, so numeric entries come out largest first.
 */
package com.cytebex.learntodraw.database;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WorkListConverter {
    @TypeConverter
    public List<String> getTasksFromString(String jsonString) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            // Any failure while parsing or sorting falls through to the outer catch and yields
            // null instead of a list.
            ArrayList<String> allTasks = gson.fromJson(jsonString, type);
            // sort by numeric value, largest first; an unparsable entry counts as 0
            Collections.sort(allTasks, new Comparator<String>() {
                @Override
                public int compare(String first, String second) {
                    long time1 = 0;
                    long time2 = 0;
                    try {
                        time1 = Long.parseLong(first);
                    } catch (Exception ex) {
                    }
                    try {
                        time2 = Long.parseLong(second);
                    } catch (Exception ex) {
                    }
                    // For example, entries "5", "x" and "12" compare as 5, 0 and 12 and come back
                    // as "12", "5", "x"; entries with equal values keep their stored order.
                    if (time1 > time2) return -1;
                    else if (time1 == time2) return 0;
                    else return 1;
                }

            });
            return allTasks;
        } catch (Exception ex) {
            return null;
        }
    }

    @TypeConverter
    public String storeTasksToString(List<String> tasks) {
        Gson gson = new Gson();
        // Writes no particular order; the read converter sorts when loading.
        return gson.toJson(tasks);
    }
}
