/*
 * Inherits all behaviour; the constructor passes url up for rows.
 */
package com.zalralor.models;

import com.zalralor.framework.AbstractDataRowModel;

public class LinksModel extends AbstractDataRowModel {

    public LinksModel(String url) throws Exception {
        super(url);
    }
}
