/*
 * Lists the user's jewelry pieces in a ListView and marks the one at index currJew as bound to the
 * app. getView recycles rows through a tagged ViewHolder and sets each row's name and icon
 * background. For the bound row it shows the connection and battery lines; every other row hides
 * them and shows an unbound label. The list and the current index come from the constructor or the
 * setters, and neither setter calls notifyDataSetChanged.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.Jewelry;

import java.util.List;

public class MyJewelryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Position of the bound piece in jewelrys; a value outside the list range means no row is
     * shown as bound.
     */
    private int currJew;
    private List<Jewelry> jewelrys;

    public MyJewelryAdapter(Context context, List<Jewelry> jewelrys, int curr) {
        this.context = context;
        this.jewelrys = jewelrys;
        currJew = curr;
    }

    public void setJewelrys(List<Jewelry> jewelrys) {
        this.jewelrys = jewelrys;
    }

    public void setCurrJew(int currJew) {
        this.currJew = currJew;
    }

    public int getCurrJew() {
        return currJew;
    }

    @Override
    public int getCount() {
        // jewelrys must be non-null before the list asks for its count.
        return jewelrys.size();
    }

    @Override
    public Object getItem(int position) {
        return jewelrys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_jewelry_item, null);
            holder.jewelry_select_iv = convertView.findViewById(R.id.jewelry_select_iv);
            holder.jewelry_name_tv = convertView.findViewById(R.id.jewelry_name_tv);
            holder.jewelry_status_tv = convertView.findViewById(R.id.jewelry_status_tv);
            holder.blue_status_tv = convertView.findViewById(R.id.blue_status_tv);
            holder.jewelry_Quantity_tv = convertView.findViewById(R.id.jewelry_Quantity_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon background is set first for every row; unbound rows at positions 0 and 1 then
        // replace it below.
        convertView.setBackgroundResource(jewelrys.get(position).getIconId());
        holder.jewelry_name_tv.setText(jewelrys.get(position).getName());
        // Both branches set visibility explicitly because a recycled row may come from the other
        // state.
        if (position == currJew) {
            holder.blue_status_tv.setVisibility(View.VISIBLE);
            holder.jewelry_Quantity_tv.setVisibility(View.VISIBLE);
            holder.jewelry_status_tv.setText(R.string.with_APP_bind);
            holder.blue_status_tv.setText(jewelrys.get(position).getFunctionInfoId());
            // A battery level at or below 20 percent is rendered red through HTML. A value of 15
            // gives the label, a colon and a red "15%", while 21 takes the plain-text branch.
            if (jewelrys.get(position).getJeweQuantity() <= 20) {
                Spanned spanned = Html.fromHtml(context.getResources().getString(R.string.remaining_battery)
                        + ":<font color='#FF0000'>" + jewelrys.get(position).getJeweQuantity() + "%</font>");
                holder.jewelry_Quantity_tv.setText(spanned);
            } else {
                holder.jewelry_Quantity_tv.setText(context.getResources().getString((R.string.remaining_battery)) + ":"
                        + jewelrys.get(position).getJeweQuantity() + "%");
            }
        } else {
            holder.blue_status_tv.setVisibility(View.GONE);
            holder.jewelry_Quantity_tv.setVisibility(View.GONE);
            holder.jewelry_status_tv.setText(R.string.unbound);
            // Only the first two positions have unbound images; rows from position 2 on keep the
            // icon background set above.
            switch (position) {
                case 0:
                    convertView.setBackgroundResource(R.drawable.we_queen_pendent_unbind);
                    break;
                case 1:
                    convertView.setBackgroundResource(R.drawable.we_queen_bracelet_unbind);
                    break;
            }
        }

        return convertView;
    }

    /**
     * Keeps the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        ImageView jewelry_select_iv;
        TextView jewelry_name_tv;
        TextView jewelry_status_tv;
        TextView jewelry_function_describe_tv;
        TextView blue_status_tv;
        TextView jewelry_Quantity_tv;
    }

}
