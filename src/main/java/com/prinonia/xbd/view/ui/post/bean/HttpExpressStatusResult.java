/*
 * Public-field holder for a name, a ticket_no and a list of status/time string entries.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class HttpExpressStatusResult {

    public String name;
    public String ticket_no;
    public List<InfoListBean> list;

    public static class InfoListBean {

        public String status;
        public String time;
    }
}
