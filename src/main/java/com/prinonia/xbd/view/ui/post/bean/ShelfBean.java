package com.prinonia.xbd.view.ui.post.bean;

/**
 * One shelf number offered in the storage-number picker, and whether it is picked.
 */
public class ShelfBean {
    private String storageNo;
    private String title;
    private boolean checked;

    public String getStorageNo() {
        return storageNo;
    }

    public void setStorageNo(String storageNo) {
        this.storageNo = storageNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
