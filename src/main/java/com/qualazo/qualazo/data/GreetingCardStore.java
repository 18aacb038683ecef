package com.qualazo.qualazo.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.GreetingCard;
import com.qualazo.qualazo.utils.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Received greeting cards kept on the device: the last card that arrived (until it is shown), which
 * cards are still new, and the cards' media downloaded into one folder, named after their URL.
 * Download progress (0..100) goes out as a sticky Integer on the greenrobot bus; a change to a card
 * goes out as a {@link CardChanged}.
 */
public class GreetingCardStore {

    /** Posted when a card's state changed, so lists can redraw it. */
    public static class CardChanged {
    }

    /** Told the download progress of a card's media, 0..100. */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    private static final String PREFS = "greeting_card_store";
    private static final String KEY_NEW_CARD = "new_card";
    private static final String KEY_HAS_NEW_CARD = "has_new_card";
    private static final String KEY_NEW_IDS = "new_card_ids";

    private static final Gson gson = new Gson();
    private static OkHttpClient client;

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : QualaZoApplication.appContext;
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File cardDir() {
        File dir = new File(QualaZoApplication.appContext.getFilesDir(), "greeting_cards");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Keeps the card as the new one to show, marks it new and fetches its media. */
    public static void saveCard(Context context, final GreetingCard card) {
        if (card == null) {
            return;
        }
        Set<String> ids = new HashSet<>(prefs(context).getStringSet(KEY_NEW_IDS, new HashSet<String>()));
        if (card.getGreetingCardId() != null) {
            ids.add(card.getGreetingCardId());
        }
        card.setLoadFinish(isLoaded(card.getGreetingCardData(), null));
        prefs(context).edit()
                .putString(KEY_NEW_CARD, gson.toJson(card))
                .putBoolean(KEY_HAS_NEW_CARD, true)
                .putStringSet(KEY_NEW_IDS, ids)
                .apply();
    }

    /** The card that arrived last and was not shown yet, or null. */
    public static GreetingCard getNewCard(Context context) {
        SharedPreferences p = prefs(context);
        if (!p.getBoolean(KEY_HAS_NEW_CARD, false)) {
            return null;
        }
        String json = p.getString(KEY_NEW_CARD, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        GreetingCard card = gson.fromJson(json, GreetingCard.class);
        card.setLoadFinish(isLoaded(card.getGreetingCardData(), null));
        return card;
    }

    public static void setHasNewCard(boolean hasNewCard) {
        prefs(null).edit().putBoolean(KEY_HAS_NEW_CARD, hasNewCard).apply();
    }

    public static boolean isCardNew(String cardId) {
        return prefs(null).getStringSet(KEY_NEW_IDS, new HashSet<String>()).contains(cardId);
    }

    /** Marks a card new or seen; a seen card is no longer the one waiting to be shown. */
    public static void setCardNew(String cardId, boolean isNew) {
        SharedPreferences p = prefs(null);
        Set<String> ids = new HashSet<>(p.getStringSet(KEY_NEW_IDS, new HashSet<String>()));
        if (isNew) {
            ids.add(cardId);
        } else {
            ids.remove(cardId);
        }
        SharedPreferences.Editor editor = p.edit().putStringSet(KEY_NEW_IDS, ids);
        if (!isNew) {
            String json = p.getString(KEY_NEW_CARD, null);
            GreetingCard waiting = TextUtils.isEmpty(json) ? null : gson.fromJson(json, GreetingCard.class);
            if (waiting != null && cardId != null && cardId.equals(waiting.getGreetingCardId())) {
                editor.putBoolean(KEY_HAS_NEW_CARD, false);
            }
        }
        editor.apply();
    }

    public static void notifyCardChanged(Context context) {
        EventBus.getDefault().post(new CardChanged());
    }

    /** The local file of a card's media URL (it may not be downloaded yet). */
    public static File getCardFile(String url) {
        String name = url == null ? "none" : Integer.toHexString(url.hashCode()) + "_" + new File(url).getName();
        return new File(cardDir(), name);
    }

    private static List<String> mediaUrls(GreetingCard.GreetingCardData data) {
        List<String> urls = new ArrayList<>();
        if (data == null) {
            return urls;
        }
        for (String url : new String[]{data.getImageUrl(), data.getAudioUrl(), data.getVedioUrl()}) {
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * Whether all the card's media are on the device. When not, they are fetched on a background
     * thread and the progress goes out on the bus (and to the listener, when one is given).
     */
    public static boolean isLoaded(final GreetingCard.GreetingCardData data, final ProgressListener listener) {
        for (String url : mediaUrls(data)) {
            if (!getCardFile(url).exists()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download(data, listener);
                    }
                }, "greeting-card-download").start();
                return false;
            }
        }
        return true;
    }

    private static void progress(int value, ProgressListener listener) {
        EventBus.getDefault().postSticky(value);
        if (listener != null) {
            listener.onProgress(value);
        }
    }

    /** Fetches the media that are missing; true when all are there afterwards. */
    public static synchronized boolean download(GreetingCard.GreetingCardData data, ProgressListener listener) {
        List<String> urls = mediaUrls(data);
        progress(0, listener);
        boolean ok = true;
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            File file = getCardFile(url);
            if (!file.exists() && !fetch(url, file)) {
                ok = false;
            }
            if (i < urls.size() - 1) {
                progress((i + 1) * 100 / urls.size(), listener);
            }
        }
        if (ok) {
            progress(100, listener);
        }
        return ok;
    }

    private static boolean fetch(String url, File file) {
        if (client == null) {
            client = new OkHttpClient();
        }
        File part = new File(file.getPath() + ".part");
        Request request = new Request.Builder().url(ApiClient.toAbsoluteImageUrl(url)).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }

    /** Decodes the picture scaled down so that its longer side is about maxSize pixels. */
    public static Bitmap decodeBitmap(String path, int maxSize) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (maxSize > 0 && longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
