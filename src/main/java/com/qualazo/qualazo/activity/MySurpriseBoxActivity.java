/*
 * Shows the user's surprise box as a list, preferring entries fetched from the server and falling
 * back to messages stored in the local database. onCreate first loads the stored messages into
 * beans_native, then sends a GET request whose callback parses the reply into beans_net and builds
 * the adapter. The adapter constructor picks which of the two lists becomes adapterBeans. Both the
 * click listener and the adapter read adapterBeans, so the rows drawn and the entry opened come
 * from the same list. Tapping a row opens WebActivity with that entry's target URL.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualazo.library.ViewUtils;
import com.qualazo.library.db.sqlite.Selector;
import com.qualazo.library.exception.DbException;
import com.qualazo.library.exception.HttpException;
import com.qualazo.library.http.RequestParams;
import com.qualazo.library.http.ResponseInfo;
import com.qualazo.library.http.callback.RequestCallBack;
import com.qualazo.library.http.client.HttpRequest;
import common.Logger;
import com.qualazo.library.view.annotation.ViewInject;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.MessageBean;
import image.ImageLoader;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MySurpriseBoxActivity extends BaseActivity {
    @ViewInject(R.id.my_surprise_box_lv)
    private ListView my_surprise_box_lv;
    private MySurpriseBoxAdapter mAdapter;
    /**
     * List actually displayed; it is assigned only in the adapter constructor, so it stays null
     * until the first adapter is built.
     */
    private List<MessageBean> adapterBeans;
    /**
     * Stored messages matching the query in requestData; stays null if the database query throws.
     */
    private List<MessageBean> beans_native;
    /**
     * Entries parsed from the server reply; replaced only when the reply array is non-empty.
     */
    private List<MessageBean> beans_net;
    @ViewInject(R.id.empty_tv)
    private TextView empty_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_surprise_box);
        ViewUtils.inject(this);
        // The database read runs before the request is sent, so beans_native is already set when
        // either callback builds the adapter.
        requestData();
        setlistener();
    }

    private void setlistener() {
        my_surprise_box_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MySurpriseBoxActivity.this, WebActivity.class);
                // position indexes adapterBeans, the same list the adapter draws, so the URL
                // belongs to the tapped row.
                intent.putExtra("web_url_tag",adapterBeans.get(position).getTargetUrl());
                startActivity(intent);
            }
        });
    }

    private void requestData() {
        //从数据库查询
        Selector selector = Selector.from(MessageBean.class).where("msg_type", "in", new int[]{5}).and("has_show", "in", new boolean[]{true}).orderBy("send_time",true);
        try {
            beans_native = DbHelper.getDbUtils().findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        //从网络查询
        RequestParams params = HttpHelper.getBaseParams(true);
        // The owner's nickname is appended directly to the endpoint path, while the params carry
        // the base fields from HttpHelper.
        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.GET, HttpHelper.URL_GET_SURPRISEBOX+QualaZoApplication.currentOwner.getNickName(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logger.i("surprise",""+responseInfo.getResult());
                // A null body or a JSONException leaves the list without an adapter, so neither
                // entries nor the empty text appear in that case.
                if(responseInfo.getResult()!=null) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(responseInfo.getResult());
                        synLocalData(jsonArray);
                        mAdapter = new MySurpriseBoxAdapter();
                        my_surprise_box_lv.setAdapter(mAdapter);
                        if(mAdapter.getCount()==0){
                            empty_tv.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.i("surprise",msg);
                // On failure beans_net is not filled here, so the adapter normally shows only the
                // stored messages.
                mAdapter = new MySurpriseBoxAdapter();
                my_surprise_box_lv.setAdapter(mAdapter);
                if(mAdapter.getCount()==0){
                    empty_tv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void synLocalData(JSONArray jsonArray) {
        // A null or empty array returns without touching beans_net; for example, a reply of []
        // keeps beans_net null and the adapter falls back to beans_native.
        if(jsonArray!=null&&jsonArray.length()>0){
            beans_net = new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                MessageBean bean = new MessageBean();
                bean.setPicUrl(jsonArray.optJSONObject(i).optString("image_url"));
                bean.setMsgTitle(jsonArray.optJSONObject(i).optString("award_name"));
                bean.setContent(jsonArray.optJSONObject(i).optString("desc"));
                // The target URL is the self value inside each item's links object.
                bean.setTargetUrl(jsonArray.optJSONObject(i).optJSONObject("links").optString("self"));
                beans_net.add(bean);
            }
        }
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon);
        setTopTitle(R.string.my_surprise_box);
        super.initTopBar();
    }

    public class MySurpriseBoxAdapter extends BaseAdapter {

        public MySurpriseBoxAdapter(){
            // For example, 3 server entries make those 3 the list, while 0 server entries shows
            // the stored messages, which may themselves be null.
            if(beans_net!=null&&beans_net.size()>0){
                adapterBeans = beans_net;
            }else {
                adapterBeans = beans_native;
            }
        }

        @Override
        public int getCount() {
            // The null check covers the case where the database query failed and no server entries
            // arrived.
            return adapterBeans==null?0:adapterBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return adapterBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return adapterBeans.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                // Rows are inflated once and then reused, but the child views are still looked up
                // on every call.
                convertView = View.inflate(MySurpriseBoxActivity.this,R.layout.my_surprise_box_item,null);
            }
            ImageView pic = convertView.findViewById(R.id.surprise_box_iv);

            TextView name = convertView.findViewById(R.id.surprise_box_name);
            TextView info = convertView.findViewById(R.id.surprise_box_info);
            MessageBean bean = adapterBeans.get(position);
            ImageLoader.display(pic.getContext(), pic, bean.getPicUrl());
            name.setText(bean.getMsgTitle());
            info.setText(bean.getContent());
            return convertView;
        }
    }
}
