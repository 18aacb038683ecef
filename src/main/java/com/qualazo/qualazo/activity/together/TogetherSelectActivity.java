/*
 * Lets the user collect chosen items while paging between two tabs of choices. A ViewPager2 shows
 * the pages through TogetherSelectAdapter, and a MagicIndicator tab strip follows the pager's
 * scroll callbacks; tapping a title moves the pager. The activity owns selectedList and hands it
 * to the pager adapter, whose listener calls updateSelection with an item and an add flag.
 * updateSelection edits the list and refreshes the horizontal row drawn by SelectedAdapter, where
 * each row's delete button also removes its own entry.
 */
package com.qualazo.qualazo.activity.together;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.adapter.TogetherSelectAdapter;
import com.qualazo.qualazo.bean.TogetherSelectBean;

import java.util.ArrayList;

import app.binding.TogetherSelectedItemBinding;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TogetherSelectActivity extends BaseActivity {

    @BindView(R.id.together_select_viewPager)
    ViewPager2 mViewPager;

    @BindView(R.id.together_selected_rv)
    RecyclerView mSelectedRv;

    /**
     * Also the data source of SelectedAdapter, and the same instance is handed to
     * TogetherSelectAdapter.
     */
    private ArrayList<TogetherSelectBean> selectedList;

    private SelectedAdapter selectedAdapter;
    /**
     * The tab count and each title's text come from this array, indexed by tab position.
     */
    private String[] tabTitles = {"国内", "国外"};

    @BindView(R.id.together_select_indicator)
    MagicIndicator magicIndicator;

    public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedViewHolder>{

        @NonNull
        @Override
        public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TogetherSelectedItemBinding itemBinding = TogetherSelectedItemBinding.inflate(LayoutInflater.from(TogetherSelectActivity.this), parent,
                    false);
            return new SelectedViewHolder(itemBinding.getRoot(),itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull SelectedViewHolder holder, int position) {
            holder.binding.togetherSelectedCity.setText(selectedList.get(position).getName());
            // The lambda captures the position at bind time; notifyDataSetChanged in removeItem
            // rebinds every row, so each row gets a fresh position after a removal.
            holder.binding.togetherSelectedDelete.setOnClickListener(view -> removeItem(position,view));
        }

        private void removeItem(int position, View button) {
            // Removes by index, so position must be inside the current list; for example, with
            // three entries, deleting position 1 moves the old position 2 to index 1 when the rows
            // are rebound.
            selectedList.remove(position);
            selectedAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {

            // Before onCreate assigns selectedList, this returns 0 so the row shows empty.
            if(selectedList==null)return 0;

            return selectedList.size();
        }

        public class SelectedViewHolder extends RecyclerView.ViewHolder{

            private TogetherSelectedItemBinding binding;

            public SelectedViewHolder(@NonNull View itemView,TogetherSelectedItemBinding binding) {
                super(itemView);
                this.binding= binding;
            }
        }
    }


    /**
     * add=true appends without checking for duplicates; add=false removes the first element equal
     * to item and does nothing if there is none. It uses selectedAdapter, which onCreate assigns
     * last, so it must not run before onCreate has finished.
     */
    private void updateSelection(TogetherSelectBean item,boolean add){



        if(add){
            selectedList.add(item);
        }else{
            selectedList.remove(item);
        }

        selectedAdapter.notifyDataSetChanged();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind, which finds the bound views in this layout and throws
        // if they are missing.
        setContentView(R.layout.activity_together_select);
        ButterKnife.bind(this);

        CommonNavigator commonNavigator = new CommonNavigator(this);
       commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.color_main));
                return indicator;
            }

           @Override
           public IPagerTitleView getTitleView(Context context, int index) {
               // The title shifts from gray to color_main as its page is scrolled into view. A
               // click moves the pager, and the page callbacks then move the indicator.
               ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
               titleView.setNormalColor(getResources().getColor(R.color.text_color_gray_99));
               titleView.setSelectedColor(getResources().getColor(R.color.color_main));
               titleView.setText(tabTitles[index]);
               titleView.setOnClickListener(v -> selectTab(index, v));
               return titleView;
           }

           private void selectTab(int position, View titleView) {
                mViewPager.setCurrentItem(position);
            }
        });
       magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // 设置标题之间的间隔
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Used only for its width, converted from 15dp to pixels. SHOW_DIVIDER_MIDDLE puts the gap
        // only between titles, not at the ends.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(TogetherSelectActivity.this, 15.0);
            }
        });
        // 指示器切换动画：回弹插值，时长 300ms
        FragmentContainerHelper indicatorAnimator = new FragmentContainerHelper(magicIndicator);
        indicatorAnimator.setInterpolator(new OvershootInterpolator(2.0f));
        indicatorAnimator.setDuration(300);
        // 使 ViewPager2 页面和标题能够同步
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });

        // Created before the pager adapter is built, so the adapter receives this instance rather
        // than null.
        selectedList= new ArrayList<>();
        TogetherSelectAdapter adapter=new TogetherSelectAdapter(this,selectedList);
        adapter.setListener(this::updateSelection);
        mViewPager.setAdapter(adapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        // Until this line, an updateSelection call would fail on a null selectedAdapter.
        selectedAdapter = new SelectedAdapter();
        mSelectedRv.setAdapter(selectedAdapter);
        // Horizontal and not reversed, so chosen items appear in list order.
        mSelectedRv.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
    }
}
