/*
 * Forwards url to the base constructor, which downloads and parses the rows.
 */
package com.zalralor.app_5802.music;

import com.zalralor.framework.AbstractDataRowModel;

public class DiscographyModel extends AbstractDataRowModel {

    public DiscographyModel(String url) throws Exception {
        super(url);
    }
}
