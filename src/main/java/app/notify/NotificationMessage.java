/*
 * Abstract message bean holding a code, title and content. Notifier stores it as a Serializable
 * intent extra and shows its title and content; the text fields start empty rather than null.
 */
package app.notify;

import org.cj.bean.ReflectiveBean;

public abstract class NotificationMessage extends ReflectiveBean {
	private static final long serialVersionUID = 1L;

	int code;

	String title = "";
	String content = "";

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
