/*
 * Shows the signed-in Bmob user's profile as a list of tappable rows and lets each row be edited.
 * The text fields are filled once from BmobUser.getCurrentUser in onCreate. Tapping a row starts
 * UpdatePersonalMessage with a "mark" extra and a request code from 41 to 49. When the result code
 * is 33, onActivityResult copies the returned "resultData" into the matching TextView. Tapping the
 * avatar row opens an image picker with crop extras; the returned bitmap is written as a PNG to a
 * temp path chosen at startup, uploaded as a BmobFile, and its URL is then cached under "headUrl"
 * and saved on the user. Leaving by the back icon or any key sets result code 77 for the caller.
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

/**
 * Implements OnClickListener itself, so a single onClick dispatches every row tap by comparing the
 * clicked view against the stored row fields.
 */
public class PersonalMessageStudentActivity extends BaseActivity implements View.OnClickListener
{
    private Toolbar toolbarPersonalMessageStudentActivity;
    private ImageView mImageView;
    private TextView currentPage,complete;

    /**
     * Upload progress dialog. It is created in onActivityResult and dismissed from the upload
     * callback, so it must be assigned before uploadblock starts.
     */
    private ProgressDialog pd;
    /**
     * Temp PNG path for the cropped avatar. It is fixed once per activity instance and reused for
     * every later pick, so a second pick overwrites the same file.
     */
    private String IMAGE_FILE_LOCATION;

