/*
 * Forwards url to the base constructor, which downloads and parses the rows.
 */
package com.zalralor.app_5802.videos;

import com.zalralor.framework.AbstractDataRowModel;

public class LivestreamModel extends AbstractDataRowModel {

    public LivestreamModel(String url) throws Exception {
        super(url);
    }
}
