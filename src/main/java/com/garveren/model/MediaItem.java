/*
 * Extends AppItem with media metadata such as user, token, link data, HD flag, duration, tags,
 * episodes, score and times. AppItem's writeToParcel and CREATOR handle only AppItem fields, so
 * parceling a MediaItem drops these extras and yields a plain AppItem.
 */
package com.garveren.model;

public class MediaItem extends AppItem{
	public String _userId=null;
	public String _token=null;
	public String _link_data=null;
	public int _item_isHd=0;
	public int _item_duration=0;
	public String _item_tag=null;
	public String _item_area=null;
	public String _item_icon1=null;
	public int _item_episodeCount=0;
	public String _item_contentType=null;
	public Double _item_score=0.0;
	public int _item_episode=0;
	public String _item_station=null;
	public String _item_year=null;
	public int _item_videoType=0;
	public String _item_guest = null;
	public String _item_toastmaster = null;
	public int _item_type=0;
	public String _time = null;
	public String _dateTime = null;
}
