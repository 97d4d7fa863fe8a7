package net.api;

/**
 * Names and values of the reply envelope, set once by the application: the root element, its
 * message and result code attributes, and the codes for success and an expired session. The
 * session id comes on the root element too.
 */
public class ApiCodes
{

	public static String ROOT_TAG = "resp";

	public static String SESSION_TAG = "resp";

	public static String MESSAGE_TAG = "des";

	public static String CODE_TAG = "rc";

	public static String SUCCESS_CODE = "0";

	public static String SESSION_TIMEOUT_CODE = "100";

	/**
	 * The server error and plain failure codes need no entry: every code but success fails.
	 */
	public static void setCodes( String rootTag, String messageTag, String codeTag, String serverErrorCode,
								 String successCode, String sessionTimeoutCode, String failureCode,
								 String otherFailureCode )
	{
		ROOT_TAG = rootTag;
		SESSION_TAG = rootTag;
		MESSAGE_TAG = messageTag;
		CODE_TAG = codeTag;
		SUCCESS_CODE = successCode;
		SESSION_TIMEOUT_CODE = sessionTimeoutCode;
	}
}
