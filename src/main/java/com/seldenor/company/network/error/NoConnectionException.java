/*
 * Signals that no network was found before a request was sent; its message is always empty.
 */
package com.seldenor.company.network.error;

import java.io.IOException;

public class NoConnectionException extends IOException {
	@Override
	public String getMessage() { return ""; }
}
