/*
 * Exception extending BaseException whose getDetail and getCode overrides simply call the base
 * class versions.
 */
package org.cj.exception;

public class TimeoutException extends BaseException {

	private static final long serialVersionUID = -242527246862074519L;

	public TimeoutException(String detailMessage) {
		super(detailMessage);
	}

	public TimeoutException(String detailMessage, int code) {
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
