/*
 * Represents one memory entry whose memory_type is one of TYPE_SAY to TYPE_VED. It is built either
 * empty or by reading a JSON string through JSONUtils, and its toString dumps every field.
 */
package com.qualazo.qualazo.bean;

import com.jalvovo.framework.utils.JSONUtils;

import java.io.Serializable;

import common.Logger;

public class MemoryBean implements Serializable {

    public static final int TYPE_SAY = 1;
    public static final int TYPE_IMG = 2;
    public static final int TYPE_AUD = 3;
    public static final int TYPE_VED = 4;

    public int memory_id;
    public int memory_type;//1字 2图片 3语音 4视频
    public String[] img_url;
    public String audio_url;
    public String vedio_url;
    public String cover_url;
    public String content;
    public long create_time;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("MemoryBean:");
        buffer.append("meomry_id:" + memory_id + ", ");
        buffer.append("memory_type:" + memory_type + ", ");
        buffer.append("audio_url:" + audio_url + ", ");
        buffer.append("vedio_url:" + vedio_url + ", ");
        buffer.append("cover_url:" + cover_url + ", ");
        buffer.append("content:" + content + ", ");
        buffer.append("create_time:" + create_time + ", ");

        // img_url entries go on separate lines after the scalar fields; the null check in the loop
        // condition covers instances built with the no-argument constructor.
        for (int i = 0; img_url != null && i < img_url.length; i++) {
            buffer.append("\nimg_url[" + i + "]:" + img_url[i]);
        }

        return buffer.toString();
    }

    /**
     * Leaves every field at null or 0, including img_url.
     */
    public MemoryBean() {
    }


    /**
     * Missing keys fall back to the defaults given here: 0 for the two ints, an empty array for
     * img_url and empty strings for the text fields.
     */
    public MemoryBean(String param) {
        memory_id = JSONUtils.getInt(param, "memory_id", 0);
        memory_type = JSONUtils.getInt(param, "memory_type", 0);

        img_url = JSONUtils.getStringArray(param, "img_url", new String[]{});

        audio_url = JSONUtils.getString(param, "audio_url", "");
        vedio_url = JSONUtils.getString(param, "vedio_url", "");
        cover_url = JSONUtils.getString(param, "cover_url", "");
        content = JSONUtils.getString(param, "content", "");
        // the server sends seconds; append "000" to get milliseconds
        create_time = Long.parseLong(JSONUtils.getString(param, "create_time", "") + "000");
        // create_time is already in milliseconds here, so 1500000000 becomes 1500000000000; a
        // missing key gives "000" and so 0, and a non-numeric value makes parseLong throw
        // NumberFormatException out of the constructor.
        Logger.log("create_time:" + create_time);
    }
}
