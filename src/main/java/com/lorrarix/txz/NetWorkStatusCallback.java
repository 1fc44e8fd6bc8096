/*
 * Supplies empty listener bodies, so subclasses override only the network events they care about.
 */
package com.lorrarix.txz;

public abstract class NetWorkStatusCallback implements NetWorkStatusReceiver.NetWorkStatusListener{

	@Override
	public void onWifiEnable() {
	}

	@Override
	public void onWifiDisable() {
	}

	@Override
	public void onConnect() {
	}

	@Override
	public void onDisconnect() {
	}

}
