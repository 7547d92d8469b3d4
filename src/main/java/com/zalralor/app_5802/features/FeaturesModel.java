/*
 * Adds nothing to AbstractDataRowModel; the inherited constructor turns url's array into rows.
 */
package com.zalralor.app_5802.features;

import com.zalralor.framework.AbstractDataRowModel;

public class FeaturesModel extends AbstractDataRowModel {

    public FeaturesModel(String url) throws Exception {
        super(url);
    }
}
