/*
 * Runtime exception that keeps its message in a private field and prints it to standard error
 * before the usual stack trace.
 */
package org.cj.exception;

public class PrintableException extends RuntimeException {
  private static final long serialVersionUID = 1L;
  private String message = null;

  public PrintableException(String message) {
    this.message = message;
  }
  
  @Override
  public void printStackTrace() {
    if (message != null) {
      System.err.println(message);
    }
    super.printStackTrace();
  }
}
