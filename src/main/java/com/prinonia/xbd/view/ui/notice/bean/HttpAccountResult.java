package com.prinonia.xbd.view.ui.notice.bean;

import com.prinonia.xbd.view.ui.post.bean.AccountList;

import java.util.List;

/**
 * record/getAllAccount: the master account and its sub-accounts.
 */
public class HttpAccountResult {
    private List<AccountList> list;

    public List<AccountList> getList() {
        return list;
    }
}
