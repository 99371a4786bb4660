/*
 * A plain holder for one delivery address: recipient name, phone and address text, plus whether it
 * is the default. Every field is read and written only through its own getter and setter.
 */
package com.lanmerio.veltezo.business.ecommerce.address.chooseaddress;

/**
 * 收货地址
 */
public class Address {

    private String name;

    private String phone;

    private String address;

    /**
     * 是否默认地址
     */
    private boolean isDefault;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
