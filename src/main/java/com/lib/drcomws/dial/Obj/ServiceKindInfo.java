/*
 * Write-only holder of one carrier's id, name and suffix, the same three strings as
 * AuthProtocolInfo.CarrierBean.DataBean.
 */
package com.lib.drcomws.dial.Obj;

/**
 * One carrier entry of the protocol info.
 */
public class ServiceKindInfo {
	private String id;
	private String name;
	private String suffix;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
