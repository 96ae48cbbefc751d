/*
 * Turns connectivity broadcasts into one callback: a network-info extra that describes a Wi-Fi
 * network in state CONNECTED triggers the listener's onWifiConnected. Other actions, network types
 * and states are ignored, and any exception is printed rather than thrown.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface INetworkChangeLinster {
    	public void onWifiConnected();
    }
    
    /**
     * Null until setNwChangeListener is called; while it is null, even a Wi-Fi connection is
     * ignored.
     */
    private INetworkChangeLinster nwChangeListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo tempNetworkInfo = (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				NetworkInfo.State tempState = null;
				// Getting the state is guarded, because the broadcast may carry no network-info
				// extra.
				if(tempNetworkInfo!=null)tempState = tempNetworkInfo.getState();
				if(tempNetworkInfo != null){
					if(tempNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && tempState != null && tempState.equals(NetworkInfo.State.CONNECTED)){
						if(nwChangeListener != null){
							nwChangeListener.onWifiConnected();
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setNwChangeListener(INetworkChangeLinster nwChangeListener) {
        this.nwChangeListener = nwChangeListener;
    }
	
}
