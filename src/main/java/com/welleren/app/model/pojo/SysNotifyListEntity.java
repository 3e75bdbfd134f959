/*
 * Response carrying a list of SysNotify entries. Each entry keeps its payload twice: as the raw
 * jsonMsg String and as a SysNotifyJsonMsg object. Nothing here converts one into the other, so
 * the object stays null until setSysNotifyJsonMsg is called. SysNotifyJsonMsg uses the same six
 * field names as SystemMessageInfo.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class SysNotifyListEntity extends ResponseRet implements Serializable {
	
	private List<SysNotify> listSysNotify;

	public List<SysNotify> getListSysNotify() {
		return listSysNotify;
	}

	public void setListSysNotify(List<SysNotify> listSysNotify) {
		this.listSysNotify = listSysNotify;
	}

	public class SysNotify implements Serializable {
		private String title;
		private String content;
		private String jsonMsg;
		private String createdTime;
		private int msgType;
		
		private SysNotifyJsonMsg sysNotifyJsonMsg;
		
		public void setSysNotifyJsonMsg(SysNotifyJsonMsg sysNotifyJsonMsg) {
			this.sysNotifyJsonMsg = sysNotifyJsonMsg;
		}

		public SysNotifyJsonMsg getSysNotifyJsonMsg() {
			return sysNotifyJsonMsg;
		}

		public String getJsonMsg() {
			return jsonMsg;
		}

		public String getCreatedTime() {
			return createdTime;
		}

		public int getMsgType() {
			return msgType;
		}

		public String getTitle() {
			return title;
		}
		
		public String getContent() {
			return content;
		}
		
	}
	
	/**
	 * Only tradeno has a getter, so the other five fields can be read only through reflection or
	 * serialization.
	 */
	public class SysNotifyJsonMsg implements Serializable {
		private String commodity;
		private String paytype;
		private String hint;
		private String tradeno;
		private String paytime;
		private String paymoney;
		
		public String getTradeno() {
			return tradeno;
		}
	}
}
