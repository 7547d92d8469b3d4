/*
 * Forwards url to the base constructor, which downloads and parses the rows.
 */
package com.zalralor.app_5802.geofencing;

import com.zalralor.framework.AbstractDataRowModel;

public class GeoFencingModel extends AbstractDataRowModel {

    public GeoFencingModel(String url) throws Exception {
        super(url);
    }
}
