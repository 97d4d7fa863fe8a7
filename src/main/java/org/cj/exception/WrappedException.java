/*
 * BaseException subclass in which getMessage and getLocalizedMessage both return getDetail, so a
 * printed or logged trace shows the detail text. Its other overrides only defer to the base class.
 */
package org.cj.exception;

public class WrappedException extends BaseException {
  private static final long serialVersionUID = 1L;

  public WrappedException(String p_Text) {
    super(p_Text);
  }

  public WrappedException(String p_Text, int code) {
    super(p_Text, code);
  }

  @Override
  public String getDetail() {
    return super.getDetail();
  }

  @Override
  public String getMessage() {
    return getDetail();
  }

  @Override
  public String getLocalizedMessage() {
    return getDetail();
  }

  @Override
  public int getCode() {
    return super.getCode();
  }

  @Override
  public Throwable getCause() {
    return super.getCause();
  }

}
