/*
 * Holds a begin/end pair with an update time and a tag. Each getter returns an empty string
 * instead of null, so callers need no null checks.
 */
package com.garveren.util;

public class IPinfo
{
	public String begin;
	public String end;
	public String updatetime;
	public String tag;
	
	
	
	public IPinfo()
	{
		super();		
	}
	
	public String getBegin()
	{
		if(begin==null) return "";
		return begin;
	}
	
	public String getEnd()
	{
		if(end==null) return "";
		return end;
	}
	
	public String getTag()
	{
		if(tag==null) return "";
		return tag;
	}
	
	public String getUpdatetime()
	{
		if(updatetime==null) return "";
		return updatetime;
	}
}
