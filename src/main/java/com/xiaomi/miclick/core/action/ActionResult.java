/*
 * Carries the status code and optional file path reported when an action finishes, as
 * ScreenshotObserver does with status 1 and the screenshot path.
 */
package com.xiaomi.miclick.core.action;

public class ActionResult {
	public int status;
	public String filePath;
	
	public ActionResult() {
		// The no-argument form sets status 2 and leaves filePath null.
		this.status = 2;
	}
	
	public ActionResult(int status, String filePath) {
	       super();
	       this.status = status;
	       this.filePath = filePath;
   }
	
    @Override
    public String toString() {
        // Formats as, for example, "status : 1, filePath : /sdcard/a.png"; a null path prints as
        // "null".
        return String.format("status : %s, filePath : %s", status, filePath);
    }
}
