// Stands in for the Burstly SDK's ad size here.
package com.burstly.lib.ui;

public class AdSize {
}
