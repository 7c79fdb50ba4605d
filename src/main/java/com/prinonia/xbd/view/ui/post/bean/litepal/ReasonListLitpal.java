/*
 * Persists one reason entry through LitePal: a sequence number, a status value and the reason
 * text, plus an isCheck flag that callers set and read through setCheck and isCheck. The class
 * holds no queries; saving and loading go through LitePal directly.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import org.litepal.crud.LitePalSupport;

public class ReasonListLitpal extends LitePalSupport {
    private int num;//	序号
    private int stu1;//	状态
    private String reason;//	原因
    private boolean isCheck;//是否是选中的

    public int getNum() {
        return num;
    }

    public String getReason() {
        return reason;
    }

    public int getStu1() {
        return stu1;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStu1(int stu1) {
        this.stu1 = stu1;
    }
}
