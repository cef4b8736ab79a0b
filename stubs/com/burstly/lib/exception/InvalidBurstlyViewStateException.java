// Stands in for the Burstly SDK's view state exception here.
package com.burstly.lib.exception;

public class InvalidBurstlyViewStateException extends RuntimeException {
}
