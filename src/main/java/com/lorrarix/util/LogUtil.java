package com.lorrarix.util;

import android.os.Environment;
import android.util.Log;

import com.lorrarix.util.log.DiskLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Log工具，封装Log日志方法，可以将日志记录到磁盘
 */
public class LogUtil {
    private static final String defaultLogDir = Environment.getExternalStorageDirectory().getPath() + "/txz/log/";
    private static String logDirectory = "";
    private static String logFileName = "text_all";

    /**
     * Starts true and is not reassigned in this class, so the level gates in writeLog and
     * printConsole pass every priority.
     */
    private static boolean printAll = true;
    /**
     * Caller frame set by recordLogStack for the next line only; writeLogWithCaller resets it
     * after every write.
     */
    private static StackTraceElement recordedStack = null;
    private static boolean debugEnabled = false;

    private static DiskLog diskLog = null;
    private static final ExecutorService logExecutor = Executors.newSingleThreadExecutor();

    private static int logLevel = Log.ERROR;

    private LogUtil() {
        throw new UnsupportedOperationException("LogUtil cannot instantiated");
    }

    private static boolean initialized = false;
    private static String customLogName = "";

    /**
     * If AppLogicUtil.isTXZ and isMainProcess both hold, the process writes to disk and serves UDP
     * unless "key_disable_write_log_file" is true. Another main process writes its own file when
     * bWriteLog is set; every other case only sends UDP.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        if (AppLogicUtil.isTXZ() && AppLogicUtil.isMainProcess()) {
            if (TXZFileConfigUtil.getBooleanSingleConfig("key_disable_write_log_file", false)) {
                initUdpClient();
            } else {
                diskLog = new DiskLog(defaultLogDir, logFileName, 1048576, 10);
                initUdpServer();
            }
        } else if (AppLogicUtil.bWriteLog && AppLogicUtil.isMainProcess()) {
            String processName = AppLogicUtil.getProcessName();
            // Uses the part after the last dot plus "_log", e.g. "com.example.player" gives
            // "player_log"; with no dot, lastIndexOf gives -1 and the whole name is used.
            logFileName = processName.substring(processName.lastIndexOf(".") + 1) + "_log";
            diskLog = new DiskLog(defaultLogDir, logFileName, 1048576, 10);
            initUdpServer();
        } else {
            initUdpClient();
        }
    }

    private static UdpServer udpServer = null;
    private static UdpClient udpClient = null;

    /**
     * Clients send to the same fixed local port initUdpServer listens on; the logd call below
     * already goes through this client.
     */
    private static void initUdpClient() {
        Log.d("TXZ", "init udp log client");
        udpClient = new UdpClient("127.0.0.1", 6667);
        udpClient.init();
        LogUtil.logd("init udp log client");
    }

    private static void initUdpServer() {
        udpServer = new UdpServer("127.0.0.1", 6667);
        udpServer.setListener(udpListener);
        LogUtil.logd("init udp log server");
    }

