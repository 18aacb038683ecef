/*
 * Holds one contact's name and tel with plain accessors and a readable toString.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;

/** An emergency or report contact as the backend keeps it: name and tel. */
public class SecurityContactsBean implements Serializable {
    private String name;
    private String tel;

    /**
     * Leaves both fields null until they are filled through the setters.
     */
    public SecurityContactsBean() {
    }

    public SecurityContactsBean(String name, String tel) {
        this.name = name;
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public String toString() {
        // Prints both fields: a contact named A with tel 123 gives SecurityContactsBean{name='A',
        // tel='123'}, and a null field prints as null.
        return "SecurityContactsBean{name='" + name + "', tel='" + tel + "'}";
    }
}
