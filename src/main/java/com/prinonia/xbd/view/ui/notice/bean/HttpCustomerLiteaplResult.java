/*
 * Exposes public fields with no accessors: a list of nested Customer records and an int time.
 * Inside this file, the nested Customer hides the package's own Customer class.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import java.util.List;

public class HttpCustomerLiteaplResult {
    public List<Customer> list;
    public int time;

    public static class Customer {
        public String cid;
        public String gid;
        public String group_id;
        public String group_name;
        public String mobile;
        public String nick_name;
        public String remark;
        public int status;
    }
}
