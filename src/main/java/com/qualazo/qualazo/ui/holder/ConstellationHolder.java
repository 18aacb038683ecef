/*
 * Builds a home pager page whose own vertical pager shows four constellation cards. On
 * construction it binds the pager, reads two JSON strings from MmkvPrefs and parses them with
 * Gson. It then inflates a summary card with a rating, followed by three detail cards for lucky
 * colour, lucky number and friend sign. A nested adapter serves these prebuilt views by position.
 * Without the home-page data no adapter is set, and missing daily data leaves the three detail
 * cards with titles only.
 */
package com.qualazo.qualazo.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.ConstellationDataModel;
import com.qualazo.qualazo.bean.HomeConstellationBean;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.ViewPagerVertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConstellationHolder extends BaseHolder {


    /**
     * Assigned by ButterKnife.bind in the constructor, so it is null until then and init must run
     * after binding.
     */
    @BindView(R.id.home_vp_itme_vvp)
    ViewPagerVertical mVerticalViewPager;

    private HomeConstellationBean mHomeConstellationBean;
    private Gson mGson;
    private ConstellationDataModel mConstellationDataModel;

    /**
     * Backgrounds for the lucky number, indexed by the number itself: 0 gives R.mipmap.zero and 5
     * gives R.mipmap.fives, so the ten entries cover 0 to 9.
     */
    int[] numResIds = {R.mipmap.zero,R.mipmap.one,R.mipmap.two,R.mipmap.three,R.mipmap.four,
            R.mipmap.fives,R.mipmap.six,R.mipmap.seven,R.mipmap.eight,R.mipmap.nine};
    /**
     * Sign names compared with getOFriend(); entry i pairs with mIconIds[i], so both arrays must
     * keep the same order and length.
     */
    private String[] Constellation = {"金牛座","处女座","摩羯座","天蝎座","双子座","水瓶座","狮子座","白羊座","巨蟹座","射手座","天秤座","双鱼座"};
    private int[] mIconIds = {R.mipmap.jinniu,R.mipmap.chunv,R.mipmap.mojie,R.mipmap.tianxie,R.mipmap.shuangzi,
            R.mipmap.shuiping,R.mipmap.shizi,R.mipmap.baiyang,R.mipmap.juxie,R.mipmap.sheshou,R.mipmap.tianping,
            R.mipmap.shuangyu};
    private Map<String,Integer> mIcon = new HashMap<>();

    /**
     * 得到实例
     */
    public static ConstellationHolder create(ViewGroup parent){
        // attachToRoot is false, so the view gets the parent's layout params but is not added; the
        // caller adds it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_viewpager_item,parent,false);

        return new ConstellationHolder(itemView);
    }

    /**
     * Private, so instances come only from create(), which supplies a view already inflated from
     * home_viewpager_item.
     */
    private ConstellationHolder(View itemView) {
        super(itemView);
        // Binding has to come before init(), which calls setAdapter on the bound pager.
        ButterKnife.bind(this,itemView);
        init();
    }

    private void init() {
        mGson = new Gson();
        // An empty default means the key is absent, and parsing is skipped, leaving the model
        // null.
        String homepageString = MmkvPrefs.getString(mContext,"home_page","");
        if(!homepageString.isEmpty()){
            mHomeConstellationBean = mGson.fromJson(homepageString,HomeConstellationBean.class);
        }
        String conString = MmkvPrefs.getString(mContext,"today_constellation","");
        if(!conString.isEmpty()){
            mConstellationDataModel = mGson.fromJson(conString,ConstellationDataModel.class);
        }

        // The summary card needs the home bean, so without it the pager gets no adapter and stays
        // empty.
        if(mHomeConstellationBean == null) return;

        //设置viewpage每个条目
        ArrayList<View> viewList = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null root, so nothing is attached yet; the adapter adds it to the pager
        // when the page is instantiated.
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.home_vp_constellation_info,null);
        RatingBar ratingBar = rl.findViewById(R.id.home_constellation_ratingBar);
        // getAll() is a string parsed as a float, so a non-numeric value throws
        // NumberFormatException out of the constructor.
        ratingBar.setRating(Float.parseFloat(mHomeConstellationBean.getConstellation().getAll()));

        TextView infoTv = rl.findViewById(R.id.home_con_info_tv);
        infoTv.setText(mHomeConstellationBean.getConstellation().getSummery());

        viewList.add(rl);

        // One layout is reused for all three detail cards; each inflation yields separate views,
        // so they can be filled independently.
        RelativeLayout rl1 = (RelativeLayout) inflater.inflate(R.layout.home_vp_con_single_info,null);
        TextView textView1 = rl1.findViewById(R.id.title_tv);
        TextView roundTv = rl1.findViewById(R.id.round_tv);
        textView1.setText(R.string.lucky_color);
        if(mConstellationDataModel!=null){
            roundTv.setText(mConstellationDataModel.getLuckyColor());
        }
        viewList.add(rl1);

        RelativeLayout rl2 = (RelativeLayout) inflater.inflate(R.layout.home_vp_con_single_info,null);
        TextView textView2 = rl2.findViewById(R.id.title_tv);
        TextView roundTv2 = rl2.findViewById(R.id.round_tv);
        ImageView imageView2 = rl2.findViewById(R.id.con_single_info_iv);
        // The number and friend cards hide this icon, while the lucky-colour card keeps it as
        // inflated.
        imageView2.setVisibility(View.INVISIBLE);
        textView2.setText(R.string.lucky_number);
        if(mConstellationDataModel!=null){
            // The lucky number indexes numResIds directly, so it has to lie in 0 to 9; for example
            // 7 sets R.mipmap.seven as the background.
            roundTv2.setBackgroundResource(numResIds[mConstellationDataModel.getLuckyNumber()]);
        }
        viewList.add(rl2);


        RelativeLayout rl3 = (RelativeLayout) inflater.inflate(R.layout.home_vp_con_single_info,null);

        TextView textView3 = rl3.findViewById(R.id.title_tv);
        textView3.setText(R.string.fo_con_title);
        TextView roundTv3 = rl3.findViewById(R.id.round_tv);
        ImageView imageView3 = rl3.findViewById(R.id.con_single_info_iv);
        imageView3.setVisibility(View.INVISIBLE);
        TextView con_fo_name = rl3.findViewById(R.id.con_fo_name);
        con_fo_name.setVisibility(View.VISIBLE);
        if(mConstellationDataModel!=null){
            con_fo_name.setText(mConstellationDataModel.getOFriend());
            // Linear search for the friend sign: if it equals Constellation[3], roundTv3 gets
            // mIconIds[3]. With no match the background is left unchanged and only the name text
            // shows.
            for(int i=0;i<Constellation.length;i++){
                if(mConstellationDataModel.getOFriend().equals(Constellation[i])){
                    roundTv3.setBackgroundResource(mIconIds[i]);
                    break;
                }
            }
        }
        viewList.add(rl3);

        //设置Adapter
        mVerticalViewPager.setAdapter(new ConstellationViewpagerAdapter(viewList));
    }

    /**
     * Serves the prebuilt card views. The returned key is the view itself, so isViewFromObject is
     * an identity check.
     */
    private class ConstellationViewpagerAdapter extends PagerAdapter{

        ArrayList<View> views = new ArrayList<>();

        public ConstellationViewpagerAdapter(ArrayList<View> viewList){
            this.views = viewList;
        }

        @Override
        public int getCount() {
            // Fixed at 4 to match the four views init adds; the adapter is only created once the
            // home bean is non-null.
            return mHomeConstellationBean != null?4:0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // destroyItem removes the view again, so the same instance can be re-added without
            // already having a parent when the page returns.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(views.get(position));
        }

        public ArrayList<View> getViews() {
            return views;
        }

        /**
         * Replacing the list does not change getCount, which stays at 4.
         */
        public void setViews(ArrayList<View> views) {
            this.views = views;
        }
    }
}
