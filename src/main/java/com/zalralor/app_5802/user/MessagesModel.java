/*
 * Inherits all behaviour; the constructor passes url up to load the rows.
 */
package com.zalralor.app_5802.user;

import com.zalralor.framework.AbstractDataRowModel;

public class MessagesModel extends AbstractDataRowModel {

    public MessagesModel(String url) throws Exception {
        super(url);
    }
}
