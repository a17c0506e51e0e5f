/*
 * Vietnamese texts for a failed connection, a lost connection that the user closes to reconnect,
 * and a login of the same account from another device.
 */
package com.k2.vmg.trachanh;

/**
 * Connection messages shown in popups.
 */
public class BemMsg {
	public static String ERROR_CONNECTION = "Không thể kết nối tới máy chủ. Bạn hãy kiểm tra kết nối mạng và thử lại sau.";
	public static String ERROR_LOST_CONNECTION = "Mất kết nối tới máy chủ. Bấm đóng để kết nối lại.";
	public static String MSG_DUPLICATE_LOGIN = "Tài khoản của bạn vừa được đăng nhập từ một thiết bị khác.";
}
