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
	 * The code argument is ignored here, so getCode() reports whatever the base class holds by
	 * default.
	 */
	public CodeException(String detailMessage, int code) {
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
