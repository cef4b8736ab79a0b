// Stands in for the Burstly SDK's currency listener here.
package com.burstly.lib.feature.currency;

import com.burstly.lib.currency.event.BalanceUpdateEvent;

public interface ICurrencyListener {
	void didUpdateBalance(BalanceUpdateEvent event);

	void didFailToUpdateBalance(BalanceUpdateEvent event);
}
