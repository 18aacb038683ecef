/*
 * Keeps one process-wide, in-memory copy of the user's NFC secrets and the NFC page settings, and
 * sends every change to the server through ApiClient.nfcSecretApi. On creation it fills a fixed
 * registry of secret types and requests the server config (password, open state, domain).
 * loadSecrets fills the shared secretInfos list from the server, caches the raw JSON in MmkvPrefs,
 * and then chains into syncSelectedSecrets to mark the entries the server lists as read. The other
 * network methods change local fields only inside their success handlers, so a failed request
 * leaves the cached state as it was.
 */
package com.qualazo.qualazo.data.nfc;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ApiCallback;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import rx.schedulers.Schedulers;

public class NfcSecretManager {

    /**
     * Set by fetchConfig from the server's "type" field and by setOpenState after a successful
     * request; it is false until then.
     */
    private boolean open;
    private String password;
    /**
     * Stays null until parseSecrets or getSecretInfoList creates it; after that the same list
     * instance is reused, so callers holding it see later reloads.
     */
    private List<SecretInfoBean> secretInfos;

    /**
     * Registry keyed by the server's app_name value; the same key is sent back as the type string
     * in submitSecret.
     */
    private HashMap<String, SecretType> secretTypes = new HashMap<>();
    /**
     * Created lazily in parseSecrets the first time a "video" entry is parsed.
     */
    private Gson gson;
    /**
     * Filled by fetchConfig and replaced by updateDomain only after the server accepts the new
     * value.
     */
    private String domain;


    /**
     * 获取NfcSecretManager全局单例
     *
     * @return 实例对象
     */
    public static NfcSecretManager getInstance2() {
        // The holder class is initialized on the first call, so the instance and its constructor's
        // network request are created lazily; JVM class initialization makes this single creation
        // thread-safe.
        return SingletonHolder.getInstance();
    }

    /**
     * 单例类
     */
    private static class SingletonHolder {
        private static NfcSecretManager instance = new NfcSecretManager();

        static NfcSecretManager getInstance() {
            return instance;
        }
    }


    /**
     * 单例模式无法通过new方式创建实例，所以这里将new的
     * 方式屏蔽了
     */
    private NfcSecretManager() {
        // The string keys here must match the server's app_name values, or parseSecrets leaves the
        // bean's type unset.
        secretTypes.put("wechat", new SecretType("wechat", R.drawable.icon_secret_wechat,
                R.string.wechat, R.string.add_help_title_wechat, R.string.add_help_info_wechat, 0));
        // "douyin" and "tiktok" use the same drawable but have different labels and hints.
        secretTypes.put("douyin", new SecretType("douyin", R.drawable.icon_secret_tiktok,
                R.string.douyin, R.string.add_help_title_tiktok, R.string.add_help_info_tiktok, R.string.add_hint_douyin));
        secretTypes.put("kuaishou", new SecretType("kuaishou", R.drawable.icon_secret_kuaishou,
                R.string.kuaishou, R.string.add_help_title_kuaishou, R.string.add_help_info_kuaishou, R.string.add_hint_kuaishou));
        secretTypes.put("video", new SecretType("video", R.drawable.icon_secret_media, R.string.secret_media, 0, 0, 0));
        secretTypes.put("weibo", new SecretType("weibo", R.drawable.icon_secret_webo, R.string.nfc_weibo,
                R.string.add_help_title_weibo, R.string.add_help_info_weibo, R.string.add_hint_weibo));
        secretTypes.put("qq", new SecretType("qq", R.drawable.icon_secret_qq, R.string.qq, 0, 0, R.string.add_hint_qq));
        secretTypes.put("facebook", new SecretType("facebook", R.drawable.icon_secret_facebook,
                R.string.facebook, 0, 0, R.string.add_hint_facebook));
        secretTypes.put("twitter", new SecretType("twitter", R.drawable.icon_secret_twitter,
                R.string.twitter, 0, 0, R.string.add_hint_twitter));
        secretTypes.put("instagram", new SecretType("instagram", R.drawable.icon_secret_instagram,
                R.string.instagram, 0, 0, R.string.add_hint_instagram));
        secretTypes.put("tiktok", new SecretType("tiktok", R.drawable.icon_secret_tiktok,
                R.string.tiktok, 0, 0, R.string.add_hint_tiktok));
        secretTypes.put("linkedin", new SecretType("linkedin", R.drawable.icon_secret_linkedin,
                R.string.linkedin, 0, 0, R.string.add_hint_linkedin));
        secretTypes.put("whatsapp", new SecretType("whatsapp", R.drawable.icon_secret_whats_app,
                R.string.whats_app, 0, 0, R.string.add_hint_whatsapp));
        secretTypes.put("snapchat", new SecretType("snapchat", R.drawable.icon_secret_snapchat,
                R.string.snapchat, 0, 0, R.string.add_hint_snapchat));
        secretTypes.put("line", new SecretType("line", R.drawable.icon_secret_line,
                R.string.line, 0, 0, R.string.add_hint_line));
        secretTypes.put("youtube", new SecretType("youtube", R.drawable.icon_secret_youtube,
                R.string.youtube, 0, 0, R.string.add_hint_youtube));
        secretTypes.put("business", new SecretType("business", R.drawable.icon_secret_b_card,
                R.string.b_card, 0, 0, 0));
        secretTypes.put("social", new SecretType("social", R.drawable.icon_secret_s_card,
                R.string.s_card, 0, 0, 0));
        secretTypes.put("custom", new SecretType("custom", R.drawable.icon_secret_url, R.string.custom_url, 0, 0, 0));
        // Requests the config as soon as the singleton exists; with a null callback, nobody is
        // notified when it finishes.
        fetchConfig(null);
    }


