/*
 * Plain holder with public tag, code and payload fields.
 */
package com.ixvolin.captain.abaseShelf.bean;

/***
 * 消息对象
 * 
 */
public class MessageBean {

	// 默认保留成员
	public String tag;
	// 对象
	public Object code;
	public Object obj;

}