    private static UdpServer.UdpListener udpListener = new UdpServer.UdpListener() {
        @Override
        public void onReceive(final DatagramPacket packet) {
            try {
                // Only getLength bytes are copied, since the packet buffer can be longer than the
                // datagram. The text already holds the sender's "[tag][pid/tid]" prefix, and
                // writeLog is called directly so no caller details are added.
                int length = packet.getLength();
                byte[] bData = new byte[length];
                System.arraycopy(packet.getData(), 0, bData, 0, length);
                LogUtil.writeLog(Log.DEBUG, "TXZ", new String(bData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Named log, e.g. "nav" writes "nav_all" under external storage "/txz/navLog" with 5 as the
     * last DiskLog argument instead of 10; no UDP server is started, so other processes' datagrams
     * are not received.
     */
    public static void init(String logName) {
        if (initialized) {
            return;
        }
        customLogName = logName;
        initialized = true;
        logFileName = logName + "_all";
        logDirectory = Environment.getExternalStorageDirectory().getPath() + "/txz/" + logName + "Log";
        diskLog = new DiskLog(logDirectory, logFileName, 1048576, 5);
    }

    /**
     * Always rebuilds through init(String), even after the no-argument init; with customLogName
     * still "" that gives "_all" in "/txz/Log". UDP roles are left as they were.
     */
    public static void reinitLog() {
        Log.d("TXZ", "reinitLog");
        if (diskLog != null) {
            diskLog.close();
            diskLog = null;
        }
        initialized = false;
        init(customLogName);
    }

    private static int writeLog(int priority, String tag, String msg) {
        // Without a file, the line is prefixed, e.g. "[TXZ][1234/1250]hello", and sent over UDP.
        // Before init neither sink exists; the exception is caught in writeLogWithCaller, so such
        // lines are lost.
        if (printAll || priority >= logLevel) {
            if (diskLog != null) {
                diskLog.write(priority, tag, msg);
            } else {
                msg = "[" + tag + "][" + android.os.Process.myPid() + "/" + android.os.Process.myTid() + "]" + msg;
                udpClient.send(msg.getBytes());
            }
        }
        return 0;
    }

    private static int writeLogWithCaller(final int priority, final String tag, final String msg) {
        try {
            String resultTag = tag;
            String resultMsg = msg;

            // With debugEnabled, the tag becomes the caller's class name and the message
            // "[method]tag::msg[File:line]", e.g. "[run]TXZ::hi[Foo.java:42]".
            if (debugEnabled) {
                if (recordedStack == null) {
                    // Depth 2 plus one picks frame 3: recordLogStack, this method, the public
                    // LogUtil method, then its caller.
                    recordLogStack(2);
                }

                String callStr = tag + "::" + msg;
                resultTag = recordedStack.getClassName();
                String methodStr = "[" + recordedStack.getMethodName() + "]";
                String lineStr = "[" + recordedStack.getFileName() + ":"
                        + recordedStack.getLineNumber() + "]";
                resultMsg = methodStr + callStr + lineStr;
            }
            return writeLog(priority, resultTag, resultMsg);

        } catch (Exception e) {
        } finally {
            // Cleared in finally so a recorded frame is never reused for the next line, even when
            // writing failed.
            recordedStack = null;
        }

        return 0;
    }

    /**
     * 日志
     *
     * @param level 日志等级
     * @param msg   日志信息
     */
    public static int log(int level, String msg) {

        return writeLogWithCaller(level, "TXZ", msg);
    }

    /**
     * 日志
     *
     * @param level 日志等级
     * @param tag   TAG
     * @param msg   日志信息
     */
    public static int log(int level, String tag, String msg) {

        return writeLogWithCaller(level, tag, msg);
    }

    /**
     * 仅在调试开启时打印调试信息
     *
     * @param info 日志信息
     */
    public static int debug(String info) {
        if (!debugEnabled) {
            return 0;
        } else {
            return writeLogWithCaller(Log.DEBUG, "TXZ", info);
        }
    }

    /**
     * 打印调试信息，等同于{@code d("TXZ", info)}
     *
     * @param info 日志信息
     */
    public static int logd(String info) {
        return writeLogWithCaller(Log.DEBUG, "TXZ", info);
    }

    public static int logp(String tag, String info) {
        // Every line shares the tag "CoreStepLogFilter" and the tag argument becomes a message
        // prefix; logp("A:", "b") writes "A:b".
        return writeLogWithCaller(Log.DEBUG, "CoreStepLogFilter", tag + info);
    }

    /**
     * 打印消息信息，等同于{@code i("TXZ", info)}
     *
     * @param info 日志信息
     */
    public static int logi(String info) {
        return writeLogWithCaller(Log.INFO, "TXZ", info);
    }

    /**
     * 打印警告信息，等同于{@link LogUtil#w(String, String) w("TXZ", info)}
     *
     * @param info 日志信息
     */
    public static int logw(String info) {
        return writeLogWithCaller(Log.WARN, "TXZ", info);
    }

    /**
     * 打印错误信息，等同于{@link LogUtil#e(String, String) e("TXZ", info)}
     *
     * @param info 日志信息
     */
    public static int loge(String info) {
        return writeLogWithCaller(Log.ERROR, "TXZ", info);
    }

    /**
     * 打印错误信息，等同于{@link LogUtil#e(String, String, Throwable) e("TXZ", info, e)}
     *
     * @param info 日志信息
     */
    public static int loge(String info, Throwable e) {
        if (e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            info += "\r\n" + sw.toString();
        }
        return writeLogWithCaller(Log.ERROR, "TXZ", info);
    }

    /**
     * 打印致命错误信息，等同于{@link LogUtil#f(String, String) f("TXZ", info)}
     *
     * @param info 日志信息
     */
    public static int logf(String info) {
        return writeLogWithCaller(Log.ASSERT, "TXZ", info);
    }

    /**
     * 打印调试信息
     *
     * @param tag  TAG
     * @param info 日志信息
     */
    public static int d(String tag, String info) {
        return writeLogWithCaller(Log.DEBUG, tag, info);
    }

    /**
     * 打印调试信息，tag=当前类名@当前方法名
     *
     * @param info 日志信息
     */
    public static int d(String info) {
        // Index 3 is taken as the caller of d, giving a "class@method" tag; with debugEnabled,
        // writeLogWithCaller replaces the tag by the class name and keeps this text inside the
        // message.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        return writeLogWithCaller(Log.DEBUG,
                caller.getClassName() + "@" + caller.getMethodName(), info);
    }

    /**
     * 打印消息信息
     *
     * @param tag  TAG
     * @param info 日志信息
     */
    public static int i(String tag, String info) {
        return writeLogWithCaller(Log.INFO, tag, info);
    }

    /**
     * 打印错误信息
     *
     * @param tag  TAG
     * @param info 日志信息
     */
    public static int e(String tag, String info) {
        return writeLogWithCaller(Log.ERROR, tag, info);
    }

    /**
     * 打印错误信息
     *
     * @param tag  TAG
     * @param info 日志信息
     * @param e    异常
     */
    public static int e(String tag, String info, Throwable e) {
        if (e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            info += "\r\n" + sw.toString();
        }
        return writeLogWithCaller(Log.ERROR, tag, info);
    }

    /**
     * 打印警告信息
     *
     * @param tag  TAG
     * @param info 日志信息
     */
    public static int w(String tag, String info) {
        return writeLogWithCaller(Log.WARN, tag, info);
    }

    /**
     * 打印警告信息
     *
     * @param tag  TAG
     * @param info 日志信息
     * @param e    异常
     */
    public static int w(String tag, String info, Throwable e) {
        if (e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            info += "\r\n" + sw.toString();
        }
        return writeLogWithCaller(Log.WARN, tag, info);
    }

    /**
     * 打印致命错误信息
     *
     * @param tag  TAG
     * @param info 日志信息
     */
    public static int f(String tag, String info) {
        return writeLogWithCaller(Log.ASSERT, tag, info);
    }

    public static void console_logi(String msg) {
        console_logi("TXZ", msg);
    }

    public static void console_logi(String tag, String msg) {

        printConsole(Log.INFO, tag, msg);
    }

    public static void console_logd(String tag, String msg) {

        printConsole(Log.DEBUG, tag, msg);
    }

    /**
     * Goes straight to Logcat through Log.println, never to DiskLog or UDP, behind the same level
     * gate as writeLog.
     */
    static void printConsole(int priority, String tag, String msg) {
        if (printAll || priority >= logLevel) {
            Log.println(priority, tag, msg);
        }
    }

    /**
     * 记录调用栈
     *
     * @param depth 记录深度
     */
    public static void recordLogStack(int depth) {
        // Index depth + 1 skips this method's own frame, so depth 0 records the caller of
        // recordLogStack and each step goes one frame further out.
        if (debugEnabled) {
            Throwable tr = new Throwable();
            recordedStack = tr.getStackTrace()[depth + 1];
        }
    }

    /**
     * 设置日志记录等级
     *
     * @param logLevel 日志等级
     */
    public static void setLogLevel(int logLevel) {
        LogUtil.logLevel = logLevel;
    }

    /**
     * Does nothing in processes that log over UDP, since they have no DiskLog.
     */
    static void flushLog() {
        if (diskLog != null) {
            diskLog.flush();
        }
    }
}
