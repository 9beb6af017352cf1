/*
 * A credit-purchase request whose fields are set once in the constructor. Firebase stores it
 * through its getters, so the stored children are name, phone, credit and trxID, as
 * MainActivityTest reads them back.
 */
package com.bralavio.textreader.Model;

public class RequestModel {
    private String name;
    private String phone;
    private double credit;
    private String trxID;

    public RequestModel(String name, String phone, double credit, String trxID) {
        this.name = name;
        this.phone = phone;
        this.credit = credit;
        this.trxID = trxID;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public double getCredit() {
        return credit;
    }

    public String getTrxID() {
        return trxID;
    }
}
