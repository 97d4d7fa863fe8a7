/*
 * Exception extending BaseException whose getDetail and getCode overrides only defer to the base
 * class.
 */
package org.cj.exception;

/**
 * 认证错误异常
 */
public class AuthException extends BaseException {

	private static final long serialVersionUID = -1760551601965868561L;

	public AuthException(String detailMessage) {
		super(detailMessage);
	}

	public AuthException(String detailMessage, int code) {
		super(detailMessage);
	}

	@Override
	public String getDetail() {
		return super.getDetail();
	}

	@Override
	public int getCode() {
		return super.getCode();
	}

}
