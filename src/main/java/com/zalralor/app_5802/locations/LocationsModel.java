/*
 * Adds nothing to AbstractDataRowModel; its constructor only forwards url to load rows.
 */
package com.zalralor.app_5802.locations;

import com.zalralor.framework.AbstractDataRowModel;

public class LocationsModel extends AbstractDataRowModel {

    public LocationsModel(String url) throws Exception {
        super(url);
    }
}
