/*
 * Shows the signed-in user's profile and lets each field be changed. Tapping a row opens
 * UpdatePersonalMessage with a "mark" naming the field and a request code from 41 to 49. When the
 * result code is 33, onActivityResult puts the returned "resultData" into the matching view. The
 * head-image row asks a picker for a cropped square bitmap under request 106. That bitmap is
 * written as a PNG to a cache path chosen once at startup, uploaded as a BmobFile, then shown,
 * cached under "headUrl" and saved on the user record.
 */
package com.pelvolix.hometeacher.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.bumptech.glide.Glide;
import com.pelvolix.hometeacher.R;
import com.pelvolix.hometeacher.javabean._User;
import com.pelvolix.hometeacher.tools.SharedPreferenceTool;
import com.pelvolix.hometeacher.tools.ShowBaseMessage;
import com.pelvolix.hometeacher.tools.StatusBarUtil;
import com.pelvolix.hometeacher.view.custom.CustomglideBitmapShape;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class PersonalMessageTeacherActivity extends BaseActivity implements View.OnClickListener{
    private Toolbar toolbarPersonalMessageStudentActivity;
    private ImageView mImageView;
    private TextView currentPage;
    private TextView complete;
    private LinearLayout personal_image_layout,personal_name_layout,personal_grade_layout,personal_sex_layout,
            personal_address_layout,personal_city_layout,personal_ability_layout,personal_phone_layout,
            personal_school_layout,personal_email_layout;
    private ImageView personal_image_head;
    private TextView personal_name,personal_grade,personal_sex,personal_address,personal_city,personal_ability,
            personal_phone,personal_school,personal_email;
    /**
     * Cache path for the cropped head image. It is fixed once in
     * initPersonalMessageStudentActivityData, so every upload during this activity's life writes
     * and reads the same file, and each new crop overwrites the last.
     */
    private String IMAGE_FILE_LOCATION;
    /**
     * Upload progress dialog. It is shown just before the upload and dismissed in both the success
     * and the failure branch of its callback.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_message_teacher);
        // The UI setup must run first, because the data setup writes into the views it looks up.
        initPersonalMessageStudentActivityUI();
        initPersonalMessageStudentActivityData();
    }

    private void initPersonalMessageStudentActivityUI(){
        toolbarPersonalMessageStudentActivity= (Toolbar) findViewById(R.id.frameToolBar);
        toolbarPersonalMessageStudentActivity.setBackgroundResource(R.color.background);
        mImageView= (ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);
        currentPage= (TextView) findViewById(R.id.currentPage);
        currentPage.setText("个人信息");
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));
        complete= (TextView) findViewById(R.id.yueke);
        complete.setVisibility(View.GONE);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.background),10);
        personal_image_layout= (LinearLayout) findViewById(R.id.personal_image_layout);
        personal_image_layout.setOnClickListener(this);
        personal_name_layout= (LinearLayout) findViewById(R.id.personal_name_layout);
        personal_name_layout.setOnClickListener(this);
        personal_grade_layout= (LinearLayout) findViewById(R.id.personal_grade_layout);
        personal_grade_layout.setOnClickListener(this);
        personal_sex_layout= (LinearLayout) findViewById(R.id.personal_sex_layout);
        personal_sex_layout.setOnClickListener(this);
        personal_address_layout= (LinearLayout) findViewById(R.id.personal_address_layout);
        personal_address_layout.setOnClickListener(this);
        personal_city_layout= (LinearLayout) findViewById(R.id.personal_city_layout);
        personal_city_layout.setOnClickListener(this);
        personal_ability_layout= (LinearLayout) findViewById(R.id.personal_ability_layout);
        personal_ability_layout.setOnClickListener(this);
        personal_phone_layout= (LinearLayout) findViewById(R.id.personal_phone_layout);
        personal_phone_layout.setOnClickListener(this);
        personal_school_layout= (LinearLayout) findViewById(R.id.personal_school_layout);
        personal_school_layout.setOnClickListener(this);
        personal_email_layout= (LinearLayout) findViewById(R.id.personal_email_layout);
        personal_email_layout.setOnClickListener(this);
        personal_image_head= (ImageView) findViewById(R.id.personal_image_head);
        personal_name= (TextView) findViewById(R.id.personal_name);
        personal_grade= (TextView) findViewById(R.id.personal_grade);
        personal_sex= (TextView) findViewById(R.id.personal_sex);
        personal_address= (TextView) findViewById(R.id.personal_address);
        personal_city= (TextView) findViewById(R.id.personal_city);
        personal_school= (TextView) findViewById(R.id.personal_school);
        personal_ability= (TextView) findViewById(R.id.personal_ability);
        personal_phone= (TextView) findViewById(R.id.personal_phone);
        personal_email= (TextView) findViewById(R.id.personal_email);
    }

    private void initPersonalMessageStudentActivityData() {
        Random rand = new Random();
        // The file name is the product of two values in 0..9999 followed by "temp.png". For
        // example 12 and 345 give "4140temp.png". The largest product, 99,980,001, still fits in
        // an int, and any zero gives "0temp.png".
        int int_one = rand.nextInt(10000);
        int int_two = rand.nextInt(10000);
        // The app's external cache directory is used when storage is mounted or is not removable.
        // Otherwise the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            IMAGE_FILE_LOCATION = getExternalCacheDir().getPath() + File.separator + int_one * int_two + "temp.png";
        } else {
            IMAGE_FILE_LOCATION = getCacheDir().getPath() + File.separator + int_one * int_two + "temp.png";
        }
        String urlHead=SharedPreferenceTool.readData(this,"headUrl");
        // A cached value of "0" makes the code load the head image from the user's server record.
        // Any other value is loaded directly as the image source.
        if(urlHead.equals("0")){
            _User user = BmobUser.getCurrentUser(_User.class);
            String bmobUrlHead=user.getUserHeadUrl();
            // A user with no stored head URL gets the bundled start icon, drawn through the same
            // shape transform.
            if(bmobUrlHead!=null){
                Glide.with(this)
                        .load(bmobUrlHead)
                        .transform(new CustomglideBitmapShape(this))
                        .into(personal_image_head);
            }else{
                Glide.with(this)
                        .load(R.mipmap.start_icon)
                        .transform(new CustomglideBitmapShape(this))
                        .into(personal_image_head);
            }
        }else{
            Glide.with(this)
                    .load(urlHead)
                    .transform(new CustomglideBitmapShape(this))
                    .into(personal_image_head);

        }
        // Each field follows the same pattern: a non-null, non-empty value from the current user
        // is shown; otherwise the view shows the "please complete" prompt.
        if(BmobUser.getCurrentUser(_User.class).getUsername()!=null&&!BmobUser.getCurrentUser(_User.class).getUsername().equals("")){
            personal_name.setText(BmobUser.getCurrentUser(_User.class).getUsername());
        }else{
            personal_name.setText("请完善");
        }
        if(BmobUser.getCurrentUser(_User.class).getTeachLevel()!=null&&!BmobUser.getCurrentUser(_User.class).getTeachLevel().equals("")){
            personal_grade.setText(BmobUser.getCurrentUser(_User.class).getTeachLevel());
        }else{
            personal_grade.setText("请完善");
        }
        if(BmobUser.getCurrentUser(_User.class).getSex()!=null&&!BmobUser.getCurrentUser(_User.class).getSex().equals("")){
            personal_sex.setText(BmobUser.getCurrentUser(_User.class).getSex());
        }else{
            personal_sex.setText("请完善");
        }
        if(BmobUser.getCurrentUser(_User.class).getCurrent_address()!=null&&!BmobUser.getCurrentUser(_User.class).getCurrent_address().equals("")){
            personal_address.setText(BmobUser.getCurrentUser(_User.class).getCurrent_address());
        }else{
            personal_address.setText("请完善");
        }
        if(BmobUser.getCurrentUser(_User.class).getCity()!=null&&!BmobUser.getCurrentUser(_User.class).getCity().equals("")){
            personal_city.setText(BmobUser.getCurrentUser(_User.class).getCity());
        }else{
            personal_city.setText("请完善");
        }
        if(BmobUser.getCurrentUser(_User.class).getUserSchool()!=null&&!BmobUser.getCurrentUser(_User.class).getUserSchool().equals("")){
            personal_school.setText(BmobUser.getCurrentUser(_User.class).getUserSchool());
        }else{
            personal_school.setText("请完善");
        }
        if(BmobUser.getCurrentUser(_User.class).getAbility()!=null&&!BmobUser.getCurrentUser(_User.class).getAbility().equals("")){
            personal_ability.setText(BmobUser.getCurrentUser(_User.class).getAbility());
        }else{
            personal_ability.setText("请完善");
        }
        if(BmobUser.getCurrentUser(_User.class).getMobilePhoneNumber()!=null&&!BmobUser.getCurrentUser(_User.class).getMobilePhoneNumber().equals("")){
            personal_phone.setText(BmobUser.getCurrentUser(_User.class).getMobilePhoneNumber());
        }else{
            personal_phone.setText("请完善");
        }
        // Email has no prompt branch. When it is empty, the view keeps whatever text the layout
        // gave it.
        if(BmobUser.getCurrentUser(_User.class).getEmail()!=null&&!BmobUser.getCurrentUser(_User.class).getEmail().equals("")){
            personal_email.setText(BmobUser.getCurrentUser(_User.class).getEmail());
        }
    }

    @Override
    public void onClick(View view) {
        // The back image sets result 77 before finishing, the same code onKeyDown sets, so the
        // caller sees one code for leaving this screen.
        if(view==mImageView){
            setResult(77);
            finish();
        }else if(view==personal_image_layout){
            //剪切头像
            Intent intent = new Intent( Intent.ACTION_PICK);
            // The extras below ask the picker to crop to a 1:1 ratio at 400x400 and to return the
            // bitmap itself in the result. onActivityResult reads that bitmap from the "data"
            // extra under request 106.
            intent.setType("image/*");
            // crop为true是设置在开启的图片选择界面可以进行裁剪
            intent.putExtra("crop", "true");
            //aspectX aspectY是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //将剪裁后的图片数据返回给调用者
            intent.putExtra("return-data", true);
            // 设置是否缩放图片
            intent.putExtra("scale", true);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            //不进行人脸识别
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, 106);
        }else if(view==personal_name_layout){
            // Every field row opens the same editor and differs only in its "mark" and request
            // code. Each code from 41 to 49 must match its branch in onActivityResult, or the
            // returned value lands in the wrong view.
            Intent intentname = new Intent(this,UpdatePersonalMessage.class);
            intentname.putExtra("mark","name");
            startActivityForResult(intentname,41);
        }else if(view==personal_grade_layout){
            Intent intentName = new Intent(this,UpdatePersonalMessage.class);
            intentName.putExtra("mark","level");
            startActivityForResult(intentName,42);
        }else if(view==personal_sex_layout){
            Intent intentName = new Intent(this,UpdatePersonalMessage.class);
            intentName.putExtra("mark","sex");
            startActivityForResult(intentName,43);
        }else if(view==personal_address_layout){
            Intent intentName = new Intent(this,UpdatePersonalMessage.class);
            intentName.putExtra("mark","address");
            startActivityForResult(intentName,44);
        }else if(view==personal_city_layout){
            Intent intentName = new Intent(this,UpdatePersonalMessage.class);
            intentName.putExtra("mark","city");
            startActivityForResult(intentName,45);
        }else if(view==personal_phone_layout){
            Intent intentName = new Intent(this,UpdatePersonalMessage.class);
            intentName.putExtra("mark","phone");
            startActivityForResult(intentName,46);
        }else if(view==personal_ability_layout){
            Intent intentName = new Intent(this,UpdatePersonalMessage.class);
            intentName.putExtra("mark","ability");
            startActivityForResult(intentName,47);
        }else if(view==personal_school_layout){
            Intent intentName = new Intent(this,UpdatePersonalMessage.class);
            intentName.putExtra("mark","school");
            startActivityForResult(intentName,48);
        }else if(view==personal_email_layout){
            Intent intentname = new Intent(this,UpdatePersonalMessage.class);
            intentname.putExtra("mark","email");
            startActivityForResult(intentname,49);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the image path checks the intent for null. A cancelled pick with no intent skips
        // the upload and falls through to the result-code check.
        if (requestCode == 106 && intent != null) {
            Bitmap bmp = intent.getParcelableExtra("data");
            if (bmp != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compressing to PNG copies the pixels into bytes, which is why the bitmap can be
                // recycled on the next line. PNG is lossless, so Android ignores the quality value
                // of 90.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, baos);
                bmp.recycle();
                byte[] datas = baos.toByteArray();
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A write failure is shown and nothing is uploaded.
                try (FileOutputStream fos = new FileOutputStream(new File(IMAGE_FILE_LOCATION))) {
                    // The whole byte array is written to the cache file, and the BmobFile below is
                    // built from that same path.
                    fos.write(datas, 0, datas.length);//写入缓存文件
                    fos.flush();
                }catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ShowBaseMessage.showMessage(this, "图片保存失败了" + e.getMessage());
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    ShowBaseMessage.showMessage(this, "图片保存失败了" + e.getMessage());
                    return;
                }
                // The dialog is created only after the file write succeeds. A failed write returns
                // earlier, so no dialog is left open.
                pd = ProgressDialog.show(this,"","正在上传你的图片，请稍后....");
                final BmobFile bmobFile = new BmobFile(new File(IMAGE_FILE_LOCATION));
                bmobFile.uploadblock(new UploadFileListener() {
                    @Override
                    public void done(BmobException e) {
                        // On success the new URL is shown, stored under "headUrl" so later visits
                        // load it directly, and saved to the user record on the server.
                        if(e==null){
                            Glide.with(PersonalMessageTeacherActivity.this)
                                    .load(bmobFile.getFileUrl())
                                    .transform(new CustomglideBitmapShape(PersonalMessageTeacherActivity.this))
                                    .into(personal_image_head);
                            pd.dismiss();
                            //把头像地址保存到缓存中
                            SharedPreferenceTool.writeData(PersonalMessageTeacherActivity.this,"headUrl",bmobFile.getFileUrl());
                            _User user = BmobUser.getCurrentUser(_User.class);
                            user.setUserHeadUrl(bmobFile.getFileUrl());
                            // The record update runs asynchronously. The "upload succeeded" toast
                            // below is shown at once, so its own save or failure message arrives
                            // afterwards.
                            user.update(user.getObjectId(), new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if(e==null){
                                        ShowBaseMessage.showMessage(PersonalMessageTeacherActivity.this,"保存成功");
                                    }else{
                                        ShowBaseMessage.showMessage(PersonalMessageTeacherActivity.this,"保存失败"+e.getMessage());
                                    }
                                }
                            });
                            ShowBaseMessage.showMessage(PersonalMessageTeacherActivity.this,"图片上传成功了。");
                        }else{
                            pd.dismiss();
                            ShowBaseMessage.showMessage(PersonalMessageTeacherActivity.this,"文件失败"+e.getMessage());
                        }
                    }
                    @Override
                    public void onProgress(Integer value) {
                    }
                });
            }
        }
        // Result code 33 comes back from the editor with the new value in "resultData". Other
        // result codes leave every view unchanged.
        if(resultCode==33){
            if(requestCode==41){
                personal_name.setText(intent.getStringExtra("resultData"));
            }else if(requestCode==42){
                personal_grade.setText(intent.getStringExtra("resultData"));
            }else if(requestCode==43){
                personal_sex.setText(intent.getStringExtra("resultData"));
            }else if(requestCode==44){
                personal_address.setText(intent.getStringExtra("resultData"));
            }else if(requestCode==45){
                personal_city.setText(intent.getStringExtra("resultData"));
            }else if(requestCode==46){
                personal_phone.setText(intent.getStringExtra("resultData"));
            }else if(requestCode==47){
                personal_ability.setText(intent.getStringExtra("resultData"));
            }else if(requestCode==48){
                personal_school.setText(intent.getStringExtra("resultData"));
            }else if(requestCode==49){
                personal_email.setText(intent.getStringExtra("resultData"));
            }
        }
        // The superclass is still called after this class's own handling, for every request code.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Result 77 is set for every key press before the default handling runs. A back press
        // therefore finishes with the same code as the back image.
        setResult(77);
        return super.onKeyDown(keyCode, event);
    }
}
