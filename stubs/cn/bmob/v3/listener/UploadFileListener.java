// Stands in for the Bmob SDK's listener for a file upload.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UploadFileListener {
    public abstract void done(BmobException e);

    public abstract void onProgress(Integer value);
}
