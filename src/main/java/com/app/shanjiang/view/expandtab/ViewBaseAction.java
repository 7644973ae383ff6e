/*
 * Open and close calls that each filter panel view implements.
 */
package com.app.shanjiang.view.expandtab;

public interface ViewBaseAction {
	
	/**关闭窗口*/
	public void hide();
	
	/**打开窗口*/
	public void show();
}
