/*
 * Uploads images, or videos with their preview images, as multipart parameters rather than an XML
 * body. The constructor adds the session id and c_s as plain parameters, and getParams attaches
 * the files. parseResponse writes the returned addresses back onto the same MediaBean objects in
 * list order, counted by uploadIndex.
 */
package com.shop.request;

import com.bean.MediaBean;
import com.solmerex.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * 上传动态图片或视频接口
 * 
 */
public class UploadDynamicImgRequest extends BaseRequest {
	List<MediaBean> mediaList;
	/**
	 * Position in mediaList for the next img tag in the reply; it starts at 0 and only grows.
	 */
	int uploadIndex;

	@Override
	public void onResult(Object result) throws Exception {
		XmlPullParser parser = (XmlPullParser) result;
		parseResponse(parser);
	}

	public UploadDynamicImgRequest(List<MediaBean> mediaList) {
		super();
		this.mediaList = mediaList;				
		this.addParam("sid", AppConfig.getInstance2().getSid());
		this.addParam("c_s",String.valueOf(AppConfig.getInstance2().getMinSdk()));
	}

	@Override
	public String getFileName() {
		return null;
	}

	@Override
	public String getFilePath() {
		return null;
	}

	@Override
	public com.loopj.android.http.RequestParams getParams() {
		try {
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			// The array is sized to the whole list, so the slot of a video entry stays null.
			File[] files = new File[mediaList.size()];
			boolean addV = false;
			for (int i = 0; i < mediaList.size(); i++) {
				MediaBean media = mediaList.get(i);				
				// type 2 is a video: upload the video with its preview image
				if (media.getType() == 2) {										
					params.put("video",new File(media.getVideoFile()));
					params.put("img",new File(media.getImgFile()));										
					// The video entry's file path is replaced by its image file path, which
					// changes the caller's MediaBean.
					media.setFilePath(media.getImgFile());
				    addV = true;
				} else {
					files[i] = new File(media.getFilePath());
				}
			}
			// When any entry is a video, the image array is not added, so img carries only a
			// video's preview image. For example, [photo, video] sends video and img from the
			// video entry and does not send the photo.
			if(!addV) params.put("img", files);
			return params;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected String getPath() {
		return "yh_user_dynamic_img_upload" + super.getPath();
	}

	@Override
	public void parseResponse(XmlPullParser parser) throws Exception {
		super.parseResponse(parser);
		if (parser.getName().equals("img")) {
			// The nth img tag in the reply is matched to the nth MediaBean; for example, the
			// second img tag fills mediaList.get(1).
			MediaBean media = mediaList.get(uploadIndex++);
			if(media.getType() == 2){
				media.setUpVideoUrl(parser.getAttributeValue(null, "url_upvideo"));
				media.setVideo(parser.getAttributeValue(null, "url_video"));	
			}
			media.setUpImgUrl(parser.getAttributeValue(null, "url_upimg"));
			media.setImg(parser.getAttributeValue(null, "url_img"));
			
		}
	}

	public List<MediaBean> getMediaList() {
		return mediaList;
	}

	/**
	 * Removes any existing file at the path and creates a new empty one in its place.
	 */
	public static File createTempFile(String path) throws IOException {
		File file = new File(path);
		if (file.exists())
			file.delete();		
		file.createNewFile();
		return file;
	}
}
