/*
 * Inherits all behaviour; the constructor passes url up to load the rows.
 */
package com.zalralor.app_5802.videos;

import com.zalralor.framework.AbstractDataRowModel;

public class PlaylistModel extends AbstractDataRowModel {

    public PlaylistModel(String url) throws Exception {
        super(url);
    }
}
