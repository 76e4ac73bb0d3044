package com.garveren.model;

public class RecommendItem {
	public int _id = 0;
	public String _name = "";
	public String _picurl = "";
	public String _picurl1 = "";
	public String _type = "";
	public String _packagename = "";
	public String _version = "";
	public String _uri = "";
}
