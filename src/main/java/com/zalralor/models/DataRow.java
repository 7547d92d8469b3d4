/*
 * Copies every key of a JSONObject into a map with getString, and looks fields up by the name held
 * in a string resource.
 */
package com.zalralor.models;

import com.zalralor.helpers.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One record of a feed: its fields by name, all as strings.
 */
public class DataRow implements Serializable {

    private final HashMap<String, String> fields = new HashMap<String, String>();

    public DataRow(JSONObject object) throws JSONException {
        for (Iterator<String> names = object.keys(); names.hasNext();) {
            final String name = names.next();
            fields.put(name, object.getString(name));
        }
    }

    public String getValue(int resId) {
        // An absent field gives null; App.set must have run for the resource lookup.
        return fields.get(App.get().getString(resId));
    }
}
