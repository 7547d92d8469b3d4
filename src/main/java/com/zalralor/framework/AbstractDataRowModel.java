/*
 * The constructor does the whole load synchronously and blocks its thread until the body is read
 * and parsed; each subclass in this program only forwards its URL.
 */
package com.zalralor.framework;

import com.zalralor.models.DataRow;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * A feed read from a URL: a JSON array of objects, each one DataRow.
 */
public abstract class AbstractDataRowModel implements Serializable {

    private final ArrayList<DataRow> data = new ArrayList<DataRow>();

    public AbstractDataRowModel(String url) throws IOException, JSONException {
        final InputStream in = new URL(url).openStream();
        final JSONArray rows;
        try {
            // The \\A delimiter makes Scanner return the entire stream as one token; an empty body
            // makes next() throw NoSuchElementException.
            rows = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            in.close();
        }
        // A non-object element stops construction with JSONException.
        for (int i = 0; i < rows.length(); i++) {
            data.add(new DataRow(rows.getJSONObject(i)));
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DataRow> getData() {
        return data;
    }

    public boolean isDataReadyForced() {
        return false;
    }
}
