// Stands in for the Bmob SDK's file: an upload copies the file into the store's folder, and its URL is that copy's path.
package cn.bmob.v3.datatype;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;

public class BmobFile {
    private File file;

    public BmobFile(File file) {
        this.file = file;
    }

    public void uploadblock(final UploadFileListener listener) {
        BmobException error = null;
        try {
            file = Bmob.copy(new FileInputStream(file), file.getName());
        } catch (IOException e) {
            error = new BmobException("文件上传失败: " + e.getMessage());
        }
        final BmobException e = error;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    listener.onProgress(100);
                }
                listener.done(e);
            }
        });
    }

    public String getFileUrl() {
        return file.getAbsolutePath();
    }
}
