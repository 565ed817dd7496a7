// Stands in for the Bmob SDK's listener for an update, a delete or a password reset.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
