/*
 * Screen for building HTTP requests to the server by hand and showing what was sent and what came
 * back. The user picks a path and up to two body-parameter names from autocomplete lists, types
 * values, sets the token, timezone and POST checkboxes, then taps submit. doSubmit routes the
 * request: the userinfo placeholder path goes to putTestUserInfo, "/lottery/" goes to
 * getLotteryData, and any other path is built from the form and sent to HOSTURL plus the path.
 * mMethod is shared state: the POST checkbox listener sets it, and the generic, lottery and
 * non-portrait userinfo requests read it. Each callback writes headers and query parameters to
 * requestHeaderTv, and the result or error message to responseTv.
 */
package com.qualazo.qualazo.ble;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.qualazo.library.ViewUtils;
import com.qualazo.library.exception.HttpException;
import com.qualazo.library.http.RequestParams;
import com.qualazo.library.http.ResponseInfo;
import com.qualazo.library.http.callback.RequestCallBack;
import com.qualazo.library.http.client.HttpRequest;
import com.qualazo.library.view.annotation.ViewInject;
import com.qualazo.library.view.annotation.event.OnClick;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.HttpHelper;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiTestActivity extends Activity {
    @ViewInject(R.id.submit)
    private TextView submitBtn;
    @ViewInject(R.id.response_json)
    private TextView responseTv;
    @ViewInject(R.id.api_name)
    private AutoCompleteTextView apiNameTv;


    /**
     * Filled in each request's onStart with the headers and query-string parameters of the
     * outgoing params; body parameters are not listed here.
     */
    @ViewInject(R.id.request_header)
    private TextView requestHeaderTv;
    /**
     * Name of the first body parameter; the names "UVdata" and "walkdata" make doSubmit send
     * generated JSON instead of the typed value, and "head_portrait" changes the branch taken in
     * putTestUserInfo.
     */
    @ViewInject(R.id.api_param1)
    private AutoCompleteTextView apiParam1Tv;
    @ViewInject(R.id.api_param2)
    private AutoCompleteTextView apiParam2Tv;
    @ViewInject(R.id.api_param1_value)
    private EditText param1ValueEt;
    @ViewInject(R.id.api_param2_value)
    private EditText param2ValueEt;
    /**
     * Its state is passed to HttpHelper.getBaseParams only for generic paths; the lottery request
     * always passes false and putTestUserInfo always passes true.
     */
    @ViewInject(R.id.api_need_token)
    private CheckBox needToken;
    /**
     * When checked, generic requests get a "Timezone" header holding the device's default zone ID,
     * for example "Europe/Berlin".
     */
    @ViewInject(R.id.api_need_timezone)
    private CheckBox needTimezone;
    @ViewInject(R.id.api_is_post)
    private CheckBox isPostCb;


    /**
     * Suggestions for the path field. "/user/userinfo/{qualazo_id}" and "/lottery/" are matched
     * literally in doSubmit, so editing those entries changes how requests are routed.
     */
    private String[] api_name_lib = new String[]{"/user/sms_authenticate/", "/user/sms_login/", "/user/sms_logout/",
            "/user/userinfo/{qualazo_id}", "/user/useroption/", "/user/walkdata/", "/user/walkdata_for_ign/",
            "/user/uvdata_for_ign/", "/user/uvdata/",
            "/constellation/", "/couple/friends/", "/couple/request/",
            "/couple/reply/", "/couple/apart/", "/couple/cancel/",
            "/couple/list/", "/jewelry/pair/", "/jewelry/unpair/",
            "/jewelry/firmware_check/", "/app/check/", "/app/download/",
            "/homepage/", "/qualazo/send/", "/qualazo/list/", "/feedback/","/lottery/"};

    /**
     * Suggestions shared by both parameter-name fields; any typed name is sent as well, because
     * the fields are free text.
     */
    private String[] api_param_lib = new String[]{"mp", "ac", "contacts", "nick_name", "gender", "city", "city",
            "height", "weight", "birthday", "region", "confirm", "cid",
            "jewerlry_id", "local_version", "walk_goal", "love_status",
            "UVdata", "walkdata", "qualazo_notify", "walk_notify", "message", "contact", "head_portrait"};
    /**
     * Starts as POST; the isPostCb listener set up in onCreate switches it between POST and GET on
     * each toggle, and later requests read the current value.
     */
    private HttpRequest.HttpMethod mMethod = HttpRequest.HttpMethod.POST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_text);
        ViewUtils.inject(this);
        apiNameTv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, api_name_lib));
        apiParam1Tv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, api_param_lib));
        apiParam2Tv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, api_param_lib));
        // Only toggles update mMethod, so the method follows the checkbox from the first change
        // onward.
        isPostCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMethod = HttpRequest.HttpMethod.POST;
                } else {
                    mMethod = HttpRequest.HttpMethod.GET;
                }
            }
        });
    }

    @OnClick(R.id.submit)
    public void doSubmit(View v) {
        requestHeaderTv.setText("");
        responseTv.setText("");
        if (apiNameTv.getText().toString().trim().equals("/user/userinfo/{qualazo_id}")) {
            putTestUserInfo();
        }else if(apiNameTv.getText().toString().trim().equals("/lottery/")){
            // Lottery requests ignore the parameter fields and the token box: they send the
            // current owner's id, nickname and portrait URL as query parameters to URL_LOTTERY,
            // not to HOSTURL plus the path.
            RequestParams params = HttpHelper.getBaseParams(false);
            params.addQueryStringParameter("qualazo_id",QualaZoApplication.currentOwner.getQualazoId());
            params.addQueryStringParameter("nickname",QualaZoApplication.currentOwner.getNickName());
            params.addQueryStringParameter("head_portrait",QualaZoApplication.currentOwner.getHeaderUrl());
            getLotteryData(params);
        } else {
            // Generic path: base params plus up to two form parameters, sent to HOSTURL followed
            // by the trimmed path.
            RequestParams params = HttpHelper.getBaseParams(needToken.isChecked());
            // A parameter is added only when its name field is non-empty; an empty value is still
            // sent.
            if (!TextUtils.isEmpty(apiParam1Tv.getText())) {
                // The match is exact and case sensitive, so "uvdata" would be sent with the typed
                // value instead of generated JSON.
                if (apiParam1Tv.getText().toString().equals("UVdata")) {
                    params.addBodyParameter(apiParam1Tv.getText().toString(), getUvData());
                } else if (apiParam1Tv.getText().toString().equals("walkdata")) {
                    params.addBodyParameter(apiParam1Tv.getText().toString(), getWalkData());
                } else {
                    // The first value is trimmed before sending, while the second value is sent
                    // exactly as typed.
                    params.addBodyParameter(apiParam1Tv.getText().toString(), param1ValueEt.getText().toString().trim());
                }
            }
            if (!TextUtils.isEmpty(apiParam2Tv.getText())) {
                params.addBodyParameter(apiParam2Tv.getText().toString(), param2ValueEt.getText().toString());
            }
            if (needTimezone.isChecked()) {
                params.addHeader("Timezone", TimeZone.getDefault().getID());
            }
            // Feedback requests also carry four fixed client-description headers, added after any
            // Timezone header.
            if (apiNameTv.getText().toString().trim().equals("/feedback/")) {
                params.addHeader("appver", "1.0");
                params.addHeader("dev", "android");
                params.addHeader("version", "4.4.4");
                params.addHeader("network", "WIFI");
            }

            // Example: the path "/couple/list/" with the POST box unchecked sends a GET to HOSTURL
            // + "/couple/list/" carrying the base params and any form fields.
            HttpHelper.getHttpUtils().send(mMethod, HttpHelper.HOSTURL + apiNameTv.getText().toString().trim(), params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            // Builds the headers, a blank line, then the query parameters and
                            // another blank line; each header is printed through its toString.
                            if (params != null) {
                                StringBuilder sb = new StringBuilder();
                                if(params.getHeaders() != null) {
                                    for (RequestParams.HeaderItem item : params.getHeaders()) {
                                        sb.append(item.header.toString() + "\n");
                                    }
                                }
                                sb.append("\n");
                                if (params.getQueryStringParams() != null) {
                                    for (NameValuePair nameValuePair : params.getQueryStringParams()) {
                                        sb.append(nameValuePair.getName() + ": " + nameValuePair.getValue() + "\n");
                                    }
                                }
                                sb.append("\n");
                                requestHeaderTv.setText(sb.toString());
                            }
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            // Progress numbers are not shown; the pane keeps a fixed text until
                            // success or failure replaces it.
                            responseTv.setText("Loading....");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            responseTv.setText(responseInfo.getResult());
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Only the message is shown; the HttpException itself is dropped.
                            responseTv.setText(msg);
                        }
                    });
        }
    }

    /**
     * Sends the prepared lottery params with the current mMethod and shows the request and
     * response the same way as the generic branch of doSubmit.
     */
    private void getLotteryData(RequestParams params){
        HttpHelper.getHttpUtils().send(mMethod, HttpHelper.URL_LOTTERY, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        if (params != null) {
                            StringBuilder sb = new StringBuilder();
                            if(params.getHeaders() != null) {
                                for (RequestParams.HeaderItem item : params.getHeaders()) {
                                    sb.append(item.header.toString() + "\n");
                                }
                            }
                            sb.append("\n");
                            if (params.getQueryStringParams() != null) {
                                for (NameValuePair nameValuePair : params.getQueryStringParams()) {
                                    sb.append(nameValuePair.getName() + ": " + nameValuePair.getValue() + "\n");
                                }
                            }
                            sb.append("\n");
                            requestHeaderTv.setText(sb.toString());
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        responseTv.setText("Loading....");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        responseTv.setText(responseInfo.getResult());
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        responseTv.setText(msg);
                    }
                });
    }

    /**
     * Returns a JSON array of 10 daily step records: the first is stamped at local midnight today,
     * and each later one is one day earlier, so the last is nine days back. "ts" is in epoch
     * seconds and "step" is a random double in [10000, 15000). JSONObject.put throws only for NaN
     * or infinite doubles, which this range never produces.
     */
    private String getWalkData() {
        JSONArray array = new JSONArray();
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        for (int i = 0; i < 10; i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("ts", cal.getTimeInMillis() / 1000);
                obj.put("step", Math.random() * 5000 + 10000);
                array.put(obj);
                cal.add(Calendar.DAY_OF_MONTH, -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * Returns 1000 hourly UV records going back from now, about 41.7 days in all. Only
     * milliseconds are zeroed, so timestamps keep the current minute and second; "uv" is a random
     * double in [1, 11).
     */
    private String getUvData() {
        JSONArray array = new JSONArray();
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 1000; i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("ts", cal.getTimeInMillis() / 1000);
                obj.put("uv", Math.random() * 10 + 1);
                array.put(obj);
                cal.add(Calendar.HOUR_OF_DAY, -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * Targets "/user/userinfo/<owner id>/" with the token flag forced to true; the request's shape
     * depends on whether the first parameter name is "head_portrait".
     */
    private void putTestUserInfo() {
        RequestParams params = HttpHelper.getBaseParams(true);
        if (apiParam1Tv.getText().toString().trim().equals("head_portrait")) {
            // The portrait is sent as a text body parameter holding a path under external storage,
            // and this branch always uses PUT, whatever the checkbox says.
            params.addBodyParameter("head_portrait", Environment.getExternalStorageDirectory() + "/viva5/" + "aaa.jpg");
            HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.PUT, HttpHelper.HOSTURL + "/user/userinfo/" + QualaZoApplication.currentOwner.getQualazoId() + "/", params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    responseTv.setText("Loading....");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // isUploading tells the request-body phase ("upload") from the response phase
                    // ("reply"), each shown as current/total bytes.
                    if (isUploading) {
                        responseTv.setText("upload: " + current + "/" + total);
                    } else {
                        responseTv.setText("reply: " + current + "/" + total);
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    responseTv.setText("reply: " + responseInfo.getResult());
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    responseTv.setText(msg);
                }
            });
        } else {
            // When the POST box is checked, a fixed sample profile goes in the body; unchecked,
            // the request carries only the base params and goes out as GET, since mMethod follows
            // the same box.
            if (isPostCb.isChecked()) {
                params.addBodyParameter("qualazo_id", QualaZoApplication.currentOwner.getQualazoId());
                params.addBodyParameter("nick_name", "小样");
                params.addBodyParameter("birthday", "1989-04-26");
                params.addBodyParameter("gender", "M");
                params.addBodyParameter("height", "175");
                params.addBodyParameter("weight", "130");
                params.addBodyParameter("love_status", "S");
                params.addBodyParameter("city", "beijing");
            }
            HttpHelper.getHttpUtils().send(mMethod, HttpHelper.HOSTURL + "/user/userinfo/" + QualaZoApplication.currentOwner.getQualazoId() + "/", params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    if (params != null) {
                        StringBuilder sb = new StringBuilder();
                        if(params.getHeaders() != null) {
                            for (RequestParams.HeaderItem item : params.getHeaders()) {
                                sb.append(item.header.toString() + "\n");
                            }
                        }
                        sb.append("\n");
                        if (params.getQueryStringParams() != null) {
                            for (NameValuePair nameValuePair : params.getQueryStringParams()) {
                                sb.append(nameValuePair.getName() + ": " + nameValuePair.getValue() + "\n");
                            }
                        }
                        requestHeaderTv.setText(sb.toString());
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    responseTv.setText("Loading....");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    responseTv.setText(responseInfo.getResult());
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    responseTv.setText(msg);
                }
            });
        }
    }

}
