/*
 * Holds the data for one local notification and posts it to the status bar. A caller fills the
 * title, content, target intent, id and other fields through setters, then passes the model to the
 * static ShowNotify. A caller can instead call setNotify_type with keyboard sending on, which
 * builds the content text, and for some types the id, from the type and the sender. ShowNotify
 * skips posting for logged-out users, except for message and IM types. On Android O and later it
 * posts at once through a channel; below O it posts only after Glide loads a Wear background
 * image. Qualazo-type notifications get a reply action, and building their text increments a
 * counter stored in MmkvPrefs.
 */
package com.qualazo.qualazo.bean;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.receiver.QualazoSendReceiver;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;

import common.LocaleUtils;
import common.Logger;

import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

import notification.NotificationChannelFactory;

public class NotifyDataModel {
    /**
     * Type codes held in notify_type; setNotify_type and ShowNotify branch on a subset of them.
     */
    public static final int NOTIFY_TYPE_QUALAZO = 10;
    public static final int NOTIFY_TYPE_REQUEST = 1;
    public static final int NOTIFY_TYPE_REPLY = 2;
    public static final int NOTIFY_TYPE_APART = 3;
    public static final int NOTIFY_TYPE_MESSAGE = 30;
    public static final int NOTIFY_TYPE_SOS = 50;
    public static final int NOTIFY_TYPE_LOVE = 200;
    public static final int NOTIFY_TYPE_LOVE_FRAGMENT = 20202;
    public static final int NOTIFY_TYPE_BIRTHDAY_NOTIFY = 20206;
    public static final int NOTIFY_TYPE_CONSTELLATION_WEEK = 2007;
    public static final int NOTIFY_TYPE_CONSTELLATION_MONTH = 2030;
    public static final int NOTIFY_TYPE_LUCKY = 20205;
    public static final int NOTIFY_TYPE_QIAN = 20201;
    public static final int NOTIFY_TYPE_GIFT_MESSAGE_OPENED = 20203;
    public static final int NOTIFY_TYPE_IM = 66;
    public static final int NOTIFY_TYPE_SHOW = 1033;
    public static final int NOTIFY_TYPE_GIFTS = 3000;

    public static final int NOTIFY_TYPE_ANNIVERSARY = 80;
    public static final int NOTIFY_TYPE_BIRTHDAY = 70;
    public static final int NOTIFY_TYPE_PERIOD = 60;
    public static final int NOTIFY_TYPE_WISH = 300;
    public static final int NOTIFY_TYPE_CONSTELLATION = 20;
    public static final int NOTIFY_TYPE_CONSTELLATION_COMMEND = 21;
    public static final int NOTIFY_TYPE_LOTTERY = 100;
    public static final int NOTIFY_TYPE_QUANTITY = 103;
    public static final int NOTIFY_TYPE_STEP = 102;
    public static final int NOTIFY_TYPE_SEDENTARY = 101;
    public static final int NOTIFY_TYPE_ADD_LOVE_NOTIFY = 210;
    public static final int NOTIFY_TYPE_SECURITY = 600;
    public static final int NOTIFY_TYPE_SLEEP = 700;
    public static final int NOTIFY_TYPE_WATER_TIME = 104;
    public static final int NOTIFY_TYPE_WEIBO_TOKEN = 130;
    public static final int NOTIFY_TYPE_MESSAGE_EMERGENCY = 99;
    public static final int NOTIFY_TYPE_MESSAGE_NOT_TURN = 120;
    public static final int NOTIFY_TYPE_UPDATED_EMOTICONS = 777;
    public static final int NOTIFY_TYPE_CUSTOM = 105;
    /**
     * Changed only through setNotify_type and 0 until then, which matches none of the type
     * constants.
     */
    private int notify_type;
    private String notify_title;
    private String notify_content;
    private String notify_icon;
    private String notify_sound;
    private long notify_time;
    private String jump_type;
    private String jumpUrl;
    private int feel_type;
    private Intent targetIntent;
    private Context mContext;
    private int notify_Id;
    /**
     * Notification ids that setNotify_type assigns to the request, reply, apart and qualazo types.
     */
    public static final int NOTI_REQUEST_ID = 4096;
    public static final int NOTI_REPLAY_ID = 4097;
    public static final int NOTI_APART_ID = 4098;
    public static final int NOTI_LOTTERY_ID = 4132;
    public static final int NOTI_QUALAZO_ID = 28983;
    /**
     * MmkvPrefs key counting the qualazo texts built; getContentByFeelType and
     * getContentByFeelTypeV2 each read it and write it back plus one.
     */
    public static final String NOTI_QUALAZO_COUNT_TAG = "notify_qualazo_count";
    public static final String NOTI_TYPE_EXTRA="nogigication_type_extra";
    private String user_Id;
    private String user_Head;
    private String user_NickName;
    /**
     * Launcher bitmap decoded on the first ShowNotify call and reused by every later notification
     * on both API paths; being static, it is shared across all models.
     */
    private static Bitmap sCachedLargeIcon;



