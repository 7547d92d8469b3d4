/*
 * Shows the song and artist strings carried as intent extras, whose keys IntentExtras prefixes
 * with the package name. showSong runs on creation and again on each onNewIntent, reading through
 * getIntent().
 */
package com.zalralor.app_5802.music;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalralor.app_5802.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.framework.AbstractActivity;
import com.zalralor.helpers.Versions;

public class MusicDetail extends AbstractActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_detail);
        // getActionBar exists only from API level 11, so older devices skip the up arrow.
        if (Versions.minHoneycomb()) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        showSong();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showSong();
    }

    private void showSong() {
        ((TextView) findViewById(R.id.song)).setText(getIntent().getStringExtra(IntentExtras.get("song")));
        ((TextView) findViewById(R.id.artist)).setText(getIntent().getStringExtra(IntentExtras.get("artist")));
    }
}
