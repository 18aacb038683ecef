/*
 * Holds four values, together_data, consonance_count, first_consonance and get_sign, with plain
 * accessors; the ints read 0 and first_consonance reads null until set.
 */
package com.qualazo.qualazo.bean;

public class TogetherInfo {
    private int together_data;
    private int consonance_count;
    /**
     * first_consonance is the only string field, so toString prints it quoted, and it needs
     * parsing before any arithmetic.
     */
    private String first_consonance;
    private int get_sign;

    public int getConsonance_count() {
        return consonance_count;
    }

    public String getFirst_consonance() {
        return first_consonance;
    }

    public int getGet_sign() {
        return get_sign;
    }

    public int getTogether_data() {
        return together_data;
    }

    public void setConsonance_count(int consonance_count) {
        this.consonance_count = consonance_count;
    }

    public void setFirst_consonance(String first_consonance) {
        this.first_consonance = first_consonance;
    }

    public void setGet_sign(int get_sign) {
        this.get_sign = get_sign;
    }

    public void setTogether_data(int together_data) {
        this.together_data = together_data;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order; a null first_consonance prints as null.
        return "TogetherInfo{" +
                "together_data=" + together_data +
                ", consonance_count=" + consonance_count +
                ", first_consonance='" + first_consonance + '\'' +
                ", get_sign=" + get_sign +
                '}';
    }
}
