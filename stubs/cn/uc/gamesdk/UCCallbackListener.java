// Stand-in for the UC game SDK (a sign-in and billing service): the listener its calls answer.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
    void callback(int statusCode, T data);
}
