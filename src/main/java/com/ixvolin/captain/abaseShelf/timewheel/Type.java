/*
 * Six date/time field layouts, such as year-month-day or hours-minutes.
 */
package com.ixvolin.captain.abaseShelf.timewheel;

/***
 * 时间类型
 * 
 */
public enum Type {
	ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR_MONTH_DAY_AM
}
