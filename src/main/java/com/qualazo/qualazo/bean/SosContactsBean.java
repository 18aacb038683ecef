package com.qualazo.qualazo.bean;

import java.io.Serializable;

/**
 * The SOS contacts kept on the backend (getEmergencyContacts): emergencyPhoneData is a JSON array of
 * {@link EmergencyPhoneDataBean}.
 */
public class SosContactsBean implements Serializable {
    private String emergencyPhoneData;

    public String getEmergencyPhoneData() {
        return emergencyPhoneData;
    }

    public void setEmergencyPhoneData(String emergencyPhoneData) {
        this.emergencyPhoneData = emergencyPhoneData;
    }

    /** One SOS contact: name, phone, and the contact id whose photo is shown (0 or less for none). */
    public static class EmergencyPhoneDataBean implements Serializable {
        private String emergencyName;
        private String emergencyPhone;
        private long emergencyIcon;

        public String getEmergencyName() {
            return emergencyName;
        }

        public void setEmergencyName(String emergencyName) {
            this.emergencyName = emergencyName;
        }

        public String getEmergencyPhone() {
            return emergencyPhone;
        }

        public void setEmergencyPhone(String emergencyPhone) {
            this.emergencyPhone = emergencyPhone;
        }

        public long getEmergencyIcon() {
            return emergencyIcon;
        }

        public void setEmergencyIcon(long emergencyIcon) {
            this.emergencyIcon = emergencyIcon;
        }
    }
}
