/*
 * Holds market download URLs and an update time; getCnurl returns url1, and both getters give an
 * empty string for a missing field.
 */
package com.garveren.util;

import java.io.Serializable;

public class DownMarketData implements Serializable {

	private static final long serialVersionUID = 10001000046045L;
	public String url1;
	public String url2;
	public String url3;
	public String url4;
	public String updatetime;
	
    public String getCnurl(){
    	if(url1 == null){
    		return "";
    	}else{
        return url1;
    	}
    }

    public String getUpdatetime(){
    	if(updatetime == null){
    		return "";
    	}else{
        return updatetime;
    	}
    }

}
