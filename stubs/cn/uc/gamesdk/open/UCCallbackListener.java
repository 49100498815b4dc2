// Stand-in for the UC game SDK's callback type: no registry serves that SDK, so stubs/ holds a
// small replacement written from this project's calls.
package cn.uc.gamesdk.open;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