    /**
     * Returns false before any load; the registered SecretType instances are the ones parseSecrets
     * assigns through getSecretType, so the registry entry itself is what gets matched.
     */
    private boolean hasSecretOfType(@NonNull SecretType type){
        if(secretInfos == null){
            return false;
        }
        for (SecretInfoBean secretInfo : secretInfos) {
            if(type.equals(secretInfo.getType())){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for a JSON array; any other input, including null, empties the existing
     * list but leaves the MmkvPrefs cache unchanged.
     */
    private boolean parseSecrets(JsonElement jsonElement) {
        if (jsonElement != null && jsonElement.isJsonArray()) {
            // The raw array text is cached before parsing, so the cache keeps entries that fail to
            // parse.
            MmkvPrefs.put(QualaZoApplication.appContext, "pref_nfc_secret_data", jsonElement.toString());
            // The list is cleared in place rather than replaced, to keep references returned by
            // getSecretInfoList valid.
            if (secretInfos == null) {
                secretInfos = new ArrayList<>();
            } else {
                secretInfos.clear();
            }
            for (JsonElement json : jsonElement.getAsJsonArray()) {
                SecretInfoBean secretInfo = new SecretInfoBean();
                HashMap<String, String> extraData = null;
                // An exception stops reading the rest of that object's keys, but the partly filled
                // bean is still added below; for example, a non-object array element yields a bean
                // with no fields set.
                try {
                    for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                        switch (entry.getKey()) {
                            case "app_name":{
                                // An unknown app_name leaves the type null; later code such as
                                // saveSecret and submitSecret reads getType().type.
                                SecretType type = getSecretType(entry.getValue().getAsString());
                                if (type == null) {
                                    break;
                                }
                                secretInfo.setType(type);
                                break;
                            }
                            case "name":
                                secretInfo.setName(entry.getValue().getAsString());
                                break;
                            case "url":
                                secretInfo.setValue(entry.getValue().getAsString());
                                break;
                            case "id":
                                secretInfo.setId(entry.getValue().getAsString());
                                break;
                            case "video": {
                                // Each element of the "video" array is mapped to a MediaBean by
                                // Gson; an empty array gives an empty list, not null.
                                Iterator<JsonElement> iterator = entry.getValue().getAsJsonArray().iterator();
                                ArrayList<MediaBean> mediaBeans = new ArrayList<>();
                                while (iterator.hasNext()) {
                                    JsonElement next = iterator.next();
                                    if (gson == null) {
                                        gson = new Gson();
                                    }
                                    MediaBean mediaBean = gson.fromJson(next, MediaBean.class);
                                    mediaBeans.add(mediaBean);
                                }
                                secretInfo.setListData(mediaBeans);
                                break;
                            }
                            // All other keys are kept as strings in extraData, which saveSecret
                            // later sends back unchanged; JSON null values are left out of the
                            // map.
                            default:
                                if (extraData == null) {
                                    extraData = new HashMap<>();
                                }
                                if (!entry.getValue().isJsonNull()) {
                                    extraData.put(entry.getKey(), entry.getValue().getAsString());
                                }
                                //is selected
                                if (entry.getKey().equals("default_read")) {
                                    // Only the value 1 marks the entry selected;
                                    // syncSelectedSecrets can also set it to true later.
                                    secretInfo.setSelected(entry.getValue().getAsInt() == 1);
                                }
                                break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // extraData stays null when an object has only the known keys.
                secretInfo.setExtraData(extraData);
                secretInfos.add(secretInfo);
            }
            return true;
        } else {
            if (secretInfos != null) {
                secretInfos.clear();
            }
            return false;
        }
    }

    /**
     * Sets the flag on the first bean whose id matches and reports whether one was found; an
     * unknown id changes nothing.
     */
    private boolean setSecretSelected(String id, boolean selected) {
        if (secretInfos == null || id == null) {
            return false;
        }
        for (SecretInfoBean secretInfoBean : secretInfos) {
            if (id.equals(secretInfoBean.getId())) {
                secretInfoBean.setSelected(selected);
                return true;
            }
        }
        return false;
    }

    /**
     * The bean is dropped from the local list only after the server confirms the delete;
     * List.remove drops the first element equal to it.
     */
    public void deleteSecret(SecretInfoBean bean, ApiCallback.ErrorCallback callback) {
        ApiClient.nfcSecretApi.deleteSecret(bean.getId()).compose(ApiClient.applySchedulers())
                .subscribe(new ApiCallback<JsonElement>(callback) {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        if (secretInfos != null) {
                            secretInfos.remove(bean);
                        }
                        if (callback != null) {
                            // Success is reported to the caller by calling onFailure with 0, the
                            // same pattern every request here uses.
                            callback.onFailure(0);
                        }
                    }
                });
    }

    /**
     * Reads "pwd", "type" and "domain" from the response object; open becomes true only when type
     * is exactly "open".
     */
    public void fetchConfig(final ApiCallback.ErrorCallback callback) {
        ApiClient.nfcSecretApi.getPwdDomain().compose(ApiClient.applySchedulers())
                .subscribe(new ApiCallback<JsonElement>(callback) {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        password = jsonObject.get("pwd").getAsString();
                        open = "open".equals(jsonObject.get("type").getAsString());
                        domain = jsonObject.get("domain").getAsString();
                        if (callback != null) {
                            callback.onFailure(0);
                        }
                    }
                });
    }


    /**
     * 加载secrets从服务器，包括自定义的，预设的
     */
    public void loadSecrets(final ApiCallback.ErrorCallback callback) {
        // Subscribing on the IO scheduler before applySchedulers keeps the request off the calling
        // thread.
        ApiClient.nfcSecretApi.listNfc().subscribeOn(Schedulers.io())
                .compose(ApiClient.applySchedulers()).subscribe(new ApiCallback<JsonElement>(callback) {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                // The result of parsing is ignored, so the callback is notified even when the
                // response was not an array and the list was emptied.
                parseSecrets(jsonElement);
                if (callback != null) {
                    callback.onFailure(0);
                }
                // The read list is synced only after parsing, because setSecretSelected can only
                // mark beans that already exist in secretInfos.
                syncSelectedSecrets(null);
            }
        });
    }


    /**
     * 获取默认勾选的secrets
     */
    public void syncSelectedSecrets(final ApiCallback.ErrorCallback callback) {
        // This only ever sets selected to true; entries the server no longer lists keep whatever
        // flag they had.
        ApiClient.nfcSecretApi.listReadNfc().compose(ApiClient.applySchedulers())
                .subscribe(new ApiCallback<JsonElement>(callback) {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        if (jsonElement != null) {
                            // For a response [{"id":"7"}], the bean whose id is "7" is marked
                            // selected, and ids with no matching bean are skipped.
                            for (JsonElement secretElement : jsonElement.getAsJsonArray()) {
                                JsonObject jsonObject = secretElement.getAsJsonObject();
                                String id = jsonObject.get("id").getAsString();
                                setSecretSelected(id, true);
                            }
                        }
                        if (callback != null) {
                            callback.onFailure(0);
                        }
                    }
                });
    }

    public String getDomain() {
        return domain;
    }


    /**
     * 获取可添加的secret
     */
    public List<SecretInfoBean> getAvailableSecrets(){
        // Builds a new, empty bean for each registered type; HashMap iteration means the order is
        // not fixed.
        ArrayList<SecretInfoBean> list = new ArrayList<>();
        for(Map.Entry<String,SecretType> entry:secretTypes.entrySet()){
            // A type the user already has is left out, except "custom", which is always offered;
            // for example, after loading a wechat secret, wechat is missing but custom remains.
            if(!entry.getKey().equals("custom") && hasSecretOfType(entry.getValue())){
                continue;
            }
            list.add(new SecretInfoBean(entry.getValue()));
        }
        return list;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Creates the list on first use and returns the live instance rather than a copy, so changes
     * by callers affect this manager's state.
     */
    public List<SecretInfoBean> getSecretInfoList() {
        if (secretInfos == null) {
            secretInfos = new ArrayList<>();
        }
        return secretInfos;
    }

    /**
     * Returns null for a key that is not in the registry.
     */
    public SecretType getSecretType(String type) {
        return secretTypes.get(type);
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * 保存密信到服务器
     */
    public void saveSecret(final SecretInfoBean bean, final ApiCallback.ErrorCallback callback) {
        (bean.getId() != null
                //更新
                ? bean.getType().type.equals("business")
                        ? ApiClient.nfcSecretApi.updateBusiness(bean.getId(), bean.getExtraData())
                        : ApiClient.nfcSecretApi.updateSocial(bean.getId(), bean.getExtraData())
                //创建
                : bean.getType().type.equals("business")
                        ? ApiClient.nfcSecretApi.saveBusiness(bean.getExtraData())
                        : ApiClient.nfcSecretApi.saveSocial(bean.getExtraData()))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ApiCallback<JsonElement>(callback) {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        // The id from the response overwrites the bean's id, so a newly created
                        // bean is treated as an update the next time it is saved.
                        bean.setId(jsonElement.getAsJsonObject().get("id").getAsString());
                        if (callback != null) {
                            callback.onFailure(0);
                        }
                    }
                });
    }


    /**
     * 添加自定义或者编辑url到服务器
     */
    public void submitSecret(final SecretInfoBean bean, final ApiCallback.ErrorCallback callback) {
        (bean.getId() == null
                ? ApiClient.nfcSecretApi.saveNfc(bean.getType().type, bean.getValue(),
                        bean.getName(), bean.getCustomBgColor())
                : ApiClient.nfcSecretApi.updateNfc(bean.getId(), bean.getType().type,
                        bean.getValue(), bean.getName(), bean.getCustomBgColor()))
                .compose(ApiClient.applySchedulers()).subscribe(new ApiCallback<JsonElement>(callback) {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                // The id is replaced only when the response has a body; otherwise a new bean stays
                // without an id.
                if (jsonElement != null) {
                    bean.setId(jsonElement.getAsJsonObject().get("id").getAsString());
                }
                if (callback != null) {
                    callback.onFailure(0);
                }
            }
        });
    }

