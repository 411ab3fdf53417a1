/*
 * Drops every message, so the log calls across the toggles produce no output.
 */
package com.selravel.plugin.services.toggle;

public class Logger {

	public static void log(String message) {
	}

}
