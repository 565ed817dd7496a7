/*
 * Lets the signed-in user pick a picture of an identity document, save it to a cache file, preview
 * it and upload it to Bmob with a chosen document type. Tapping the add image picks a new file
 * path and starts an image picker with crop extras. onActivityResult writes the returned bitmap to
 * that path, or clears the path when anything fails. The radio group sets auth_type, and the
 * upload button needs both the path and a type. It uploads the file first and then saves a
 * MessageAuth record that points at it, while the path survives recreation through the saved
 * instance state.
 */
package com.pelvolix.hometeacher.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.bumptech.glide.Glide;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean.MessageAuth;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.custom.CustomglideBitmapShape;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Serves as the click listener for the back icon, the add-picture image and the upload button, and
 * as the listener for the document-type radio group.
 */
public class UserAuthActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Toolbar toolbarAuthActivity;

    //上一页
    private ImageView mImageView;
    //标题
    private TextView currentPage;
    //完成按钮
    private TextView complete;


    //认证的照片预览
    private ImageView picture_pre;

    //添加认证照片图片
    private ImageView add_picture;

    //用户上传认证照片的存储路径
    private String IMAGE_FILE_LOCATION;

    //认证的类型
    private RadioGroup auth_RadioGroup;

    //登陆认证的类型
    private String auth_type;

    //上传进度对话框
    private ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.auth_activity);

        initAuthActivityUI();
        // The picker may return to a new instance of this screen, which needs the path chosen before.
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState, or the restored path
            // stays null.
            IMAGE_FILE_LOCATION = savedInstanceState.getString("IMAGE_FILE_LOCATION");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a new instance created while the picker was open still knows where the
        // picture should be written.
        outState.putString("IMAGE_FILE_LOCATION", IMAGE_FILE_LOCATION);
    }


    private void initAuthActivityUI() {

        toolbarAuthActivity = (Toolbar) findViewById(R.id.frameToolBar);
        toolbarAuthActivity.setBackgroundResource(R.color.background);
        mImageView = (ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);

        currentPage = (TextView) findViewById(R.id.currentPage);
        currentPage.setText("用户认证");
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));

        complete = (TextView) findViewById(R.id.yueke);
        complete.setText("上传");
        complete.setOnClickListener(this);
        complete.setTextColor(getResources().getColor(R.color.statusColor));

        StatusBarUtil.setColor(this, getResources().getColor(R.color.background), 10);

        picture_pre = (ImageView) findViewById(R.id.picture_pre);

        add_picture = (ImageView) findViewById(R.id.add_picture);
        add_picture.setOnClickListener(this);

        auth_RadioGroup = (RadioGroup) findViewById(R.id.auth_RadioGroup);
        auth_RadioGroup.setOnCheckedChangeListener(this);


    }


    @Override
    public void onClick(View v) {

        if (v == mImageView) {

            this.finish();

        } else if (v == add_picture) {

            // The file name comes from the product of two numbers in 0..9999, so it ranges from 0
            // to 99980001; for example 12 * 345 gives "4140temp.png".
            Random random = new Random();

            int ran = random.nextInt(10000);
            int ran1 = random.nextInt(10000);

            // The external cache is used when storage is mounted or built in; otherwise the app's
            // internal cache holds the file.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {

                IMAGE_FILE_LOCATION = getExternalCacheDir().getPath() + File.separator + ran * ran1 + "temp.png";

            } else {

                IMAGE_FILE_LOCATION = getCacheDir().getPath() + File.separator + ran * ran1 + "temp.png";

            }

            // The extras ask the picker for a square crop scaled to 400 by 400 and returned as a
            // bitmap in the "data" extra, which onActivityResult reads back.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", true);//不启用人脸识别
            // The request code 105 must match the check in onActivityResult.
            startActivityForResult(intent, 105);


        } else if (v == complete) {

            // The path is null only until the first pick or after a pick that returned no data or
            // no bitmap, or whose picture could not be saved.
            if (IMAGE_FILE_LOCATION != null) {

                // auth_type stays null until a radio button is checked, so an upload is refused
                // until a type is chosen.
                if (auth_type != null) {


                    // Each branch of the two callbacks below dismisses this dialog.
                    pd = ProgressDialog.show(this, "", "正在上传你的图片，请稍后....");

                    final BmobFile bmobFile = new BmobFile(new File(IMAGE_FILE_LOCATION));
                    // The file is uploaded before the record is built, because the MessageAuth
                    // refers to the uploaded BmobFile and is saved only after the upload succeeds.
                    bmobFile.uploadblock(new UploadFileListener() {
                        @Override
                        public void done(BmobException e) {

                            if (e == null) {

                                MessageAuth messageAuth = new MessageAuth();
                                // Ties the request to whichever user is signed in at the time the
                                // upload finishes.
                                messageAuth.setUser(BmobUser.getCurrentUser(_User.class));
                                messageAuth.setAuthFile(bmobFile);
                                messageAuth.setAuthType(auth_type);

                                messageAuth.save(new SaveListener<String>() {
                                    @Override
                                    public void done(String s, BmobException e) {

                                        if (e == null) {

                                            pd.dismiss();
                                            ShowBaseMessage.showMessage(UserAuthActivity.this, "图片上传成功了。我们会在一到两个工作日内为你处理");
                                        } else {

                                            pd.dismiss();
                                            ShowBaseMessage.showMessage(UserAuthActivity.this, "图片上传失败了。" + e.getMessage());
                                        }
                                    }
                                });


                            } else {

                                pd.dismiss();
                                ShowBaseMessage.showMessage(UserAuthActivity.this, "文件上传失败" + e.getMessage());
                            }
                        }

                        @Override
                        public void onProgress(Integer integer) {

                        }
                    });


                } else {

                    ShowBaseMessage.showMessage(this, "请选择你上传认证图片的类型");
                }


            } else {

                ShowBaseMessage.showMessage(this, "无法获取图片的路径，请从新选一张上传吧。");
            }


        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked, so the outcome rests only on whether data and its bitmap are
        // present.
        if (requestCode == 105) {

            //说明用户获取到了图片的数据
            if (data != null) {


                Bitmap bitmap = data.getParcelableExtra("data");

                if (bitmap != null) {

                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                    // PNG is lossless, so Android ignores the quality value of 90 for this format.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);

                    // The bitmap is freed once its bytes are in the stream and must not be used
                    // after this line.
                    bitmap.recycle();//回收资源
                    byte[] bytes = outputStream.toByteArray();
                    try {
                        outputStream.close();
                    } catch (Exception e) {

                        e.printStackTrace();
                    } //写入返回路径

                    // Writes to the path chosen when the picker was started; try-with-resources
                    // closes the stream on every path out.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(new File(IMAGE_FILE_LOCATION))) {

                        // If writing fails, the path is cleared, so no preview is shown and the
                        // upload asks for another picture.
                        fileOutputStream.write(bytes, 0, bytes.length);

                        fileOutputStream.flush();


                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        IMAGE_FILE_LOCATION = null;
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        IMAGE_FILE_LOCATION = null;
                        return;
                    }


                    // The preview is loaded from the file just written, so it shows the same bytes
                    // the upload will send.
                    Glide.with(this).
                            load(IMAGE_FILE_LOCATION).
                            transform(new CustomglideBitmapShape(this)).into(picture_pre);
                } else {
                    // Clearing the path makes the upload button show the "pick again" message
                    // instead of sending an old or empty file.
                    IMAGE_FILE_LOCATION = null;
                }


            } else {

                // No data means the pick gave nothing back, so the path chosen for it is dropped.
                IMAGE_FILE_LOCATION = null;
            }

        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Any other id leaves auth_type as it was; the three strings below are saved as the
        // record's type.
        if (checkedId == R.id.auth_ID_card) {

            auth_type = "身份证";

        } else if (checkedId == R.id.auth_student_card) {

            auth_type = "学生证";

        } else if (checkedId == R.id.auth_teacher_card) {

            auth_type = "教师资格证";


        }
    }
}
