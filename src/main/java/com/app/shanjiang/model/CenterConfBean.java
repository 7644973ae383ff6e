/*
 * Wraps a response's list of PersonalLinkBean links, which is stored and returned by reference.
 */
package com.app.shanjiang.model;

import java.util.List;

public class CenterConfBean extends BaseBean{
	private List<PersonalLinkBean> links;

	public List<PersonalLinkBean> getLinks() {
		return links;
	}

	public void setLinks(List<PersonalLinkBean> links) {
		this.links = links;
	}
	
	

}
