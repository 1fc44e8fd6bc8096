/*
 * Routes MsgData events from any thread to every registered MsgReceiver on one shared background
 * HandlerThread. getInstance lazily creates the single dispatcher, and its constructor starts that
 * thread. sendMsg wraps the data in a Message and queues it; the handler later delivers it to a
 * snapshot of the receivers taken under the dispatcher's lock. addMsgReceiver and
 * removeMsgReceiver take that same lock, so the list never changes while it is being copied.
 */
package com.lorrarix.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MsgDispatcher {

    /**
     * Mutable event record in which type holds one of the TYPE_ or TPYE_ codes, and detail,
     * fileName, engineIndex and time carry any payload. Nothing in this class ties a payload field
     * to a particular type, so sender and receiver must agree on which fields each type fills.
     */
    public static class MsgData {
        public static final int TYPE_UNKNOWN = 0; //未知
        public static final int TYPE_FILE_OVER = 1; //FILE参数命令字
        public static final int TYPE_SAVE_PCM = 2;
        public static final int TYPE_SEND_FILENAME = 3;// 启动语音
        public static final int TYPE_ENGINE_INIT_SUCCESS = 7;//初始化成功
        public static final int TYPE_ENGINE_INIT_FAIL = 8;//初始化失败
        public static final int TPYE_CURRENT_TASK_FINISH = 10;//当前任务结束
        public static final int TPYE_CURRENT_TASK_START = 11;//当前任务开始
        public static final int TPYE_CURRENT_TASK_END = 12;//当前任务结束
        public static final int TYPE_KEYCODE_BACK = 13;//keycode_back 被点击
        public static final int TYPE_WIN_RECORD_ITEM_CLICK = 14;//winrecod item点击
        public static final int TYPE_WIN_RECORD_PAGE_PREV = 15;//上一页
        public static final int TYPE_WIN_RECORD_PAGE_NEXT = 16;//下一页
        public static final int TYPE_WIN_RECORD_HELP = 17;//帮助
        public static final int TYPE_WIN_RECORD_BACK = 18;//关闭
        public static final int TYPE_WIN_RECORD_BUTTON = 19;//底部按钮
        public static final int TYPE_WIN_RECORD_GUIDE = 20;//首页引导
        public static final int TYPE_WIN_RECORD_ACTIVE = 21;//当前活跃的星
        public static final int TYPE_WIN_RECORD_LINK_TEXTVIEW_CLICK = 22;//链接点击
        public static final int TYPE_GPT_CHARACTER_CLICK = 23;//GPT点击角色
        public static final int TYPE_GPT_COMMAND_CLICK = 24;//GPT咒语点击
        public static final int TYPE_GPT_CHARACTER_AUTO_HIDE = 25;//GPT由聊天切换回经典界面自动隐藏
        public static final int TYPE_GPT_TAP_PAUSE = 26;//GPT触屏打断
        public static final int TYPE_WIN_SWITCH_TO_GPT = 27;//切换到GPT
        public static final int TYPE_WIN_SWITCH_TO_VOICE_ASSISTANT = 28;//切换为小布助手
        public static final int TYPE_DEEPSEEK_TAP_PAUSE = 29;//DEEPSEEK触屏打断
        public static final int TYPE_DEEPSEEK_SHOW_HISTORY = 30;//滑动或点击到对话列表
        public static final int TYPE_SHOW_LLM_ACTIVATE_DIALOG = 31;//滑动透明区域打开激活对话框

        public static final int TYPE_FLOAT_VIEW_CLICK = 100;//float_view 显示
        public static final int TYPE_FLOAT_VIEW_CLOSE = 101;//float_view 关闭
        public static final int TYPE_FLOAT_VIEW_VISIBLE = 102;//float_view  visible
        public static final int TYPE_FLOAT_VIEW_INVISIBLE = 103;//float_view  invisible
        public static final int TYPE_FLOAT_VIEW_LONG_CLICK = 104;//float_view  long click
        public static final int TYPE_FLOAT_VIEW_CLICK_ENERGY_BALL = 105;//体力值球 点击
        public static final int TYPE_FLOAT_VIEW_CLICK_GPT_BALL = 106;//gpt球 点击


        public static final int TYPE_SKILL_CENTER_DIALOG_DISMISS = 1003;//技能中心 欢迎界面 dialog 消失

        public static final int TYPE_PERMISSION_CHECK_DIALOG_SHOW_FROM_NAV = 1005;//显示导航辅助权限弹框
        public static final int TYPE_PERMISSION_CHECK_DIALOG_SHOW_FROM_ENT = 1006;//显示车机辅助权限弹框

        public static final int TYPE_DIALOG_GUIDE_LANG_CLICK = 1001;   // 【欢迎界面】 dialog 点击启动引导
        public static final int TYPE_DIALOG_DISMISS = 1002;            // 【欢迎界面】 dialog 关闭
        public static final int TYPE_DIALOG_CLICK_AGREEMENT = 1003;    // 【欢迎界面】 dialog 协议打开
        public static final int TYPE_DIALOG_CLICK_EXPERIENCE_PLAN = 1004;   // 【欢迎界面】 dialog 体验计划打开
        public static final int TYPE_DIALOG_CLICK_AGREEMENT_TICK = 1005;    // 【欢迎界面】 dialog 协议打勾点击
        public static final int TYPE_DIALOG_CLICK_EXPERIENCE_TICK = 1006;    // 【欢迎界面】 dialog 体验计划打勾点击
        public static final int TYPE_DIALOG_CLICK_ACTIVATE = 1007;    // 【欢迎界面】 dialog 启动引导点击
        public static final int TYPE_DIALOG_CLICK_OPEN_BROWSER = 1008;    // 【欢迎界面】 dialog 点击打开隐私政策链接
        public static final int TYPE_DIALOG_DELETE_BUTTON = 1009;//【欢迎界面】 dialog 删除弹框

        public static final int TYPE_DIALOG_ACTIVE_DISMISS = 1010;    // 激活页面关闭

        public static final int TYPE_DIALOG_CLICK_AGREEMENT_TICK2 = 1011;    // 【欢迎界面】 dialog 协议打勾点击
        public static final int TYPE_DIALOG_CLICK_EXPERIENCE_TICK2 = 1012;    // 【欢迎界面】 dialog 体验计划打勾点击

        public static final int TYPE_GO_TO_ADAPTER = 3000;                // 跳到适配界面
        public static final int TYPE_OPEN_ACTIVE_GUIDE = 3001;        // 打开激活页
        public static final int TYPE_COMM_CHANGE_LANG = 3002;        // 更换方言响应

        public static final int TYPE_OPEN_ACTIVE_DIALOG = 3003;             // 打开激活对话框
        public static final int TYPE_GO_TO_SERVICE = 3004;                  //跳转到客服
        public static final int TYPE_SERVICE_START_ASR_SERVICE = 2000;      //启动ASR_SERVICE

        public static final int TYPE_DONT_REMIND = 5001;        //本次使用中不再提醒
        public static final int TYPE_REMIND_NEXT_TIME = 5000;   //下次自动启动时再提醒
        public static final int TYPE_GO_TO_MORE_HELP = 5004;    //更多帮助
        public static final int TYPE_UNFOLD_USER_EDUCATION_DIALOG = 5002;
        public static final int TYPE_SHOW_PERMISSION_DIALOG = 5003;

        public static final int TYPE_TOUCH_WEATHER_LIST = 6000;    //6000 通知皮肤包滑动天气列表，弹出天气对话框

        public static final int TYPE_HANDLE_IGNORE_SCENE = 4000;  //处理忽略场景

        public String fileName;
        public int engineIndex;
        /**
         * New records default to TYPE_UNKNOWN until the sender sets a code.
         */
        public int type = TYPE_UNKNOWN;
        public Object detail = null;
        public Long time;

        @Override
        public String toString() {
            return "MsgData [type=" + type + ", detail=" + detail
                    + ", time=" + time + ", fileName="
                    + fileName + "]";
        }
    }

    /**
     * Guarded by the dispatcher's monitor: both mutators are synchronized methods, and the handler
     * copies the list inside synchronized (MsgDispatcher.this).
     */
    private List<MsgReceiver> receivers = new ArrayList<>();

    HandlerThread handlerThread;
    Handler mHandler;

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed
     * dispatcher published by another thread.
     */
    private static volatile MsgDispatcher instance;

    private MsgDispatcher() {
        // The thread is started once here and is never quit in this class, so it and its looper
        // stay alive for as long as the dispatcher exists.
        handlerThread = new HandlerThread("MsgManagerThread");
        handlerThread.start();

        // Bound to the background looper, so every receive call runs on MsgManagerThread, one
        // message at a time, in the order sendMsg queued them.
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is the MsgData passed to sendMsg; it must be non-null because toString
                // is called on it before delivery.
                Log.d("MsgDispatcher", "handle message: " + msg.obj.toString());
                synchronized (MsgDispatcher.this) {
                    // Iterating a copy lets a receiver add or remove receivers during receive
                    // without a ConcurrentModificationException. The lock is held while receivers
                    // run, so such calls re-enter it on this thread, while other threads wait
                    // until delivery ends.
                    List<MsgReceiver> clonedRecevier = new ArrayList<>(receivers);
                    for (MsgReceiver receiver : clonedRecevier) {
                        receiver.receive((MsgData) msg.obj);
                    }
                }
            }
        };
    }

    public static MsgDispatcher getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from building two dispatchers.
        if (instance == null) {
            synchronized (MsgDispatcher.class) {
                if (instance == null) {
                    instance = new MsgDispatcher();
                }
            }
        }
        return instance;
    }

    public interface MsgReceiver {
        void receive(MsgData msg);
    }

    public void sendMsg(MsgData data) {
        // Message.obtain takes a pooled Message and only obj is set. The call returns at once, and
        // delivery later goes to whoever is registered when the handler runs, not at send time.
        Message message = Message.obtain();
        message.obj = data;
        mHandler.sendMessage(message);
    }

    public synchronized void addMsgReceiver(MsgReceiver receiver) {
        // contains uses equals, so registering the same receiver twice keeps one entry, and that
        // receiver gets each message once.
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void removeMsgReceiver(MsgReceiver receiver) {
        // Removing an unregistered receiver does nothing. A receiver removed from inside another
        // receiver's receive still gets the current message, because delivery walks the copy taken
        // earlier.
        receivers.remove(receiver);
    }

}
