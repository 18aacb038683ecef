package app.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.bean.TimSig;
import com.qualazo.qualazo.utils.ApiCallback;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import common.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's facade over the IM service: logs the current owner in and out, and opens the chat
 * with the paired partner. The chat screen is started by name so this class does not depend on
 * it at compile time.
 */
public final class IMManager {

    /** Chat screen of the paired partner; it reads the partner's IM id ("paried_person_id") from the "identify" extra. */
    private static final String CHAT_ACTIVITY = "com.qualazo.qualazo.tim.ChatActivity";

    private IMManager() {
    }

    /**
     * Logs in the current owner under its phone number, the id its partner knows it by (target_phone,
     * the pairing push's user id), with the UserSig the backend gives for it (im/getSig). Does
     * nothing without a logged-in owner or when that user is already logged in.
     */
    public static void loginDefault() {
        Owner owner = QualaZoApplication.currentOwner;
        if (owner == null || TextUtils.isEmpty(owner.getPhone())) {
            return;
        }
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED
                && TextUtils.equals(manager.getLoginUser(), owner.getPhone())) {
            return;
        }
        ApiClient.miscApi.getImSig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<TimSig>() {
                    @Override
                    public void onSuccess(TimSig timSig) {
                        manager.login(owner.getPhone(), timSig.getSig(), new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                Logger.d("IMManager", "im login ok: " + owner.getPhone());
                            }

                            @Override
                            public void onError(int code, String desc) {
                                Logger.d("IMManager", "im login failed: " + code + " " + desc);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("IMManager", "im sig failed: " + e);
                    }
                });
    }

    public static void logout() {
        V2TIMManager.getInstance().logout(null);
    }

    /**
     * Opens the chat with the paired partner, starting the login first if needed. Does nothing
     * when the owner is not paired.
     */
    public static void openPairedChat() {
        Owner owner = QualaZoApplication.currentOwner;
        if (owner == null || TextUtils.isEmpty(owner.getPairedId())) {
            return;
        }
        loginDefault();
        Context context = QualaZoApplication.appContext;
        Intent intent = new Intent();
        intent.setClassName(context, CHAT_ACTIVITY);
        intent.putExtra("identify", MmkvPrefs.getString(context, "paried_person_id", ""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The chat texts come from the app's resources, so a language change only needs the session
     * renewed for the current owner.
     */
    public static void onLanguageChanged(Context context) {
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            V2TIMManager.getInstance().logout(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    loginDefault();
                }

                @Override
                public void onError(int code, String desc) {
                    Logger.d("IMManager", "im logout failed: " + code + " " + desc);
                }
            });
        }
    }
}