    /**
     * Tappable rows. Each one is registered with this listener and matched in onClick by
     * reference.
     */
    private LinearLayout personal_image_layout,personal_name_layout,personal_grade_layout,
        personal_sex_layout,personal_address_layout,personal_city_layout,
            personal_phone_layout,personal_problem_layout,personal_school_layout,
            personal_email_layout;
    private ImageView personal_image_head;
    /**
     * Value labels, filled from the current user at startup and replaced from edit results.
     */
    private TextView personal_name,personal_grade,personal_sex,personal_address,personal_city,
        personal_phone,personal_problem,personal_school,personal_email;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setContentView must come before the UI init, because every findViewById there reads from
        // this layout. The UI init must in turn come before the data init, which writes into those
        // views.
        setContentView(R.layout.personal_message_student);
        initPersonalMessageStudentActivityUI();
        initPersonalMessageStudentActivityData();
    }

    private void initPersonalMessageStudentActivityUI()
    {
        toolbarPersonalMessageStudentActivity = (Toolbar)findViewById(R.id.frameToolBar);
        toolbarPersonalMessageStudentActivity.setBackgroundResource(R.color.background);

        // The toolbar's image view serves as the back button; clicking it sets result 77 and
        // finishes.
        mImageView = (ImageView) findViewById(R.id.station_image);
        mImageView.setOnClickListener(this);
        mImageView.setBackgroundResource(R.mipmap.back_icon);

        currentPage = (TextView)findViewById(R.id.currentPage);
        currentPage.setText("个人信息");
        currentPage.setTextColor(getResources().getColor(R.color.statusColor));

        // The shared toolbar's extra action text is hidden on this screen.
        complete = (TextView)findViewById(R.id.yueke);
        complete.setVisibility(View.GONE);

        StatusBarUtil.setColor(this,getResources().getColor(R.color.background),10);

        personal_image_layout = (LinearLayout)findViewById(R.id.personal_image_layout);
        personal_image_layout.setOnClickListener(this);
        personal_name_layout =  (LinearLayout)findViewById(R.id.personal_name_layout);
        personal_name_layout.setOnClickListener(this);
        personal_grade_layout = (LinearLayout)findViewById(R.id.personal_grade_layout);
        personal_grade_layout.setOnClickListener(this);
        personal_sex_layout = (LinearLayout)findViewById(R.id.personal_sex_layout);
        personal_sex_layout.setOnClickListener(this);
        personal_address_layout = (LinearLayout)findViewById(R.id.personal_address_layout);
        personal_address_layout.setOnClickListener(this);
        personal_city_layout = (LinearLayout)findViewById(R.id.personal_city_layout);
        personal_city_layout.setOnClickListener(this);
        personal_problem_layout = (LinearLayout)findViewById(R.id.personal_problem_layout);
        personal_problem_layout.setOnClickListener(this);
        personal_phone_layout = (LinearLayout)findViewById(R.id.personal_phone_layout);
        personal_phone_layout.setOnClickListener(this);
        personal_school_layout = (LinearLayout)findViewById(R.id.personal_school_layout);
        personal_school_layout.setOnClickListener(this);
        personal_email_layout = (LinearLayout)findViewById(R.id.personal_email_layout);
        personal_email_layout.setOnClickListener(this);
        // The avatar and label views get no listener; taps on them are caught by their enclosing
        // rows.
        personal_image_head = (ImageView)findViewById(R.id.personal_image_head);
        personal_name = (TextView)findViewById(R.id.personal_name);
        personal_grade = (TextView)findViewById(R.id.personal_grade);
        personal_sex = (TextView)findViewById(R.id.personal_sex);
        personal_address = (TextView)findViewById(R.id.personal_address);
        personal_city = (TextView)findViewById(R.id.personal_city);
        personal_school = (TextView)findViewById(R.id.personal_school);
        personal_problem = (TextView)findViewById(R.id.personal_problem);
        personal_phone = (TextView)findViewById(R.id.personal_phone);
        personal_email = (TextView)findViewById(R.id.personal_email);
    }

    private void initPersonalMessageStudentActivityData()
    {
        // Two random values in 0..9999 are multiplied to form the file name, so the number ranges
        // from 0 to 99,980,001 and fits in an int. For example, one = 12 and two = 305 give
        // "3660temp.png", and a zero in either gives "0temp.png".
        Random random = new Random();
        int one = random.nextInt(10000);
        int two = random.nextInt(10000);
        // The external cache is used when external storage is mounted or is built in (not
        // removable); otherwise the app's internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
        {
            IMAGE_FILE_LOCATION = getExternalCacheDir().getPath() + File.separator + one * two + "temp" + ".png";
        }
        else
        {
            IMAGE_FILE_LOCATION = getCacheDir().getPath() + File.separator + one * two + "temp" + ".png";
        }

        // The avatar source is chosen in this order: the URL cached under "headUrl" unless it
        // equals "0", then the user's stored head URL, then the bundled start_icon. Each source is
        // drawn through CustomglideBitmapShape.
        String urlHead = SharedPreferenceTool.readData(this,"headUrl");
        if(urlHead.equals("0"))
        {
            String bmobUrlHead = BmobUser.getCurrentUser(_User.class).getUserHeadUrl();
            if(bmobUrlHead != null)
            {
                Glide.with(this).load(bmobUrlHead).transform(new CustomglideBitmapShape(this)).into(personal_image_head);
            }
            else
            {
                Glide.with(this).load(R.mipmap.start_icon).transform(new CustomglideBitmapShape(this)).into(personal_image_head);
            }
        }
        else
        {
            Glide.with(this).load(urlHead).transform(new CustomglideBitmapShape(this)).into(personal_image_head);
        }

        // Each profile field shows the user's value when it is non-null and non-empty, and a
        // prompt string otherwise. getCurrentUser is called again for every check and every read.
        if(BmobUser.getCurrentUser(_User.class).getUsername() != null && !BmobUser.getCurrentUser(_User.class).getUsername().equals(""))
        {
            personal_name.setText(BmobUser.getCurrentUser(_User.class).getUsername());
        }
        else
        {
            personal_name.setText("请完善");
        }
        if(BmobUser.getCurrentUser(_User.class).getTeachLevel() != null && !BmobUser.getCurrentUser(_User.class).getTeachLevel().equals(""))
        {
            personal_grade.setText(BmobUser.getCurrentUser(_User.class).getTeachLevel());
        }
        else
        {
            personal_grade.setText("请完善");
        }
        if(BmobUser.getCurrentUser(_User.class).getSex() != null && !BmobUser.getCurrentUser(_User.class).getSex().equals(""))
        {
                personal_sex.setText(BmobUser.getCurrentUser(_User.class).getSex());
        }
        else
            {
                personal_sex.setText("请完善");
            }
        if(BmobUser.getCurrentUser(_User.class).getCurrent_address() != null && !BmobUser.getCurrentUser(_User.class).getCurrent_address().equals(""))
            {
                personal_address.setText(BmobUser.getCurrentUser(_User.class).getCurrent_address());
            }
        else
            {
                personal_address.setText("请完善");
            }
        if(BmobUser.getCurrentUser(_User.class).getCity() != null && !BmobUser.getCurrentUser(_User.class).getCity().equals(""))
            {
                personal_city.setText(BmobUser.getCurrentUser(_User.class).getCity());
            }
        else
            {
                personal_city.setText("请完善");
            }

        if(BmobUser.getCurrentUser(_User.class).getUserSchool() != null && !BmobUser.getCurrentUser(_User.class).getUserSchool().equals(""))
        {
            personal_school.setText(BmobUser.getCurrentUser(_User.class).getUserSchool());
        }
        else
        {
            personal_school.setText("请完善");
        }

        if(BmobUser.getCurrentUser(_User.class).getAbility() != null && !BmobUser.getCurrentUser(_User.class).getAbility().equals(""))
        {
            personal_problem.setText(BmobUser.getCurrentUser(_User.class).getAbility());
        }
        else
        {
            personal_problem.setText("请完善");
        }

        if(BmobUser.getCurrentUser(_User.class).getMobilePhoneNumber() != null && !BmobUser.getCurrentUser(_User.class).getMobilePhoneNumber().equals(""))
            {
                personal_phone.setText(BmobUser.getCurrentUser(_User.class).getMobilePhoneNumber());
            }
        else
            {
                personal_phone.setText("请完善");
            }
        // The email branch has no else, so an absent or empty email leaves whatever text the
        // layout gives the view.
        if(BmobUser.getCurrentUser(_User.class).getEmail() != null && !BmobUser.getCurrentUser(_User.class).getEmail().equals(""))
        {
            personal_email.setText(BmobUser.getCurrentUser(_User.class).getEmail());
        }
    }

    @Override
    public void onClick(View view)
    {
        // Views are matched by identity against the fields, so only views bound in
        // initPersonalMessageStudentActivityUI trigger anything; any other view falls through with
        // no effect.
        if(view == mImageView)
        {
            setResult(77);
            finish();
        }
        else if(view == personal_image_layout)
        {
            // The picker is asked to crop to a 1:1 square of 400 by 400 and to return the bitmap
            // inline under "data". onActivityResult reads it with request code 104.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // 裁剪
            intent.putExtra("crop", "true");
            // 裁剪宽高比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 裁剪的输出大小
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("scale", true);
            // 以Bitmap形式返回
            intent.putExtra("return-data", true);
            // 关闭人脸检测
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, 104);
        }
        else if(view == personal_name_layout)
        {
            // Each edit row sends a "mark" naming its field along with a distinct request code
            // from 41 to 49. onActivityResult relies on the same code-to-field pairing to pick
            // which label to update.
            Intent intentname = new Intent(this, UpdatePersonalMessage.class);
            intentname.putExtra("mark", "name");
            startActivityForResult(intentname, 41);
        }
        else if(view == personal_grade_layout)
        {
            Intent intentname = new Intent(this, UpdatePersonalMessage.class);
            intentname.putExtra("mark", "level");
            startActivityForResult(intentname, 42);
        }
        else if(view == personal_sex_layout)
        {
            Intent intentname = new Intent(this, UpdatePersonalMessage.class);
            intentname.putExtra("mark", "sex");
            startActivityForResult(intentname, 43);
        }
        else if(view == personal_address_layout)
        {
            Intent intentname = new Intent(this, UpdatePersonalMessage.class);
            intentname.putExtra("mark", "address");
            startActivityForResult(intentname, 44);
        }
        else if(view == personal_city_layout)
        {
            Intent intentname = new Intent(this, UpdatePersonalMessage.class);
            intentname.putExtra("mark", "city");
            startActivityForResult(intentname, 45);
        }
        else if(view == personal_phone_layout)
        {
            Intent intentname = new Intent(this, UpdatePersonalMessage.class);
            intentname.putExtra("mark", "phone");
            startActivityForResult(intentname, 46);
        }
        else if(view == personal_problem_layout)
        {
            Intent intentname = new Intent(this, UpdatePersonalMessage.class);
            intentname.putExtra("mark", "problem");
            startActivityForResult(intentname, 47);
        }
        else if(view == personal_school_layout)
        {
            Intent intentname = new Intent(this, UpdatePersonalMessage.class);
            intentname.putExtra("mark", "school");
            startActivityForResult(intentname, 48);
        }
        else if(view == personal_email_layout)
        {
            Intent intentname = new Intent(this, UpdatePersonalMessage.class);
            intentname.putExtra("mark", "email");
            startActivityForResult(intentname, 49);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // This branch tests only requestCode and data, not resultCode. The image path continues
        // only if a bitmap came back under "data".
        if (requestCode == 104 && data != null)
        {
            Bitmap bmp = data.getParcelableExtra("data");
            if(bmp != null)
            {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // The compression happens before the recycle below, because recycling first would
                // leave no pixels to encode. PNG is lossless, so the quality value of 90 does not
                // change the bytes.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, output);
// 位图申请的是堆内存，要手动回收
                bmp.recycle();
                // result holds the whole encoded PNG in memory. Closing a ByteArrayOutputStream
                // has no effect, so the catch below is not expected to fire.
                byte[] result = output.toByteArray();
                try
                {
                    output.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Try-with-resources closes the stream on both success and failure. Both catches
                // return before the progress dialog is shown, so no dialog is left open on a write
                // error.
                try (FileOutputStream outputStream = new FileOutputStream(new File(IMAGE_FILE_LOCATION)))
                {
                    // The bytes go to the temp path chosen in
                    // initPersonalMessageStudentActivityData so BmobFile can upload them from a
                    // file. If that fails, nothing is uploaded.
                    outputStream.write(result, 0, result.length);
                    outputStream.flush();
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    ShowBaseMessage.showMessage(this, "图片保存失败了" + e.getMessage());
                    return;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    ShowBaseMessage.showMessage(this, "图片保存失败了" + e.getMessage());
                    return;
                }

                // The dialog appears only after the file is on disk, and it stays until done()
                // runs on either branch.
                pd = ProgressDialog.show(this, "", "正在上传你的图片，请稍后....");
                // The BmobFile reads the same path that was just written, so the upload carries
                // exactly the bytes in result.
                final BmobFile bmobFile = new BmobFile(new File(IMAGE_FILE_LOCATION));
                bmobFile.uploadblock(new UploadFileListener() {
                    @Override
                    public void done(BmobException e)
                    {
                        if (e == null)
                        {
                            // On success the new URL is shown right away, before the user record
                            // has been updated.
                            Glide.with(PersonalMessageStudentActivity.this).load(bmobFile.getFileUrl()).transform(new CustomglideBitmapShape(PersonalMessageStudentActivity.this)).into(personal_image_head);
                            pd.dismiss();
                            // Caching the URL under "headUrl" makes the next opening of this
                            // screen load it ahead of the user's stored field.
                            SharedPreferenceTool.writeData(PersonalMessageStudentActivity.this,"headUrl",bmobFile.getFileUrl());
                            _User user = BmobUser.getCurrentUser(_User.class);
                            user.setUserHeadUrl(bmobFile.getFileUrl());
                            // The update runs asynchronously, so its own success or failure
                            // message arrives after the upload message shown just below.
                            user.update(user.getObjectId(), new UpdateListener() {
                                @Override
                                public void done(BmobException e)
                                {
                                    if (e == null)
                                    {
                                        ShowBaseMessage.showMessage(PersonalMessageStudentActivity.this,"保存成功");
                                    }
                                    else
                                    {
                                        ShowBaseMessage.showMessage(PersonalMessageStudentActivity.this,"保存失败" + e.getMessage());
                                    }
                                }
                            });
                            // This message is shown as soon as the update has been started, so it
                            // reports the upload, not the save.
                            ShowBaseMessage.showMessage(PersonalMessageStudentActivity.this,"图片上传成功了。");
                        }
                        else
                        {
                            // On upload failure the dialog is dismissed, and neither the cached
                            // URL nor the user record changes.
                            pd.dismiss();
                            ShowBaseMessage.showMessage(PersonalMessageStudentActivity.this,"文件失败" + e.getMessage());
                        }
                    }

                    // Progress percentages are received but ignored; the dialog shows only a fixed
                    // message.
                    @Override
                    public void onProgress(Integer value) {
                        // 返回的上传进度（百分比）
                    }
                });


            }
        }
        // Result code 33 marks a saved edit from UpdatePersonalMessage. The new text is read from
        // "resultData", so data is expected to be non-null here. Any other result code leaves the
        // labels as they were.
        if(resultCode == 33)
        {
            if(requestCode == 41)
            {
                personal_name.setText(data.getStringExtra("resultData"));
            }
            else if(requestCode == 42)
            {
                personal_grade.setText(data.getStringExtra("resultData"));
            }
            else if(requestCode == 43)
            {
                personal_sex.setText(data.getStringExtra("resultData"));
            }
            else if(requestCode == 44)
            {
                personal_address.setText(data.getStringExtra("resultData"));
            }
            else if(requestCode == 45)
            {
                personal_city.setText(data.getStringExtra("resultData"));
            }
            else if(requestCode == 46)
            {
                personal_phone.setText(data.getStringExtra("resultData"));
            }
            else if(requestCode == 47)
            {
                personal_problem.setText(data.getStringExtra("resultData"));
            }
            else if(requestCode == 48)
            {
                personal_school.setText(data.getStringExtra("resultData"));
            }
            else if(requestCode == 49)
            {
                personal_email.setText(data.getStringExtra("resultData"));
            }
        }
        // Called for every request, so the base classes still see results that this method also
        // handles.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Result 77 is set for every key, not only back, before the default key handling decides
        // whether the activity closes.
        setResult(77);
        return super.onKeyDown(keyCode, event);
    }
}
