package org.cj.exception;

/**
 * 带有错误码异常
 */
public class CodeException extends BaseException {

	private static final long serialVersionUID = 886679757189257008L;

	public CodeException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * The code is passed on to the base class, so getCode() reports it.
	 */
	public CodeException(String detailMessage, int code) {
		super(detailMessage, code);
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
