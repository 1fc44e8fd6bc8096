/*
 * Buffers log entries in memory and writes them as formatted lines to a rotating file on a
 * background handler thread. write echoes each entry to logcat, stamps it and queues it; once the
 * queue is large enough, a message wakes the handler, which drains the queue through formatBean
 * into LogFile and then reschedules itself every three seconds. flush drains on the caller's
 * thread instead.
 */
package com.lorrarix.util.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class DiskLog {
	
	/**
	 * One log call's data; ids come from a counter shared by all instances and incremented under
	 * the class lock, so each entry gets a distinct, increasing number.
	 */
	public static class LogBean {
		static long nextId = 0;
		long id;
		int level;
		long time;
		int pid;
		int threadId;
		long elapsedTime;
		String tag;
		String message;
		public LogBean(int level, String tag, String message) {
			this.level = level;
			this.tag = tag;
			this.message = message;
			synchronized (LogBean.class) {
				this.id = nextId++;
			}
		}
	}
	
	private static LinkedList<LogBean> logQueue = new LinkedList<>();
	private static LogFile logFile = null;
	/**
	 * Indexed by the android.util.Log priority constants, so Log.INFO (4) maps to "I".
	 */
	private static String[] levelNames = {"UNKNOWN ", "DEFAULT", "VERBOSE", "D", "I", "W", "E", "F", "SILENT"};
	
	private HandlerThread handlerThread;
	private Handler handler;
	private int flushThreshold = 20;
	
	private final Object lock = 1;
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.SIMPLIFIED_CHINESE);
	Date date = new Date();

	public DiskLog(String dir, String name, int maxSize, int maxCount) {
		logFile = new LogFile();
		logFile.init(dir, name, maxSize, maxCount);
		
		handlerThread = new HandlerThread("log2File", android.os.Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		// Each message drains the queue, then replaces any pending trigger with one delayed by
		// 3000 ms, so after the first trigger draining repeats about every three seconds.
		handler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				flushQueue();
				removeMessages(1);
				sendEmptyMessageDelayed(1, 3000);
			}
		};
	}

	private void flushQueue() {
		int size = logQueue.size();
		if (size == 0) {
			return;
		}
		LinkedList<LogBean> flushList;
		// Copy and clear happen under the monitor write uses, so no entry can be added between
		// them and lost.
		synchronized(this) {
			flushList = new LinkedList<>();
			flushList.addAll(0, logQueue);
			logQueue.clear();
		}
		synchronized(lock) {	// 防止日志被打断
			for (LogBean bean : flushList) {
				writeBean(bean);
			}
		}
	}
	
	public boolean write(int level, String tag, String msg) {
		Log.println(level, tag, msg);
		LogBean bean = new LogBean(level, tag, msg);
		bean.time = System.currentTimeMillis();
		bean.pid = android.os.Process.myPid();
		bean.threadId = android.os.Process.myTid();
		bean.elapsedTime = SystemClock.elapsedRealtime();
		
		int size;
		synchronized(this) {
			logQueue.add(bean);
			size = logQueue.size();
		}
		// With the default threshold of 20, the 21st queued entry triggers an immediate drain;
		// older pending triggers are removed so only one stays queued.
		if (size > flushThreshold) {
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}
		return true;
	}
	
	private void writeBean(LogBean bean) {
		int level = bean.level;
		String msg = formatBean(bean);
		if (level > 0 && logFile != null) {
			logFile.write(msg);
		}
	}

	/**
	 * Builds a line of id, [level], date-time, [pid/tid], uptime in ms, [tag] and message, ending
	 * in a newline.
	 */
	private String formatBean(LogBean bean) {
		StringBuilder res = new StringBuilder();
		date.setTime(bean.time);
		String curTime = dateFormat.format(date);

		res.append(bean.id);
		res.append(" [");
		res.append(getLevel(bean.level));
		res.append("] ");
		res.append(curTime);
		res.append(" [");
		res.append(bean.pid);
		res.append("/");
		res.append(bean.threadId);
		res.append("] ");
		res.append(bean.elapsedTime);
		res.append(" txz [");
		res.append(bean.tag);
		res.append("] ");
		res.append(bean.message);
		res.append('\n');
		return res.toString();
	}
	
	public String getLevel(int level) {
		// Out-of-range levels fall back to index 0, so 9 or -1 gives "UNKNOWN ".
		if (level >= levelNames.length || level < 0) {
			level = 0;
		}
		return levelNames[level];
	}

	public void flush() {
		int size = logQueue.size();
		if (size > 0) {
			flushQueue();
		}
	}

	/**
	 * Queued entries not yet drained are not written here; call flush first to keep them.
	 */
	public void close() {
		if (handlerThread != null) {
			handlerThread.quitSafely();
		}
	}
}