    /**
     * The context is kept for string lookups and MmkvPrefs access in setNotify_type and the
     * content helpers.
     */
    public NotifyDataModel(Context context) {
        this.mContext = context;
    }

    /**
     * The string argument is not stored, so this behaves the same as the one-argument constructor.
     */
    public NotifyDataModel(Context context, String s) {
        this.mContext = context;
    }

    public int getNotify_type() {
        return notify_type;
    }

    public String getJump_type() {
        return jump_type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    /**
     * Only a keyboard send builds content here, so user_NickName, user_Id and feel_type must
     * already be set. Other calls store only the type. Unlisted types leave notify_content as it
     * was. notify_Id is set only for request, reply, apart and qualazo; other types keep the
     * earlier value, 0 by default.
     */
    @SuppressLint("StringFormatInvalid")
    public void setNotify_type(int notify_type, boolean isKeyBoardSending) {
        this.notify_type = notify_type;
        if (isKeyBoardSending) {
            // Prefers the nickname; a null or empty nickname falls back to user_Id, which may
            // itself be null.
            String sendName = !TextUtils.isEmpty(user_NickName) ? user_NickName : user_Id;
            // Removes only the leading "86", for example "8612345" becomes "12345"; a null name
            // skips this check and is passed as-is to the templates.
            if (sendName!=null&&sendName.startsWith("86")){
                sendName=sendName.replaceFirst("86","");
            }
            if (notify_type == NOTIFY_TYPE_REQUEST) {
                notify_content = mContext.getString(R.string.notify_request_msg, sendName);
                notify_Id = NOTI_REQUEST_ID;
            } else if (notify_type == NOTIFY_TYPE_REPLY) {
                notify_content = mContext.getString(R.string.notify_reply_ok_msg, sendName);
                notify_Id = NOTI_REPLAY_ID;
            } else if (notify_type == NOTIFY_TYPE_APART) {
                notify_content = mContext.getString(R.string.notify_apart_msg, sendName);
                notify_Id = NOTI_APART_ID;
            } else if (notify_type == NOTIFY_TYPE_QUALAZO) {
                // This also increments the stored qualazo counter on every call.
                notify_content = getContentByFeelTypeV2(sendName, feel_type);
                notify_Id = NOTI_QUALAZO_ID;
            } else if (notify_type == NOTIFY_TYPE_PERIOD) {
                notify_content = mContext.getString(R.string.notify_period_comment);
            } else if (notify_type == NOTIFY_TYPE_WISH) {
                notify_content = mContext.getString(R.string.wish_share_content);
            } else if (notify_type == NOTIFY_TYPE_CONSTELLATION) {
                notify_content = mContext.getString(R.string.constellation_notify);
                // Builds an android.resource URI to the raw qualazo_msg sound and stores it in
                // notify_sound for getNotify_sound.
                notify_sound = "android.resource://" + mContext.getPackageName() + "/" + R.raw.qualazo_msg;
            } else if (notify_type == NOTIFY_TYPE_CONSTELLATION_COMMEND) {
                notify_content = mContext.getString(R.string.notify_constellation_comment);
            } else if (notify_type == NOTIFY_TYPE_LOTTERY) {
                notify_content = mContext.getString(R.string.notify_lottery_msg);
            } else if (notify_type == NOTIFY_TYPE_SEDENTARY) {
                notify_content = mContext.getString(R.string.notify_sedentary_msg);
                notify_sound = "android.resource://" + mContext.getPackageName() + "/" + R.raw.qualazo_msg;
            } else if (notify_type == NOTIFY_TYPE_STEP) {
                // Reads the stored step target, 8000 when none is saved, and passes it to the
                // template as a decimal string.
                int nStepCnt = MmkvPrefs.getInt(mContext,"step_target",8000);
                notify_content = mContext.getString(R.string.step_target_reach_push_info, nStepCnt + "");
            } else if (notify_type == NOTIFY_TYPE_QUANTITY) {
                int nBattery = JewelryState.getInstance().getBattery();
                boolean isTwo4th = JewelryUtils.isCurrentTwo4Series();
                // For the two4 series, 0 to 5 gives quantity_notify_5 and any other value up to
                // 50, a negative reading included, gives safe_quantity_notify_50. Above 50 the
                // content stays unchanged, and the return skips the thresholds below.
                if (isTwo4th) {
                    if (nBattery >= 0 && nBattery <= 5) {
                        notify_content = mContext.getString(R.string.quantity_notify_5);
                    } else if (nBattery <= 50) {
                        notify_content = mContext.getString(R.string.safe_quantity_notify_50);
                    }
                    return;
                }
                // For other series, 0 to 5 picks the battery variant when isCurrentTwo71To75 is
                // true. Any other value up to 20, negatives included, gives quantity_notify_20,
                // and above 20 the content stays unchanged.
                if (nBattery >= 0 && nBattery <= 5) {
                    boolean isShow71To85 = JewelryUtils.isCurrentTwo71To75();
                    if (isShow71To85) {
                        notify_content = mContext.getString(R.string.quantity_notify_5_battery);
                    } else {
                        notify_content = mContext.getString(R.string.quantity_notify_5);
                    }
                } else if (nBattery <= 20) {
                    notify_content = mContext.getString(R.string.quantity_notify_20);
                }
                // 提醒喝水的时间
            } else if (notify_type == NOTIFY_TYPE_WATER_TIME) {
                notify_content = mContext.getString(R.string.notify_water_time_msg);
            }
        }
    }

    public static void ShowNotify(Context context, NotifyDataModel pushModel) {
        // When no user is logged in, only MESSAGE and IM types go on; all other types return here
        // without posting anything.
        if (!AppUtils.isUserLoggedIn() && pushModel.getNotify_type() != NOTIFY_TYPE_MESSAGE
                && pushModel.getNotify_type() != NOTIFY_TYPE_IM) {
            return;
        }

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from O on; creating the same channel id on every call does not
        // make a duplicate channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "20180310";
            String name = "heartbeam";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = NotificationChannelFactory.create(channelId, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);

            if (sCachedLargeIcon == null) {
                sCachedLargeIcon =
                        BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.ic_launcher);
            }
            // The title falls back to the app name when notify_title is null or empty, while the
            // content is used as it stands. On this path sound and importance come from the
            // channel.
            Notification.Builder builder = NotificationBuilders.createBuilder(context, channelId)
                    .setSmallIcon(R.drawable.ic_launcher_small)
                    .setLargeIcon(sCachedLargeIcon)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setContentTitle(TextUtils.isEmpty(pushModel.getNotify_title()) ? context.getString(R.string.app_name) : pushModel
                            .getNotify_title())
                    .setContentText(pushModel.getNotify_content())
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);