    public void saveSecretOrder(@NonNull List<String> ids, final ApiCallback.ErrorCallback callback) {
        // The ids are sent as one JSON array string in list order, for example ["3","1"].
        ApiClient.nfcSecretApi.saveSecretOrder(new Gson().toJson(ids))
                .compose(ApiClient.applySchedulers()).subscribe(new ApiCallback<JsonElement>(callback) {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                if (callback != null) {
                    callback.onFailure(0);
                }
            }
        });
    }

    public void updateDomain(final String newDomain, final ApiCallback.ErrorCallback callback) {
        ApiClient.nfcSecretApi.checkNfcDomain(newDomain).compose(ApiClient.applySchedulers())
                .subscribe(new ApiCallback<JsonElement>(callback) {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        // The local domain changes only after checkNfcDomain succeeds, so a
                        // rejected domain leaves getDomain unchanged.
                        domain = newDomain;
                        if (callback != null) {
                            callback.onFailure(0);
                        }
                    }
                });
    }

    public void setOpenState(final boolean open, final String newPassword, final ApiCallback.ErrorCallback callback) {


        // The boolean is sent as "open" or "close", the same strings fetchConfig reads back as the
        // type field.
        ApiClient.nfcSecretApi.setNfcPwd(open ? "open" : "close", newPassword).compose(ApiClient.applySchedulers())
                .subscribe(new ApiCallback<JsonElement>(callback) {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        // The outer field is set explicitly because the parameter of the same name
                        // hides it.
                        NfcSecretManager.this.open = open;
                        // Passing a null password keeps the cached one, so the state can be
                        // toggled without changing the password.
                        if (newPassword != null) {
                            password = newPassword;
                        }
                        if (callback != null) {
                            callback.onFailure(0);
                        }


                    }
                });
    }
}
