// Stand-in for the UC game SDK's exception for a missing callback listener (see stubs/ in README.md).
package cn.uc.gamesdk.exception;

public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException(String msg) {
		super(msg);
	}
}
