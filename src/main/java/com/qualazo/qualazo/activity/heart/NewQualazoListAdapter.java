/*
 * Adapter for a history list of HeartListBean rows. Each row shows sticker images with avatars and
 * times on an "in" side and an "out" side, a success badge when both users matched, and a date
 * divider. The owner's name and avatar come from currentOwner when the adapter is built. The other
 * user's start from MmkvPrefs and are replaced by each addQualazoListData or setQualazoListData
 * call. getView inflates a new row each time, and Holder.updateData fills it from the row and the
 * row before it.
 */
package com.qualazo.qualazo.activity.heart;

import com.qualazo.qualazo.utils.MmkvPrefs;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import image.ImageLoader;

public class NewQualazoListAdapter extends BaseAdapter {
    /**
     * Static, so it is shared by all instances. It holds the list passed to setQualazoListData, not
     * the adapter's own list.
     */
    private static ArrayList<HeartListBean> staticQualazoListData;
    /**
     * The constructor stores the caller's list itself, so add and clear calls change that same
     * ArrayList object.
     */
    private ArrayList<HeartListBean> qualazoListData;
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Shared "HH:mm" formatter for the row times, using the default locale.
     */
    protected SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    protected String nameMe;
    protected String headMe;
    protected String nameOther;
    protected String headOther;

    public NewQualazoListAdapter(Context context, ArrayList<HeartListBean> data) {
        this.mContext = context;
        this.qualazoListData = data;
        this.layoutInflater = LayoutInflater.from(context);
        this.nameMe = QualaZoApplication.currentOwner.getNickName();
        this.headMe = QualaZoApplication.currentOwner.getHeaderUrl();
        // An empty string is used when a key is missing.
        this.nameOther = MmkvPrefs.getString(context, "paried_person_nick_name", "");
        this.headOther = MmkvPrefs.getString(context, "paried_person_head_url", "");
    }

    /**
     * Replaces the contents: it creates the list if it is null, clears it, appends data, then
     * keeps data in the static field. data must be non-null.
     */
    public void setQualazoListData(ArrayList<HeartListBean> data, String nameOther, String headOther) {
        if (qualazoListData == null) {
            this.qualazoListData = new ArrayList<HeartListBean>();
        }
        qualazoListData.clear();
        addQualazoListData(data, nameOther, headOther);
        staticQualazoListData = data;
    }

    /**
     * Appends data in order and sets the other user's name and avatar, even when data is empty. It
     * does not notify the list; HistoryActivity calls notifyDataSetChanged afterwards.
     */
    public void addQualazoListData(ArrayList<HeartListBean> data, String nameOther, String headOther) {
        this.nameOther = nameOther;
        this.headOther = headOther;
        for (int i = 0; i < data.size(); i++) {
            this.qualazoListData.add(data.get(i));
        }
    }

    public void clearData() {
        if (null != this.qualazoListData) {
            this.qualazoListData.clear();
        }
        // Notifies the list itself, unlike addQualazoListData.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return qualazoListData == null ? 0 : qualazoListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside the list.
        return qualazoListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move when rows are cleared or added before
        // others.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call. Each row therefore
        // starts from the layout's default visibility and layout rules, so the left/right flip in
        // updateData affects only that row.
        View v = layoutInflater.inflate(R.layout.item_qualazo_item, null);
        Holder h = new Holder(v);
        v.setTag(h);
        h.updateData(qualazoListData.get(position), position);
        return v;
    }

    public class Holder {
        public android.view.View dateLine;
        public android.widget.TextView dateLineTv;
        public android.view.View inView;
        public android.widget.ImageView inHead;
        public android.view.View inImg;
        public android.widget.TextView inImgDate;
        public android.widget.ImageView inImgIv;
        public android.view.View outView;
        public android.widget.ImageView outHead;
        public android.view.View outImg;
        public android.widget.TextView outImgDate;
        public android.widget.ImageView outImgIv;
        public android.widget.ImageView imgSuccess;

