/*
 * Single-method callback that hands a MessageBean to its implementer.
 */
package com.ixvolin.captain.abaseShelf.interfac;

import com.ixvolin.captain.abaseShelf.bean.MessageBean;

/***
 * 网络请求接口处理
 */
public interface IHttpCall {

	public void onResponse(MessageBean bean);

}
