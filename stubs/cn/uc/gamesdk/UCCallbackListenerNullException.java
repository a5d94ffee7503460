// Stand-in for the UC game SDK (a sign-in and billing service): the exception its calls declare.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
