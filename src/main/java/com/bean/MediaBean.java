/*
 * Holds one media entry of a post: its type number, the display image and video paths, a local
 * file path, the uploaded URLs and the file fields.
 */
package com.bean;

/**
 * An image (type 1) or video (type 2) of a post: the local files before upload, the URLs after.
 */
public class MediaBean {
	/**
	 * type is an int that defaults to 0, which matches neither image (1) nor video (2) until it is
	 * set.
	 */
	private int type;
	private String img = "";
	private String video = "";
	private String filePath = "";
	/**
	 * Uploaded URLs are kept apart from img and video, so setting them leaves the displayed paths
	 * unchanged.
	 */
	private String upImgUrl = "";
	private String upVideoUrl = "";
	private String imgFile = "";
	private String videoFile = "";

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setUpImgUrl(String upImgUrl) {
		this.upImgUrl = upImgUrl;
	}

	public void setUpVideoUrl(String upVideoUrl) {
		this.upVideoUrl = upVideoUrl;
	}

	public String getImgFile() {
		return imgFile;
	}

	public String getVideoFile() {
		return videoFile;
	}
}