        public Holder(View view) {
            dateLine = view.findViewById(R.id.date_line);
            dateLineTv = view.findViewById(R.id.date_line_tv);
            inView = view.findViewById(R.id.in);
            inHead = view.findViewById(R.id.in_head);
            inImg = view.findViewById(R.id.in_img);
            inImgIv = view.findViewById(R.id.in_img_iv);
            inImgDate = view.findViewById(R.id.in_img_date);
            outView = view.findViewById(R.id.out);
            outHead = view.findViewById(R.id.out_head);
            outImg = view.findViewById(R.id.out_img);
            outImgIv = view.findViewById(R.id.out_img_iv);
            outImgDate = view.findViewById(R.id.out_img_date);
            imgSuccess = view.findViewById(R.id.img_success);
        }


        /**
         * Returns the today string for any time at or after local midnight of the current day,
         * which includes future times. Earlier times are formatted as MM-dd. For example, a time
         * one millisecond before midnight gives yesterday's MM-dd.
         */
        public String getDateText(long time) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long todayMills = c.getTimeInMillis();
            long offset = time - todayMills;
            if (offset >= 0) {
                return mContext.getString(R.string.today);
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
                return simpleDateFormat.format(new Date(time));
            }
        }

        /**
         * Maps a content code to a sticker drawable. A null, empty or unlisted code falls back to
         * qqflatsmiley_1011. For example, "1001" gives qqflatsmiley_1000 and "1005" gives the
         * fallback.
         */
        private int switchBQByContent(String content) {
            int bgResID = R.drawable.qqflatsmiley_1011;
            if (content == null || content.length() == 0) {
                return bgResID;
            }
            if (content.equals("1001")) {
                bgResID = R.drawable.qqflatsmiley_1000;
            } else if (content.equals("1002")) {
                bgResID = R.drawable.qqflatsmiley_1001;
            } else if (content.equals("1003")) {
                bgResID = R.drawable.qqflatsmiley_1002;
            } else if (content.equals("1004")) {
                bgResID = R.drawable.qqflatsmiley_1003;
            } else if (content.equals("1006")) {
                bgResID = R.drawable.qqflatsmiley_1006;
            } else if (content.equals("1009")) {
                bgResID = R.drawable.qqflatsmiley_1009;
            }
            return bgResID;
        }