            // Every type except IM gets category "msg". IM gets "reminder", because in this branch
            // the type is IM and so never equals MESSAGE.
            if (pushModel.getNotify_type() != NOTIFY_TYPE_IM) {
                    builder.setCategory("msg");
            } else {
                if (pushModel.getNotify_type() != NOTIFY_TYPE_MESSAGE){
                    builder.setCategory("reminder");
                }
            }
            // Without a target intent no content intent is set, so tapping the notification opens
            // nothing.
            if (pushModel.getTargetIntent() != null) {
                Logger.log("json targetIntent != null");
                // The notify id doubles as the request code, so models sharing an id share one
                // content PendingIntent, and each post updates its extras.
                builder.setContentIntent(PendingIntent.getActivity(context, pushModel.getNotify_Id(), pushModel.getTargetIntent(), LocaleUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)));
            }
            QualaZoApplication.currentOwner.getHeaderUrl();

            if (pushModel.getNotify_type() == NOTIFY_TYPE_QUALAZO) {
                //添加回复功能
                try {
                    // The explicit intent targets QualazoSendReceiver. Request code 0 makes every
                    // qualazo notification reuse one reply PendingIntent.
                    Intent replyIntent = new Intent(context, QualazoSendReceiver.class);
                    replyIntent.setAction("com_qualazo_send_qualazo");
                    PendingIntent replyPendingIntent = PendingIntent.getBroadcast(context, 0, replyIntent, LocaleUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
                    Icon icon = Icon.createWithResource(context, R.drawable.ic_launcher_small);
                    Notification.Action action = new Notification
                            .Action
                            .Builder(icon, context.getString(R.string.reply), replyPendingIntent)
                            .build();
                    builder.addAction(action);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Posting under an id that is already shown replaces that notification. Repeated
            // qualazo messages therefore collapse into one entry under NOTI_QUALAZO_ID.
            mNotificationManager.notify(pushModel.getNotify_Id(), builder.build());
        } else {
            NotificationManagerCompat mNotificationManagerCompat = NotificationManagerCompat.from(context);
            //将图片添加进去
            if (sCachedLargeIcon == null) {
                sCachedLargeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }
            // Below O there is no channel, so the default sound and default priority are set on
            // the builder itself.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .setSmallIcon(R.drawable.ic_launcher_small)//设置通知小ICON
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setLargeIcon(sCachedLargeIcon)//通知栏大图标
                    .setContentTitle(TextUtils.isEmpty(pushModel.getNotify_title()) ? context.getString(R.string.app_name) : pushModel.getNotify_title()) //标题
                    .setContentText(pushModel.getNotify_content()) //内容
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true);//设置为可取消(清除通知栏)
            if (pushModel.getNotify_type() != NOTIFY_TYPE_IM) {
                mBuilder.setCategory("msg");
            } else {
               if (pushModel.getNotify_type() != NOTIFY_TYPE_MESSAGE){
                   mBuilder.setCategory("reminder");
               }
            }
            if (pushModel.getTargetIntent() != null) {
                //设置点击通知后的动画意图(跳转)
                mBuilder.setContentIntent(PendingIntent.getActivity(context, pushModel.getNotify_Id(), pushModel.getTargetIntent(), LocaleUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)));
            }
            // Collects the Wear-only settings; it is applied to the builder inside the Glide
            // callbacks just before posting.
            NotificationCompat.WearableExtender notificationStyle = new NotificationCompat.WearableExtender();
            // Wear background defaults to the owner's avatar. Qualazo messages switch it to the
            // paired person's avatar, or to an empty string if none is stored.
            String userImage = QualaZoApplication.currentOwner.getHeaderUrl();
            if (pushModel.getNotify_type() == NOTIFY_TYPE_QUALAZO) {
                //添加回复功能
                Intent replyIntent = new Intent("com_qualazo_send_qualazo");
                // Request code 0 matches the O path. One PendingIntent serves both the phone
                // action, which has no icon, and the Wear action with its own reply icon.
                PendingIntent replyPendingIntent = PendingIntent.getBroadcast(context, 0, replyIntent, LocaleUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
                mBuilder.addAction(0, context.getString(R.string.reply), replyPendingIntent);

                NotificationCompat.Action writeComment = new NotificationCompat.Action(
                        R.drawable.qualazo_reply_icon,
                        context.getString(R.string.reply),
                        replyPendingIntent);
                notificationStyle.addAction(writeComment);
                userImage = MmkvPrefs.getString(context,"paried_person_head_url","");
            } else if (pushModel.getNotify_type() == NOTIFY_TYPE_MESSAGE) {
            }

            // These locals are captured by the listener below, where the notification is built and
            // posted once the image load ends.
            final NotificationManagerCompat finalMNotificationManager = mNotificationManagerCompat;
            final NotificationCompat.WearableExtender finalNotificationStyle = notificationStyle;
            final NotificationCompat.Builder finalMBuilder = mBuilder;
            final NotifyDataModel finalPushModel = pushModel;
            // into(400, 400) asks for a 400 by 400 load. Nothing is posted until one of the
            // listener callbacks runs, so this path may appear later than the O path.
            Glide.with(context).load(userImage).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    //设置通知的背景
                    finalNotificationStyle.setBackground(((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_head_yellow)).getBitmap());
                    finalMBuilder.extend(finalNotificationStyle);
                    postNotification(finalMNotificationManager, finalPushModel, finalMBuilder.build());
                    // Returning true marks the failure as handled by this listener.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Only a BitmapDrawable is used as the background; other drawables leave it unset.
                    if (resource instanceof BitmapDrawable) {
                        //设置通知的背景
                        finalNotificationStyle.setBackground(((BitmapDrawable) resource).getBitmap());
                    }
                    finalMBuilder.extend(finalNotificationStyle);
                    postNotification(finalMNotificationManager, finalPushModel, finalMBuilder.build());
                    // Returning false lets Glide also deliver the drawable to its target as usual.
                    return false;
                }
            }).into(400, 400);

        }

    }




    /**
     * Posts through the compat manager under the model's notify id; an entry already shown under
     * that id is replaced.
     */
    static void postNotification(NotificationManagerCompat mNotificationManager, NotifyDataModel pushModel,
                                 Notification notification) {
        doNotify(mNotificationManager, pushModel, notification);
    }


    private static void doNotify(NotificationManagerCompat mNotificationManager, NotifyDataModel pushModel, Notification notification) {
        mNotificationManager.notify(pushModel.getNotify_Id(), notification);
    }


    /**
     * Codes 1001–1004, 1006 and 1009 map to their own templated texts. Any other code uses the
     * generic message and increments the stored qualazo counter. When reached from V2, that counter
     * goes up by two for one message.
     */
    private String getContentByFeelType(String sendName, int feelType) {
        System.out.println("json, feel_type:" + feelType);

        switch (feelType) {
            case 1001:
                return mContext.getString(R.string.notify_qualazo_1001, sendName);
            case 1002:
                return mContext.getString(R.string.notify_qualazo_1002, sendName);
            case 1003:
                return mContext.getString(R.string.notify_qualazo_1003, sendName);
            case 1004:
                return mContext.getString(R.string.notify_qualazo_1004, sendName);
            case 1006:
                return mContext.getString(R.string.notify_qualazo_1006, sendName);
            case 1009:
                return mContext.getString(R.string.notify_qualazo_1009, sendName);
            default:
                int count = MmkvPrefs.getInt(mContext, NOTI_QUALAZO_COUNT_TAG, 0);
                String s = mContext.getString(R.string.notify_qualazo_msg, sendName);
                MmkvPrefs.put(mContext, NOTI_QUALAZO_COUNT_TAG, count + 1);
                return s;
        }

    }

    private String getContentByFeelTypeV2(String sendName, int feelType) {

        // A feel type of 0, the field's default when it was never set, is treated as 1000.
        if (feelType==0){
            feelType= 1000;
        }
        // The emoji text is looked up by the code as a decimal string, taken after the 0 to 1000
        // mapping.
        String emojiText=AppUtils.getEmojiText(feelType+"");

        // The counter goes up here for every code, before the switch decides how the text is
        // built.
        int qualazoCount = MmkvPrefs.getInt(mContext, NOTI_QUALAZO_COUNT_TAG, 0);
        //自增
        MmkvPrefs.put(mContext, NOTI_QUALAZO_COUNT_TAG, qualazoCount + 1);

        // For 1000, 1002 and 1009 the text is sendName, a colon, the emoji text, then a fixed
        // trailing character sequence. For example, feel type 0 is mapped to 1000 and takes the
        // first case.
        switch (feelType+"") {
            case "1000":
                return sendName+":"+emojiText+"\u2764\ufe0f";
            case "1002":
                return sendName+":"+emojiText+"\uD83C\uDF88";
            case "1009":
                return sendName+":"+emojiText+"\uD83D\uDC8C";
            default:

                // Codes 1002 and 1009 are caught above, so here 1001, 1003, 1004 and 1006 get
                // their templates. Any other code, such as 1005, gets the generic text and a
                // second counter increment.
                return getContentByFeelType(sendName, feelType);
        }

    }

    public int getNotify_Id() {
        return notify_Id;
    }

    /**
     * Types other than request, reply and apart, and qualazo when not keyboard-sent, get their id
     * only here; left unset it stays 0, so such notifications replace each other.
     */
    public void setNotify_Id(int notify_Id) {
        this.notify_Id = notify_Id;
    }

    public String getNotify_title() {
        return notify_title;
    }

    public void setNotify_title(String notify_title) {
        this.notify_title = notify_title;
    }

    public String getNotify_content() {
        return notify_content;
    }

    public void setNotify_content(String notify_content) {
        this.notify_content = notify_content;
    }

    public String getNotify_icon() {
        return notify_icon;
    }

    public void setNotify_icon(String notify_icon) {
        this.notify_icon = notify_icon;
    }

    public String getNotify_sound() {
        return notify_sound;
    }

    public void setNotify_sound(String notify_sound) {
        this.notify_sound = notify_sound;
    }

    public long getNotify_time() {
        return notify_time;
    }

    public void setNotify_time(long notify_time) {
        this.notify_time = notify_time;
    }


    public int getFeel_type() {
        return feel_type;
    }

    public void setFeel_type(int feel_type) {
        this.feel_type = feel_type;
    }


    public Intent getTargetIntent() {
        return targetIntent;
    }

    /**
     * When set, tapping the posted notification starts this intent as an activity, with notify_Id
     * as the request code.
     */
    public void setTargetIntent(Intent targetIntent) {
        this.targetIntent = targetIntent;
    }

    public String getUser_Id() {
        return user_Id;
    }

    public void setUser_Id(String user_Id) {
        this.user_Id = user_Id;
    }

    public String getUser_Head() {
        return user_Head;
    }

    public void setUser_Head(String user_Head) {
        this.user_Head = user_Head;
    }

    public String getUser_NickName() {
        return user_NickName;
    }

    public void setUser_NickName(String user_NickName) {
        this.user_NickName = user_NickName;
    }
}
