/*
 * Converts lists of SvgEntity to JSON text with one shared Gson instance and parses the text back
 * into lists. A null input string gives an empty list rather than null.
 */
package com.cytebex.learntodraw.database;

import com.cytebex.learntodraw.database.table.SvgEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * Description : convert svg list to json string
 */
public class SvgEntityTypeConverter {

    private static Gson gson = new Gson();

    public String svgEntityListToString(List<SvgEntity> entities) {
        return gson.toJson(entities);
    }

    public List<SvgEntity> stringToSvgEntityList(String data) {
        if (data == null) {
            // Returns an immutable empty list, so callers must not add to it.
            return Collections.emptyList();
        }

        // The TypeToken keeps the element type, so Gson builds SvgEntity objects instead of
        // generic maps.
        Type listType = new TypeToken<List<SvgEntity>>() {}.getType();

        return gson.fromJson(data, listType);
    }

}