        public void updateData(HeartListBean hbl, int position) {
            // createTime and otherTime are in seconds and are multiplied by 1000 for Date; for
            // example, 90 becomes 90000 ms.
            String myTime = NewQualazoListAdapter.this.format.format(new Date(hbl.createTime * 1000L));
            // When otherTime is 0, the other side shows the same time as this row.
            String hisTime = myTime;
            if (hbl.otherTime != 0) {
                hisTime = NewQualazoListAdapter.this.format.format(new Date(hbl.otherTime * 1000L));
            }
            // A consonance above zero marks a match: the badge and both avatars are shown.
            boolean success = hbl.consonance > 0;
            if (success) {
                imgSuccess.setVisibility(View.VISIBLE);
                inHead.setVisibility(View.VISIBLE);
                outHead.setVisibility(View.VISIBLE);
            } else {
                imgSuccess.setVisibility(View.GONE);
            }
            // Rows sent by the other user put the sender on the in side; rows sent by the owner
            // put the sender on the out side. senderQualazo_id must be non-null.
            if (!hbl.senderQualazo_id.equals(QualaZoApplication.currentOwner.getQualazoId())) {
                // Row sent by the other user: their sticker, name, time and avatar go on the in
                // side.
                inImg.setVisibility(View.VISIBLE);
                inImgIv.setImageResource(switchBQByContent(hbl.content));
                inImgDate.setText(NewQualazoListAdapter.this.nameOther + " " + hisTime);
                ImageLoader.display(mContext, inHead, NewQualazoListAdapter.this.headOther);
                if (success) {
                    imgSuccess.setImageResource(R.drawable.ic_qualazo_success_you);
                    // On a match, the out side shows this row's otherContent with the owner's
                    // name, time and avatar.
                    outImg.setVisibility(View.VISIBLE);
                    outImgIv.setImageResource(switchBQByContent(hbl.otherContent));
                    outImgDate.setText(NewQualazoListAdapter.this.nameMe + " " + myTime);
                    inImgDate.setText(NewQualazoListAdapter.this.nameOther + " " + hisTime);
                    ImageLoader.display(mContext, outHead, NewQualazoListAdapter.this.headMe);
                } else {
                    // With no match, the whole out side is hidden.
                    outHead.setVisibility(View.GONE);
                    outImg.setVisibility(View.GONE);
                }
            } else {
                // Row sent by the owner: the owner's sticker, name, time and avatar go on the out
                // side.
                outImg.setVisibility(View.VISIBLE);
                outImgIv.setImageResource(switchBQByContent(hbl.content));
                outImgDate.setText(NewQualazoListAdapter.this.nameMe + " " + myTime);
                ImageLoader.display(mContext, outHead, NewQualazoListAdapter.this.headMe);
                if (success) {
                    imgSuccess.setImageResource(R.drawable.ic_qualazo_success_me);
                    // On a match, both sides are filled and then their layout rules are swapped.
                    // The in views now show the owner's sticker, name and time, and the out views
                    // show otherContent with the other user's name and time.
                    inImg.setVisibility(View.VISIBLE);
                    inImgIv.setImageResource(switchBQByContent(hbl.content));
                    outImgIv.setImageResource(switchBQByContent(hbl.otherContent));
                    inImgDate.setText(NewQualazoListAdapter.this.nameMe + " " + myTime);
                    outImgDate.setText(NewQualazoListAdapter.this.nameOther + " " + hisTime);
                    ImageLoader.display(mContext, inHead, NewQualazoListAdapter.this.headOther);
                    // flip in and out layouts
                    RelativeLayout.LayoutParams inHeadRlp = (RelativeLayout.LayoutParams) inHead.getLayoutParams();
                    // Moves the in avatar to the right edge; the in image is then placed to its
                    // left/start.
                    inHeadRlp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    inHeadRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    inHead.setLayoutParams(inHeadRlp);

                    RelativeLayout.LayoutParams inImgRlp = (RelativeLayout.LayoutParams) inImg.getLayoutParams();
                    inImgRlp.removeRule(RelativeLayout.RIGHT_OF);
                    inImgRlp.removeRule(RelativeLayout.END_OF);
                    inImgRlp.addRule(RelativeLayout.LEFT_OF, R.id.in_head);
                    inImgRlp.addRule(RelativeLayout.START_OF, R.id.in_head);
                    inImgDate.setText(NewQualazoListAdapter.this.nameMe + " " + myTime);
                    inImg.setLayoutParams(inImgRlp);

                    // Right-aligns the in caption, because the in side now sits on the right.
                    inImgDate.setGravity(Gravity.RIGHT);
                    ImageLoader.display(mContext, inHead, NewQualazoListAdapter.this.headMe);
                    RelativeLayout.LayoutParams outHeadRlp = (RelativeLayout.LayoutParams) outHead.getLayoutParams();
                    // Moves the out avatar to the left edge; the out image is then placed to its
                    // right/end.
                    outHeadRlp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    outHeadRlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    outHead.setLayoutParams(outHeadRlp);

                    RelativeLayout.LayoutParams outImgRlp = (RelativeLayout.LayoutParams) outImg.getLayoutParams();
                    outImgRlp.removeRule(RelativeLayout.LEFT_OF);
                    outImgRlp.removeRule(RelativeLayout.START_OF);
                    outImgRlp.addRule(RelativeLayout.RIGHT_OF, R.id.out_head);
                    outImgRlp.addRule(RelativeLayout.END_OF, R.id.out_head);

                    outImg.setLayoutParams(outImgRlp);

                    outImgDate.setGravity(Gravity.LEFT);
                    ImageLoader.display(mContext, outHead, NewQualazoListAdapter.this.headOther);
                } else {
                    // With no match, the whole in side is hidden.
                    inHead.setVisibility(View.GONE);
                    inImg.setVisibility(View.GONE);
                }
            }
            //show the date line
            String date = getDateText(hbl.createTime * 1000L);
            // The divider is compared with the previous row's date text. The first row always
            // shows it; for example, two rows that both show today's string show it only on the
            // first.
            if (position != 0) {
                if (date.equals(getDateText(qualazoListData.get(position - 1).createTime * 1000L))) {
                    dateLine.setVisibility(View.GONE);
                } else {
                    dateLine.setVisibility(View.VISIBLE);
                    dateLineTv.setText(date);
                }
            } else {
                dateLine.setVisibility(View.VISIBLE);
                dateLineTv.setText(date);
            }
        }
    }
}
