/*
 * Binds a UDP socket to host:port with address reuse on a HandlerThread, retrying every 3 s on
 * failure. Once bound, it starts a thread that receives datagrams while initialized is true and
 * passes each one to the listener. send queues a PackageData that the handler thread sends to the
 * bound address at the given port. The constructor requests init, so nothing else needs calling
 * before setListener and send.
 */
package com.lorrarix.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * udp封装
 * 
 */
public class UdpServer {
	private int port;
	private String host;
	private DatagramSocket socket = null;
	private InetAddress address = null;
	private Handler mHandler;
	/**
	 * volatile because it is written on the handler thread and read by the receive loop and by
	 * callers of send.
	 */
	private volatile boolean initialized;
	private HandlerThread handlerThread;

	public UdpServer(String host, int port) {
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

		requestInit();
	}

	public int getPort() {
		return this.port;
	}

	/**
	 * Holds a reference to the caller's array, not a copy, so the array must not change until the
	 * handler thread has sent it.
	 */
	public class PackageData {
		byte[] mData;
		int mOffset;
		int mLength;
		int port;

		public PackageData(byte[] data, int offset, int length, int port) {
			this.mData = data;
			this.mOffset = offset;
			this.mLength = length;
			this.port = port;
		}

	}

	private void processMessage(Message msg) {
		switch (msg.what) {
		case 0:// init
			if (initialized) {
				LogUtil.d("UdpServer::", "is init");
				return;
			}

			try {
				address = InetAddress.getByName(host);
				// Created unbound so setReuseAddress can take effect before bind.
				socket = new DatagramSocket(null);
				socket.setReuseAddress(true);
				socket.bind(new InetSocketAddress(address, port));
				LogUtil.d("UdpServer::", "init success, port=" + port + ", host = " + host);
				initialized = true;
				startReceiving();
			} catch (Exception e) {
				e.printStackTrace();
				if (null != socket) {
					socket.close();
				}

				//3s后重试
				mHandler.removeCallbacks(reinitTask);
				mHandler.postDelayed(reinitTask, 3000);
			}

			break;
		case 1:// send data
			try {
				PackageData pd = (PackageData) msg.obj;
				// The destination host is the bind address, not the packet's sender; only the port
				// comes from the caller.
				DatagramPacket packet = new DatagramPacket(pd.mData, pd.mOffset, pd.mLength, address,
						pd.port);
				socket.send(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}

	}

	private Runnable reinitTask = new Runnable() {
		@Override
		public void run() {
			reinit();
		}
	};

	private void requestInit() {
		LogUtil.d("UdpServer::", "init");
		// Cancels any pending retry, since this request replaces it.
		mHandler.removeCallbacks(reinitTask);

		Message msg = new Message();
		msg.what = 0;
		mHandler.sendMessage(msg);
	}

	private void reinit() {
		requestInit();
	}

	private Thread receiveThread;

	private void startReceiving() {
		// The thread object is created only on the first call.
		if (null == receiveThread) {
			LogUtil.d("UdpServer::", "create receive thread");
			receiveThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// One packet with a 1024-byte buffer is reused for every receive, so a
					// listener must copy the data before returning, and longer datagrams are cut
					// to the buffer size.
					DatagramPacket packet = new DatagramPacket(new byte[SIZE], SIZE);
					while (initialized){
						receive(packet);
					}
				}
			});
		}
		receiveThread.setName("udpReceive");
		receiveThread.start();
	}

	public void close() {
		try {
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int SIZE = 1024;
	private UdpListener listener;

	public interface UdpListener {
		public void onReceive(DatagramPacket packet);
	}

	public void setListener(UdpListener listener) {
		this.listener = listener;
	}

	public void receive(DatagramPacket packet) {
		try {
			socket.receive(packet);
			if (listener != null) {
				listener.onReceive(packet);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void send(byte[] mData, int offset, int length, int port) {
		if (initialized == false) {
			LogUtil.e("UdpServer::", "not init");
			return;
		}

		// Empty or null data is dropped; offset and length are not checked here.
		if (null == mData || mData.length == 0) {
			LogUtil.e("UdpServer::", "data is null");
			return;
		}

		PackageData pd = new PackageData(mData, offset, length, port);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = pd;
		mHandler.sendMessage(msg);

	}

	/**
	 * Closing the socket makes a blocked receive throw, and with initialized false the loop then
	 * exits; quitting the handler thread discards messages still queued.
	 */
	public void release() {
		if (null != socket) {
			socket.close();
		}
		initialized = false;
		handlerThread.quit();
	}

}
