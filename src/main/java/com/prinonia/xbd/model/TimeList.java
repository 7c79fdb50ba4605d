/*
 * Selectable filter option: a display name, a date type, send and face types, three state codes
 * and an isCheck selection flag. cloneWithSelect returns a field-by-field copy that keeps the
 * selection state, so checking or unchecking the copy leaves the original unchanged.
 */
package com.prinonia.xbd.model;

public class TimeList {

    private String name;
    private int date_type;
    private int send_type;
    private int face_type;
    private int receive_state;
    private int send_state;
    private int package_state;
    private boolean isCheck;

    /**
     * Copies all eight fields by hand, including isCheck, with name shared by reference. A field
     * added to the class must also be added here, or the copy gets that field's default value.
     */
    public TimeList cloneWithSelect() {
        TimeList timeList = new TimeList();
        timeList.name = this.name;
        timeList.date_type = this.date_type;
        timeList.send_type = this.send_type;
        timeList.face_type = this.face_type;
        timeList.receive_state = this.receive_state;
        timeList.send_state = this.send_state;
        timeList.package_state = this.package_state;
        timeList.isCheck = this.isCheck;

        return timeList;
    }

    public int getDate_type() {
        return date_type;
    }

    public int getFace_type() {
        return face_type;
    }

    public String getName() {
        return name;
    }

    public int getPackage_state() {
        return package_state;
    }

    public int getReceive_state() {
        return receive_state;
    }

    public int getSend_state() {
        return send_state;
    }

    public int getSend_type() {
        return send_type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDate_type(int date_type) {
        this.date_type = date_type;
    }

    public void setFace_type(int face_type) {
        this.face_type = face_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackage_state(int package_state) {
        this.package_state = package_state;
    }

    public void setReceive_state(int receive_state) {
        this.receive_state = receive_state;
    }

    public void setSend_state(int send_state) {
        this.send_state = send_state;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }
}
