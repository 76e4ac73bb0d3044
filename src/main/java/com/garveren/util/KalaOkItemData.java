/*
 * Serializable record of one catalogue entry whose public field names match the JSON keys that
 * Gson fills in KalaOkTagInfo.loadRemoteData. Every getter turns a null field into an empty
 * string, so a missing JSON key reads as blank.
 */
package com.garveren.util;

import java.io.Serializable;

public class KalaOkItemData implements Serializable {

	/**
	 * The fixed id keeps stored instances deserializable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 10000100046045L;
	
	public String version;
	public String packagename;
	public String classname;
	public String title;
	public String url;
	public String tag;
	public String imgurl;
	public String tagupdatetime;
	public String filename;
	public KalaOkItemData()
	{
		super();
	}
	
	public String getPackageName()
	{
		if(packagename==null) return "";
		return packagename;
	}
	
	public String getClassName()
	{
		if(classname==null) return "";
		return classname;
	}
	
	public String getTitle()
	{
		if(title==null) return "";
		return title;
	}
	
	public String getUrl()
	{
		if(url==null) return "";
		return url;
	}
	
	public String getTag()
	{
		if(tag==null) return "";
		return tag;
	}
	public String getImgUrl()
	{
		if(imgurl==null) return "";
		return imgurl;
	}
	public String getUpdateTime()
	{
		if(tagupdatetime==null) return "";
		return tagupdatetime;
	}
	public String getFilename()
	{
		if(filename==null) return "";
		return filename;
	}
	public String getVersionname()
	{
		if(version==null) return "";
		return version;
	}
	
	
}
