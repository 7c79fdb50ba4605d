/*
 * LitePal row type holding a single public mobile string per record.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import org.litepal.crud.LitePalSupport;

public class MobileListLitpal extends LitePalSupport {
    public String mobile;
}
