/*
 * User record kept under TextReader/Users/<phone>. The empty constructor and the getter and setter
 * pairs let Firebase rebuild it with getValue(UserModel.class). A new record's credit starts at
 * 0.0.
 */
package com.bralavio.textreader.Model;

public class UserModel {
    private String name;
    private String phone;
    private double credit;

    public UserModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }
}
