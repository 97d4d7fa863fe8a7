/*
 * BaseException subclass that only hands its text, and optionally a code, to the base
 * constructors.
 */
package org.cj.exception;

public class ResponseException extends BaseException {
  private static final long serialVersionUID = 1L;

  public ResponseException(String p_Text) {
    super(p_Text);
  }

  public ResponseException(String p_Text, int code) {
    super(p_Text, code);
  }

}
