/*
 * Sends UDP datagrams to one host and port from a dedicated HandlerThread. init and send only
 * queue messages (0 and 1), which the thread handles in order, so socket setup and sending never
 * run on the caller's thread. The first successful init sends "connect".
 */
package com.lorrarix.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpClient {
	private int port;
	private String host;
	private DatagramSocket socket = null;
	private InetAddress address = null;
	private Handler mHandler;
	private String connectMessage = "connect";
	private boolean initialized;
	private HandlerThread handlerThread;

	public UdpClient(String host, int port) {
		this.port = port;
		this.host = host;

		initialized = false;

		handlerThread = new HandlerThread("udpClient");
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				processMessage(msg);
			}
		};

	}

	private void processMessage(Message msg) {
		switch (msg.what) {
		// On failure the socket is closed and another init is queued at once, with no delay, so it
		// keeps retrying until setup succeeds.
		case 0:// init
			if (initialized) {
				Log.d("TXZ", "is init");
				LogUtil.logd("is init");
				return;
			}
			LogUtil.logd("init");
			try {
				socket = new DatagramSocket();
				address = InetAddress.getByName(host);
				Log.d("TXZ", "init success, port=" + socket.getLocalPort() + ", host = " + host);
				initialized = true;

				sendConnect();
			} catch (Exception e) {
				e.printStackTrace();
				if (null != socket) {
					socket.close();
					socket = null;
				}
				reinit();
			}

			break;
		case 1:// send data
			if (null == msg.obj) {
				Log.e("UdpClient", "data is null");
				return;
			}

			byte[] data = (byte[]) (msg.obj);

			// Data sent before setup is dropped; this only queues an init.
			if (initialized == false) {
				Log.e("UdpClient", "not init");
				init();
			} else {
				try {
					// port is read at send time, so setPort affects later sends.
					DatagramPacket packet = new DatagramPacket(data, data.length, address, port);
					socket.send(packet);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}

	}

	public void init() {
		Message msg = new Message();
		msg.what = 0;
		mHandler.sendMessage(msg);
	}

	private void reinit() {
		init();
	}

	private void sendConnect() {
		send(connectMessage.getBytes());
	}

	public void close() {
		try {
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPort(int port) {
		this.port = port;

	}

	public int getPort() {
		return port;
	}

	public void send(byte[] data) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = data;
		mHandler.sendMessage(msg);
	}

	/**
	 * Clears initialized, so the next send queues a fresh init that creates a new socket; the
	 * handler thread keeps running.
	 */
	public void release() {
		if (null != socket) {
			socket.close();
		}
		initialized = false;
	}
}
