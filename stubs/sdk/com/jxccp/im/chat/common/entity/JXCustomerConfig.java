/* Stand-in for the JiaXin customer-service SDK (com.jxccp, not served): only the members this app calls. No customer-service connection is made. */
package com.jxccp.im.chat.common.entity;

/** The customer's details shown to the service agent. */
public class JXCustomerConfig {
    private String name;
    private String address;
    private String city;
    private String phone;
    private int sex;
    private String cid;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
