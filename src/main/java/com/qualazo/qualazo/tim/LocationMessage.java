/*
 * Wraps a location message, built from a description and coordinates and shown as the description
 * text. A tap opens MapActivity with the latitude, longitude and description as extras.
 */
package com.qualazo.qualazo.tim;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMMessage;

public class LocationMessage extends ChatMessage {

    public LocationMessage(TIMMessage message) {
        this.message = message;
    }

    public LocationMessage(String desc, double lat, double lng) {
        message = new TIMMessage();
        TIMLocationElem elem = new TIMLocationElem();
        elem.setDesc(desc);
        elem.setLatitude(lat);
        elem.setLongitude(lng);
        // The location is the only element of a message built here.
        message.addElement(elem);
    }

    @Override
    public void show(MessageAdapter.ViewHolder holder, Context context) {
        FrameLayout bubble = beginShow(holder);
        if (bubble == null) return;
        // Assumes the first element is a location element, since MessageFactory picked this class
        // by it.
        TIMLocationElem elem = (TIMLocationElem) message.getElement(0);
        TextView tv = new TextView(context);
        tv.setTextSize(16);
        tv.setText(elem.getDesc());
        bubble.addView(tv);
        // The listener captures this elem, so the map opens at the coordinates of the message
        // drawn in this row.
        bubble.setOnClickListener(v -> {
            Intent intent = new Intent(context, MapActivity.class);
            intent.putExtra("latitude", elem.getLatitude());
            // from_type is passed as check for MapActivity to read.
            intent.putExtra("from_type", "check");
            // MapActivity reads the longitude of a shown point under "longtitude".
            intent.putExtra("longtitude", elem.getLongitude());
            intent.putExtra("desc", elem.getDesc());
            context.startActivity(intent);
        });
    }

    @Override
    public String getSummary() {
        return "[" + QualaZoApplication.appContext.getString(R.string.summary_location) + "]";
    }

    @Override
    public void release() {
    }
}
