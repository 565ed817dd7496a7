// Stands in for the Bmob SDK's error: the reason a store call failed.
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}
