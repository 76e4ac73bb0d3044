/*
 * Mutable holder for one weather display: date text, advice, an icon, and temperature and
 * conditions for three days, each field starting with preset text.
 */
package com.garveren.util;

import android.graphics.Bitmap;

public class WeatherBody {

	public String weekDay = "星期一";
	public String newDate = "2013.06.05";
	public String oldDate = "农历四月二十八";
	public String suggestion = "天气热，建议着短裙、短裤、短薄外套、T恤等夏季服装。";
	public Bitmap weatherImg = null;

	public String curDayTemp = "-- ~ --";
	public String curDayWeather = "----";
	public String tomorrowTemp = "-- ~ --";
	public String tomorrowWeather = "----";
	public String dayAfaterTomorrowTemp = "-- ~ --";
	public String dayAfterTomorrowWeather = "----";

	/**
	 * Joins weekDay and newDate with a colon, giving "weekday:date".
	 */
	@Override
	public String toString() {
		return weekDay + ":" + newDate;
	}
}
