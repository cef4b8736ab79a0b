// Stands in for the Burstly SDK's balance event here.
package com.burstly.lib.currency.event;

public class BalanceUpdateEvent {
	private final int _newBalance;

	public BalanceUpdateEvent(int newBalance) {
		_newBalance = newBalance;
	}

	public int getNewBalance() {
		return _newBalance;
	}
}
