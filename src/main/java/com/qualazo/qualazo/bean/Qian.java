/*
 * Holds one fortune slip (type, name, text and explanation) and builds it from a JSON object keyed
 * by the slip type.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONObject;

public class Qian implements Serializable {
    private String qianType;
    private String qianName;
    private String qianInfo;
    private String qianDetail;

    /**
     * Returns null for a null object. It takes the first key that keys() yields as the type and
     * reads that key's nested object. An empty JSON object makes keys.next() throw. If the value
     * under the key is not a JSON object, the method returns null. Each of the three fields is
     * read with optString, so a missing field becomes an empty string rather than null.
     */
    public static Qian getQianfromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Qian qian = new Qian();
        Iterator<String> keys = jsonObject.keys();
        String qinType = keys.next();

        JSONObject obj = jsonObject.optJSONObject(qinType);
        if (obj != null) {
            qian.setQianType(qinType);
            qian.setQianName(obj.optString("签名"));
            qian.setQianInfo(obj.optString("签文"));
            qian.setQianDetail(obj.optString("解曰"));
            return qian;
        }
        return null;
    }

    public String getQianDetail() {
        return qianDetail;
    }

    public String getQianInfo() {
        return qianInfo;
    }

    public String getQianName() {
        return qianName;
    }

    public String getQianType() {
        return qianType;
    }

    public void setQianDetail(String qianDetail) {
        this.qianDetail = qianDetail;
    }

    public void setQianInfo(String qianInfo) {
        this.qianInfo = qianInfo;
    }

    public void setQianName(String qianName) {
        this.qianName = qianName;
    }

    public void setQianType(String qianType) {
        this.qianType = qianType;
    }

    /**
     * Each field appears in single quotes, and a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "Qian{" +
                "qianType='" + qianType + '\'' +
                ", qianName='" + qianName + '\'' +
                ", qianInfo='" + qianInfo + '\'' +
                ", qianDetail='" + qianDetail + '\'' +
                '}';
    }
}
