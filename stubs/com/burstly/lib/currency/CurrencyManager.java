// Stands in for the Burstly SDK's currency manager here: the balance is kept in memory.
package com.burstly.lib.currency;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.burstly.lib.currency.event.BalanceUpdateEvent;
import com.burstly.lib.feature.currency.ICurrencyListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CurrencyManager {
	private static final String TAG = "CurrencyManager";

	private final List<ICurrencyListener> _listeners = new ArrayList<ICurrencyListener>();
	private Context _context;
	private int _balance;

	public void addCurrencyListener(ICurrencyListener listener) {
		_listeners.add(listener);
	}

	public void initManager(Context context, String publisherId) {
		_context = context;
		Log.i(TAG, "initManager " + publisherId);
	}

	public int getBalance() {
		return _balance;
	}

	public void increaseBalance(int amount) {
		_balance += amount;
		Log.i(TAG, "increaseBalance " + amount);
	}

	public void decreaseBalance(int amount) {
		_balance -= amount;
		Log.i(TAG, "decreaseBalance " + amount);
	}

	public String getUserId() {
		return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void checkForUpdate() throws IOException {
		Log.i(TAG, "checkForUpdate");
		for (ICurrencyListener listener : _listeners) {
			listener.didUpdateBalance(new BalanceUpdateEvent(_balance));
		}
	}
}
