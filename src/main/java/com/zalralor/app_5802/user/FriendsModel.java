/*
 * Forwards url to AbstractDataRowModel, which parses the JSON rows.
 */
package com.zalralor.app_5802.user;

import com.zalralor.framework.AbstractDataRowModel;

public class FriendsModel extends AbstractDataRowModel {

    public FriendsModel(String url) throws Exception {
        super(url);
    }
}
