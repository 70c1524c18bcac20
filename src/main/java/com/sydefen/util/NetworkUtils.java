/*
 * Walks every network interface and its addresses in enumeration order and returns the first IPv4
 * address that is not loopback. IPv6 addresses are skipped, and a SocketException or no match
 * yields "".
 */
package com.sydefen.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

	/**
	 * @return 本机第一个非回环的IPv4地址, 没有则为""
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}
}
