/*
 * Sets up the list screen, then loads the feed named by the home_url setting on a
 * DataThreadNetwork that reports back to this screen. onDataReady keeps the rows and shows each
 * row's title in the same order, so a tapped position indexes straight into rows and the whole
 * list becomes the playlist. A failed load puts the error's message into the empty view.
 */
package com.zalralor.app_5802.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalralor.app_5802.R;
import com.zalralor.dataaccess.DataThreadNetwork;
import com.zalralor.framework.AbstractActivity;
import com.zalralor.mediaplayer.MediaPlayerHelper;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: lists the tracks of the home feed and plays the one tapped.
 */
public class Home extends AbstractActivity {

    private ListView list;
    /**
     * Set only in onDataReady; taps can't come earlier because the list has no items until then.
     */
    private List<DataRow> rows;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        list = findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new MediaPlayerHelper().play(rows, position);
            }
        });
        // An unset key yields an empty string, not null.
        serviceUrl = confMan.getString("home_url");
        initBackground();
        initAdNetwork();
        requestAd();
        new DataThreadNetwork(serviceUrl, "Home", this, serviceUrl.hashCode(), null).start();
    }

    @Override
    protected String getBackgroundImageUrl() {
        return confMan.getString("background_image_url");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataReady(Object data, String requestType, Object arg) {
        // This same list becomes MediaPlayerHelper's playlist when a row is tapped.
        rows = (List<DataRow>) data;
        final List<String> titles = new ArrayList<String>();
        for (DataRow row : rows) {
            titles.add(row.getValue(R.string.K_TITLE));
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onDataError(Exception e, String type, Object args) {
        ((TextView) findViewById(R.id.empty)).setText(e.getMessage());
    }
}
