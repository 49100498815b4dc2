// Stand-in for the UC game SDK's exception for a missing Activity (see stubs/ in README.md).
package cn.uc.gamesdk.exception;

public class UCMissActivityException extends Exception {
	public UCMissActivityException(String msg) {
		super(msg);
	}
}
