/*
 * Turns pulled-message broadcasts into status-bar notifications. onReceive accepts only MSG_ACTION
 * intents. A failed pull is checked for an expired-login error code, while a successful one
 * carries a list of strings that diliverMsg groups by their leading bracketed tag and handleMsg
 * turns into notifications. Each category uses its type number as both notification id and
 * PendingIntent request code, and tapping a notice opens MainPageActivity with the type and text
 * as extras. mContext and mNotificationManager are set in onReceive before the helpers that read
 * them run.
 */
package com.lorrirex.dfsphoneapp.gcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.log.Logger;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DFSPhoneBroadcastReceiver extends BroadcastReceiver {

    private final String TAG = DFSPhoneBroadcastReceiver.class.getSimpleName();

    public static final String MSG_ACTION = "com.lorrirex.app.action.dfsphoneapp.PULL_MSG";

    /**
     * Prefixes compared with the text up to and including a message's first ']'. Only the
     * estimate-bill, approval and logistics tags get their own group, so messages starting with
     * the other tags land under TAG_UNKNOWN.
     */
    public static final String TAG_COC = "[客服待办]";
    public static final String TAG_CIP = "[客服待办-总部单据]";
    public static final String TAG_CHECK = "[审批中心]";
    public static final String TAG_TRAN = "[备件物流]";
    public static final String TAG_UNKNOWN = "未知";
    public static final String TAG_EBGETIN = "[估价单-进场信息]";

    private final String TITLE_COC_CIP = "待办事项";
    private final String MSG_TEMPLET_CIP_COC = "您有%1$d条未读消息";

    private final String TITLE_ESTIMATEBILL_GETIN="车辆进场";
    private final String MSG_TEMPLET_ESTIMATEBILL_GETIN="您有%1$d条未读消息";

    private final String TITLE_CHECK = "审批中心 ";
    private final String MSG_TEMPLET_CHECK = "您有%1$d条未读消息";

    private final String TITLE_TRAN = "备件物流";
    private final String MSG_TEMPLET_TRAN = "您有%1$d条未读消息";

    private final String TITLE_UNKNOWN = "提醒";
    private final String MSG_TEMPLET_UNKNOWN = "您有%1$d条未读消息";

    /**
     * Set from each accepted broadcast; getNotifyPendingIntent and getNotification read it, so
     * they must only run after onReceive has stored it.
     */
    private Context mContext;
    private NotificationManager mNotificationManager;

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("DFSPadBroadcastReceiver收到消息");
        Logger.d("DFSPadBroadcastReceiver","收到消息");
        String action = intent.getAction();
        // The action is compared ignoring case; any other broadcast is ignored entirely.
        if (MSG_ACTION.equalsIgnoreCase(action)) {
            mContext = context;
            // 先判断是否包含有用消息
            if (!containValidMsg(intent)) {
                if (isLoginExpire(intent)) {
                    // 登录失效。需要重新登录
                    login(intent);
                }
            } else {
                // 分发消息
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // On success the extra is expected to be an ArrayList of strings, each beginning
                // with a bracketed tag such as "[审批中心]".
                @SuppressWarnings("unchecked")
                ArrayList<String> msgs = (ArrayList<String>) intent.getSerializableExtra("PROCESSOR_RESULT");
                System.out.println("DFSPadBroadcastReceiver消息内容："+msgs.toString());
                Log.d("DfsappBroadcastReceiver",""+msgs.toString());
                // 使用Map对消息分类，key为消息的分类，value为当前消息分类下的消息集合
                this.handleMsg(msgs);
            }
        }
    }

    /**
     * 判断是否包含有效的数据.
     *
     * @param intent
     * @return 有效数据返回TRUE, 无效数据返回FALSE
     */
    private boolean containValidMsg(Intent intent) {
        // A missing flag counts as failure, so the intent goes to the login-expiry check.
        return intent.getBooleanExtra("PROCESSOR_IS_SUCCESS", false);
    }

    /**
     * 判断登录时间是否过期 (过期返回true, 否则返回false)
     *
     * @param intent
     * @return
     */
    private boolean isLoginExpire(Intent intent) {
        boolean expire = false;
        // On failure the same PROCESSOR_RESULT extra holds a DataResult instead of the message
        // list, which is why it is cast differently in the two branches.
        DataResult dataResult = (DataResult) intent
                .getSerializableExtra("PROCESSOR_RESULT");
        // No DataResult means no error code to inspect, so the login is treated as still valid.
        if (dataResult == null) {
            return expire;
        }
        Logger.e(TAG, "消息拉取失败: " + dataResult);
        // Only this one business error code counts as an expired login; other failures are just
        // logged.
        if (Constants.EAP_CACHE_EXPIRE_CODE.equals(dataResult.getBusinessErrorCode()))
            expire = true;
        return expire;
    }

    private void login(Intent intent) {

    }

    private void handleMsg(List<String> msgs) {
        Map<String, List<String>> msgMap = diliverMsg(msgs);

        // diliverMsg returns null for a null or empty list, so nothing is posted in that case.
        if (msgMap != null && !msgMap.isEmpty()) {
            // 消息分类.
            int msgType;
            // 消息内容
            String content;
            // 通知的PendingIntent.
            PendingIntent pendingIntent;
            // 通知实体
            Notification notification;

            // Estimate-bill messages are posted one per message rather than summarised. All of
            // them use id 1, so the last one posted is what stays in the tray.
            if (msgMap.containsKey(TAG_EBGETIN)) {
                msgType = 1; // 类型：车辆进场

                List<String> msgEb = msgMap.get(TAG_EBGETIN);

                if (msgEb != null && msgEb.size() > 0) {
                    for (int i=0;i<msgEb.size();i++){
                        content = msgEb.get(i).substring(msgEb.get(0).indexOf("]") + 1);
                        pendingIntent = getNotifyPendingIntent(msgType, content);
                        notification = getNotification(TITLE_ESTIMATEBILL_GETIN, content, pendingIntent);
                        notify(msgType, notification);
                    }
                }
            }

            if (msgMap.containsKey(TAG_CHECK)) {
                msgType = 2; // 类型：审批中心

                List<String> msgCheck = msgMap.get(TAG_CHECK);

                if (msgCheck != null && msgCheck.size() > 0) {
                    // Several approval messages collapse to a count, e.g. 3 messages give
                    // "您有3条未读消息". A single one shows its text after the first ']', e.g.
                    // "[审批中心]单据待审" becomes "单据待审".
                    if (msgCheck.size() > 1) {
                        content = String.format(Locale.getDefault(), MSG_TEMPLET_CHECK, msgCheck.size());
                    } else {
                        content = msgCheck.get(0).substring(msgCheck.get(0).indexOf("]") + 1);
                    }
                    pendingIntent = getNotifyPendingIntent(msgType, content);
                    notification = getNotification(TITLE_CHECK, content, pendingIntent);
                    notify(msgType, notification);
                }
            }

            if (msgMap.containsKey(TAG_TRAN)) {
                msgType = 3; // 类型：备件物流
                List<String> msgTran = msgMap.get(TAG_TRAN);

                // The key exists only when diliverMsg added at least one message, so the list is
                // non-empty here. The same count-or-text rule as for approvals applies.
                if (msgTran.size() > 1) {
                    content = String.format(Locale.getDefault(), MSG_TEMPLET_TRAN, msgTran.size());
                } else {
                    content = msgTran.get(0).substring(msgTran.get(0).indexOf("]") + 1);
                }
                pendingIntent = getNotifyPendingIntent(msgType, content);
                notification = getNotification(TITLE_TRAN, content, pendingIntent);
                notify(msgType, notification);
            }

            if (msgMap.containsKey(TAG_UNKNOWN)) {
                msgType = -1; // 类型：未知
                List<String> msgUnknown = msgMap.get(TAG_UNKNOWN);

                if (msgUnknown.size() > 1) {
                    content = String.format(Locale.getDefault(), MSG_TEMPLET_UNKNOWN, msgUnknown.size());
                } else {
                    // A lone unknown message keeps its full text, tag included, since its prefix
                    // is not one of the known tags.
                    content = msgUnknown.get(0);
                }
                pendingIntent = getNotifyPendingIntent(msgType, content);
                notification = getNotification(TITLE_UNKNOWN, content, pendingIntent);
                notify(msgType, notification);
            }
        }
    }

    private PendingIntent getNotifyPendingIntent(int msgType, String content) {
        Intent notifyIntent = new Intent();
        // All four types passed by handleMsg open MainPageActivity; msg_type and msg_content
        // travel as extras.
        if (1 == msgType || -1 == msgType
                || 2 == msgType || 3 == msgType) {
            notifyIntent.setClass(mContext, MainPageActivity.class);
        }

        notifyIntent.putExtra("msg_type", msgType);
        notifyIntent.putExtra("msg_content", content);

        // Using msgType as request code keeps one PendingIntent per type. FLAG_UPDATE_CURRENT
        // replaces its extras with the newest content instead of keeping those from an earlier
        // notice.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                msgType, // requestCode
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * 将消息分类
     *
     * @param msgs
     * @return
     */
    private Map<String, List<String>> diliverMsg(List<String> msgs) {
        if (msgs == null || msgs.isEmpty())
            return null;
        // 将消息分类，分别显示
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        List<String> checkMsgs;
        List<String> tranMsgs;
        List<String> msgEb;
        List<String> unknownMsgs;


        msgEb=new ArrayList<String>();
        checkMsgs = new ArrayList<String>();
        tranMsgs = new ArrayList<String>();
        unknownMsgs = new ArrayList<String>();

        int size = msgs.size();
        for (int i = 0; i < size; i++) {
            String msg = msgs.get(i);
            // indexOf returns -1 when there is no ']', which makes the tag empty, so such messages
            // fall into the unknown group. Example: "[备件物流]已发货" gives the tag "[备件物流]".
            String msgTag = msg.substring(0, msg.indexOf("]") + 1);

            if (TAG_EBGETIN.equals(msgTag)) {
                msgEb.add(msg);
                // Putting the same list again on each match only ensures the key exists once the
                // group has a message, which handleMsg relies on.
                map.put(msgTag, msgEb);
            } else if (TAG_CHECK.equals(msgTag)) {
                checkMsgs.add(msg);
                map.put(msgTag, checkMsgs);
            } else if (TAG_TRAN.equals(msgTag)) {
                tranMsgs.add(msg);
                map.put(msgTag, tranMsgs);
            } else {
                unknownMsgs.add(msg);
                map.put(TAG_UNKNOWN, unknownMsgs);
            }
        }
        Log.d("msg",map.toString());
        return map;
    }

    /**
     * 根据title。content以及PendingIntent获取通知Notification实体.
     *
     * @param title
     * @param content
     * @param pendingIntent
     * @return
     */
    private Notification getNotification(String title, String content, PendingIntent pendingIntent) {
        // Adds the default sound; FLAG_AUTO_CANCEL removes the notification from the tray when
        // tapped.
        // 信息内容和跳转目标的设定，1.消息标题，2.消息文本，3.要跳转的目标
        Notification notification = new Notification.Builder(mContext).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).build();
        // 提示声音
        notification.defaults |= Notification.DEFAULT_SOUND;
        // onClick
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // statusBar的上方显示
        notification.tickerText = content;
        // flags is assigned rather than OR-ed, so FLAG_AUTO_CANCEL replaces whatever flags the
        // builder set, while defaults keeps its bits and gains sound.
        return notification;
    }

    /**
     * The id is the message type, so posting again with the same type updates the existing
     * notification. mNotificationManager is only set on the success path of onReceive, the only
     * path that reaches here.
     */
    private void notify(int id, Notification notification) {
        mNotificationManager
                .notify(id, notification);
    }
}
