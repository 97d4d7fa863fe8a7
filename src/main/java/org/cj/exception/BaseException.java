package org.cj.exception;

/**
 * Parent of the app's exceptions: a detail text and a result code (0 when none is given).
 */
public class BaseException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String detail;
    private final int code;

    public BaseException(String detail)
    {
        this(detail, 0);
    }

    public BaseException(String detail, int code)
    {
        super(detail);
        this.detail = detail;
        this.code = code;
    }

    public String getDetail()
    {
        return detail;
    }

    public int getCode()
    {
        return code;
    }
}
