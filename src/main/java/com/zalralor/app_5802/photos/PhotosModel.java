/*
 * Adds nothing to AbstractDataRowModel; its constructor only forwards url.
 */
package com.zalralor.app_5802.photos;

import com.zalralor.framework.AbstractDataRowModel;

public class PhotosModel extends AbstractDataRowModel {

    public PhotosModel(String url) throws Exception {
        super(url);
    }
}
