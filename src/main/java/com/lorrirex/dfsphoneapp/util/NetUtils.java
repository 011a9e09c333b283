/*
 * Network helpers: connectivity comes from DfsApplication, and the local address is found by
 * walking the network interfaces.
 */
package com.lorrirex.dfsphoneapp.util;

import com.lorrirex.dfsphoneapp.DfsApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络工具
 */
public class NetUtils {

	private NetUtils() {
	}

	/**
	 * 网络是否可用, 同 DfsApplication.isNetworkConnected()
	 */
	public static boolean isNetworkConnected() {
		return DfsApplication.getInstance().isNetworkConnected();
	}

	/**
	 * 本机 IPv4 地址(非回环), 没有时返回 ""
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces may return null, which this check treats as no interfaces.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Returns the first non-loopback IPv4 address in enumeration order; IPv6
					// addresses are skipped, so an IPv6-only device gets the empty string.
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
