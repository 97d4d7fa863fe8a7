package com.bean;

import java.util.ArrayList;
import java.util.List;
import org.cj.bean.ReflectiveBean;

/**
 * A post of the feed: author name and avatar, text and media; its id is kept in value.
 */
public class ContentItem extends ReflectiveBean {
	private static final long serialVersionUID = 1L;
	private String name = "";
	private String avatarUrl = "";
	private String content = "";
	private List<MediaBean> media = new ArrayList<MediaBean>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<MediaBean> getMedia() {
		return media;
	}
}
