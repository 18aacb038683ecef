/*
 * Holds one payment record: a count, a float price, and the payment type and time kept as strings.
 */
package com.qualazo.qualazo.bean;

public class PayRecordBean {
    private int pay_count;
    private float pay_price;
    private String pay_type;
    private String pay_time;

    public int getPay_count() {
        return pay_count;
    }

    public float getPay_price() {
        return pay_price;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_count(int pay_count) {
        this.pay_count = pay_count;
    }

    public void setPay_price(float pay_price) {
        this.pay_price = pay_price;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * String fields appear in single quotes and numbers without them, so an unset type prints as
     * pay_type='null'.
     */
    @Override
    public String toString() {
        return "PayRecordBean{" +
                "pay_count=" + pay_count +
                ", pay_price=" + pay_price +
                ", pay_type='" + pay_type + '\'' +
                ", pay_time='" + pay_time + '\'' +
                '}';
    }
}
