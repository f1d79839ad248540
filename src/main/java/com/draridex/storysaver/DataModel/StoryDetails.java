package com.draridex.storysaver.DataModel;

/**
 * One story: media_type "2" is a video, with its video_url; url is the picture.
 */
public class StoryDetails {

    private String media_type;
    private String url;
    private String video_url;

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
