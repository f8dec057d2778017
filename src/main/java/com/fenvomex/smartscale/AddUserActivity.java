/*
 * Collects a new user's profile on one screen and stores it through User_InfoDAO. Every input
 * lands in the shared UserInfo field user. The birthdate dialog, height picker and target-weight
 * picker open one after another. The theme comes back from AddUserThemeStyleActivity under request
 * code 20. The avatar comes from the camera or gallery, passes through the Crop library and
 * reaches setPicToView. addUser checks the fields, saves a default avatar when none was cropped,
 * takes the first free serial number from 1 to 12 and inserts the record. photoUri must be
 * prepared in onClick before the camera option of menuWindow can use it.
 */
package com.fenvomex.smartscale;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.dao.User_InfoDAO;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.relative.PageViews;
import com.fenvomex.smartscale.relative.PopWindow_Option;
import com.fenvomex.smartscale.util.DateTimePickDialogUtil;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.util.Bitmap.BitmapUtil;
import com.util.Bitmap.SelectPicPopupWindow;
import com.util.File.FileTools;
import com.util.MD5.MD5;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AddUserActivity extends Activity implements View.OnClickListener {
    /**
     * One popup instance serves both the height picker (target 3) and the target-weight picker
     * (target 6). Its single confirm listener, set in init, tells them apart by target.
     */
    private PopWindow_Option pop = new PopWindow_Option();
    private RadioGroup sexSelectLayout;
    private User_InfoDAO user_InfoDAO = DAOFactory.getMstx_InfoDAOInstance();
    private TextView selectBirthdate;
    private EditText inputName;
    private TextView inputHeights;
    private TextView inputTheme, inputTargetWeight;
    private EditText inputPassword;
    private ImageView imgSelect;
    private DateTimePickDialogUtil dateTimePickDialog;
    /**
     * Theme number sent to the theme screen and replaced by its reply. It starts at 1 and is
     * stored with the user in addUser.
     */
    private int theme = 1;
    /**
     * Accumulates the new user's data across the pickers and the avatar steps. The pop windows
     * receive it directly, and addUser completes and inserts it.
     */
    private UserInfo user = new UserInfo();
    /**
     * Written by saveBitmap and read straight after in addUser to build head_icon, so it only
     * holds a useful value after a saveBitmap call.
     */
    private String fileName;//图片名称
    private String filePath;//文件路径
    /**
     * Where the camera writes its photo: a MediaStore content Uri on API 24 and above, a file Uri
     * below. It stays null until the permission grant in onClick sets it, and it is read again
     * when request code 1 returns, to start cropping.
     */
    private Uri photoUri = null;
    SelectPicPopupWindow menuWindow;// 自定义的头像图片获取选择框
    /**
     * Handles the avatar source menu. The menu is dismissed first, then either the camera opens
     * writing to photoUri or the gallery picker opens. Any other id only closes the menu.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    BitmapUtil.startCameraPicCut(AddUserActivity.this, photoUri);
                    break;
                case R.id.btn_pick_photo:
                    BitmapUtil.CropPickImage(AddUserActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PageViews.getInstance().addActivity("AddUserActivity", this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adduser);
        // Default avatars from saveBitmap are written to the app's internal files/img directory,
        // where head_icon is resolved, not to external storage.
        filePath = this.getFilesDir().getPath() + "/img/";
        // mkdirs creates any missing parents and leaves an existing directory as it is, so
        // saveBitmap can write there on every run.
        new File(filePath).mkdirs();

        // init looks up views, so it has to follow setContentView.
        init();
    }

    @Override
    public void onClick(View v) {
        InputMethodManager manager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.imgSelect:
                // Hides the keyboard before the avatar menu appears at the bottom of the screen.
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                //判断是否已经添加SD卡
                boolean sdCardExist = FileTools.hasSdcard();
                if (!sdCardExist) {
                    Toast.makeText(this, "没有找到SD卡，请检查SD卡是否存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                //定义输出的文件夹
                RxPermissions rxPermissions = new RxPermissions(this);
                // The permission is requested on every tap, and RxPermissions emits true at once
                // if it is already granted. The menu is built only inside the granted branch.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    try {
                                        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/SenssunTmp");
                                        File file = FileTools.getFileDirAndFileName(dir.getPath(), "cache.jpg");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            String filePath = file.getAbsolutePath();//图片路径
                                            String fileName = file.getName();//图片名字


                                            // insertImage would read filePath, which no photo has
                                            // written yet, so an empty image entry takes the shot.
                                            photoUri = AddUserActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new android.content.ContentValues());
                                        } else {
                                            photoUri = Uri.fromFile(file);
                                        }
                                        // The menu is rebuilt on each tap, after photoUri is
                                        // ready, so its camera option always uses the current Uri.
                                        menuWindow = new SelectPicPopupWindow(AddUserActivity.this, itemsOnClick);
                                        // 显示窗口
                                        menuWindow.showAtLocation((View) AddUserActivity.this.findViewById(R.id.imgSelect), Gravity.BOTTOM
                                                | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    } catch (Exception e) {
                                        // A failure while creating the folder, file or Uri shows
                                        // the same message as a denied permission, and no menu
                                        // opens.
                                        Toast.makeText(AddUserActivity.this, R.string.fail_create_file, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(AddUserActivity.this, R.string.fail_create_file, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            case R.id.inputBirthdateLayout:
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // This is the same dialog the name field's editor action opens. Confirming a date
                // chains on to the height popup.
                dateTimePickDialog.dateTimePickDialog(selectBirthdate, this);
                break;
            case R.id.inputHeightLayout:
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                pop.showPopWindow(v, this, inputHeights, null, 3, user);
                break;
            case R.id.inputTargetWeightLayout:
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                pop.showPopWindow(v, this, inputTargetWeight, null, 6, user);
                break;
            case R.id.inputThemeLayout:
                // The current theme goes out as a Serializable Integer under "theme". The reply
                // for request code 20 carries it back as a String.
                Intent i = new Intent(AddUserActivity.this, AddUserThemeStyleActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("theme", theme);
                i.putExtras(b);
                startActivityForResult(i, 20);
                break;
            case R.id.add_btn:
                // The screen closes only when addUser returns true, which requires every field
                // check to pass.
                if (this.addUser()) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds the form views and wires the input chain. An editor action on the name field opens the
     * birthdate dialog, confirming a date opens the height popup, and confirming a height (target
     * 3) opens the target-weight popup (target 6).
     */
    private void init() {
        imgSelect = (ImageView) findViewById(R.id.imgSelect);
        sexSelectLayout = (RadioGroup) this.findViewById(R.id.sexSelectLayout);
        selectBirthdate = (TextView) this.findViewById(R.id.selectBirthdate);
        inputName = (EditText) this.findViewById(R.id.inputName);
        inputHeights = (TextView) this.findViewById(R.id.inputHeights);
        inputTheme = (TextView) this.findViewById(R.id.inputTheme);
        inputTargetWeight = (TextView) this.findViewById(R.id.inputTargetWeight);
        inputPassword = (EditText) this.findViewById(R.id.inputPassowrd);
        RelativeLayout background = (RelativeLayout) findViewById(R.id.background);
        background.setBackgroundResource(R.drawable.bg_1);
        dateTimePickDialog = new DateTimePickDialogUtil();

        String language = this.getResources().getConfiguration().locale.getLanguage();
        // For Arabic, a right-to-left language, the fields filled by pickers are right-aligned.
        if (language.equals("ar")) {
            selectBirthdate.setGravity(Gravity.RIGHT);
            inputTargetWeight.setGravity(Gravity.RIGHT);
            inputHeights.setGravity(Gravity.RIGHT);
        }

        inputName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action on the name field. Returning false lets the editor
                // also apply its own default handling.
                selectBirthdate.requestFocus();
                InputMethodManager manager = (InputMethodManager) AddUserActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dateTimePickDialog.dateTimePickDialog(selectBirthdate, AddUserActivity.this);
                return false;
            }
        });

        dateTimePickDialog.setOnConfirmListening(new DateTimePickDialogUtil.OnConfirmListening() {
            @Override
            public void OnConfirmListening(String date) {
                InputMethodManager manager = (InputMethodManager)
                        AddUserActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(inputHeights.getWindowToken(),
                        0);
                pop.showPopWindow(
                        AddUserActivity.this.inputHeights, AddUserActivity.this, inputHeights,
                        null, 3, user);
            }
        });

        // Only target 3 is acted on. Confirming the target weight (6) ends the chain without
        // opening another popup.
        pop.setOnConfirmListening(new PopWindow_Option.OnConfirmListening() {
            @Override
            public void OnConfirmListening(String text, int target) {
                switch (target) {
                    // 身高选择完成后接着选择目标体重
                    case 3:
                        InputMethodManager manager = (InputMethodManager)
                                AddUserActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(inputTargetWeight.getWindowToken(),
                                0);
                        pop.showPopWindow(inputTargetWeight, AddUserActivity.this, inputTargetWeight, null, 6, user);
                        break;
                }
            }
        });
    }

    /**
     * Checks name, birthdate, height and sex in that order, showing a toast and returning false at
     * the first gap. A height of 0 counts as not entered. When no radio button is checked, the
     * checked id resolves through findViewById to null. Once all four checks pass, it returns
     * true.
     */
    private boolean addUser() {
        if (this.inputName.getText().toString().isEmpty()) {
            Toast.makeText(AddUserActivity.this.getApplicationContext(), R.string.please_inputname, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (this.selectBirthdate.getText().toString().isEmpty()) {
            Toast.makeText(AddUserActivity.this.getApplicationContext(), R.string.please_selectbirthdate, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (user.getCountHeight().getHeight() == 0) {
            Toast.makeText(AddUserActivity.this.getApplicationContext(), R.string.please_inputheight, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (((RadioButton) this.findViewById(sexSelectLayout.getCheckedRadioButtonId())) == null) {
            Toast.makeText(AddUserActivity.this.getApplicationContext(), R.string.please_selectsex, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Without a cropped photo (head_icon unset), a round default avatar matching the chosen
        // sex is saved by saveBitmap and becomes the user's head_icon.
        if (user.getHead_icon() == null) {
            if (sexSelectLayout.getCheckedRadioButtonId() == R.id.femaleSelect) {
                Bitmap bitmap = BitmapUtil.ToRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_female_3));
                saveBitmap(filePath, bitmap);
            } else {
                Bitmap bitmap = BitmapUtil.ToRoundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.male_icon3));
                saveBitmap(filePath, bitmap);
            }
            // fileName was just set by saveBitmap. The leading slash makes head_icon a path
            // relative to the img directory, the same form setPicToView stores.
            user.setHead_icon("/" + fileName);
        }
        // Female maps to 0; any other checked button maps to 1.
        if (sexSelectLayout.getCheckedRadioButtonId() == R.id.femaleSelect) {
            user.setSex(0);
        } else {
            user.setSex(1);
        }
        user.setThemeStyle(theme);
        user.setName(this.inputName.getText().toString());

        user.setBirthdate(this.selectBirthdate.getText().toString());

        // An empty password leaves the profile unlocked (lock 0) and stores no password. Any text
        // sets lock 1 and is stored exactly as typed.
        if (this.inputPassword.getText().toString().isEmpty()) {
            user.setLock(0);
        } else {
            user.setLock(1);
            user.setPassword(this.inputPassword.getText().toString());
        }
        // The list is used only for its size, which is compared against the limit of 12 users.
        List<UserInfo> userInfos = user_InfoDAO.queryAll(this);
        // The loop queries serials 1 to 12 and takes the lowest one with no stored user. With
        // users 1, 2 and 4 present, the new user gets 3.
        if (userInfos.size() < 12) {
            // 取第一个空闲的序号
            for (int i = 1; i <= 12; i++) {
                UserInfo existing = user_InfoDAO.queryBySerialNum(this, i);
                if (existing == null) {
                    user.setSerialNum(i);
                    break;
                }
            }
            user_InfoDAO.insert(this, user);
        } else {
            // With 12 or more users already stored, only this toast is shown and nothing is
            // inserted.
            Toast.makeText(AddUserActivity.this.getApplicationContext(), R.string.largest_than_users, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    //手动对图片进行缩放
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a square crop scaled to 150 by 150 pixels. Because of
        // return-data, the bitmap itself comes back in the result extras under request code 4.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 4);
    }

    // 处理返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the camera return and starts cropping photoUri. A gallery pick crops
        // the chosen image's Uri. A finished crop goes to setPicToView, and a crop error shows the
        // library's message. Other results that are not OK are ignored.
        switch (requestCode) {
            case 1://拍照,开始裁剪
                if (resultCode == RESULT_OK) {
                    BitmapUtil.beginCrop(AddUserActivity.this, photoUri);
                }
                break;
            case Crop.REQUEST_PICK://进入图库
                if (resultCode == RESULT_OK) {
                    BitmapUtil.beginCrop(this, data.getData());
                }
                break;
            case Crop.REQUEST_CROP://裁剪结束后，返回设置头像
                if (resultCode == RESULT_OK) {
                    setPicToView(data);
                } else if (resultCode == Crop.RESULT_ERROR) {
                    Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;

            case 20:
                // The theme screen returns its choice as a string ("1" to "3"); other values
                // update theme but leave the label unchanged. Leaving it with no result keeps the
                // theme.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Integer.valueOf parses the String extra that the theme screen put under "theme".
                theme = Integer.valueOf(data.getExtras().getString("theme"));
                switch (theme) {
                    case 1:
                        inputTheme.setText(getResources().getString(R.string.fluorescent_green));
                        break;
                    case 2:
                        inputTheme.setText(getResources().getString(R.string.dreamy_purple));
                        break;
                    case 3:
                        inputTheme.setText(getResources().getString(R.string.aurora_blue));
                        break;
                }
                break;
            // Builds the birthdate from the year, month and day extras joined by dashes. For
            // example, "1990", "5" and "3" show as "1990-5-3".
            case 22:
                if (resultCode == RESULT_OK) {
                    String year = data.getExtras().getString("year");
                    String month = data.getExtras().getString("month");
                    String day = data.getExtras().getString("day");

                    selectBirthdate.setText(year + "-" + month + "-" + day);
                }
                break;
        }
    }

    /**
     * Applies the cropped image as the avatar. If the URI or bitmap is missing, decoding throws
     * IOException or saving fails, the current avatar and head_icon stay unchanged.
     */
    private void setPicToView(Intent picData) {
        Uri resultUri = Crop.getOutput(picData);
        Log.i("ttttttttttt", "setPicToView: 001设置图片" + resultUri);
        if (resultUri != null) {
            Bitmap bitmap = null;
            try {
                // getBitmap decodes the full image through the content resolver. On IOException,
                // bitmap stays null and the avatar is left untouched.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                Log.i("ttttttttttt", "setPicToView: 002设置图片" + bitmap.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                Log.i("ttttttttttt", user.getId() + "setPicToView: 003设置图片" + bitmap.toString());
                // SaveBitmap names the file after the current time, so no other user's avatar has
                // it (a user being added still has id 0), and head_icon stores "/<name>",
                // relative to the img directory.
                String[] saved = BitmapUtil.SaveBitmap(filePath, bitmap);
                if (saved == null) {
                    return;
                }
                Log.i("ttttttttttt", filePath + "图片setPicToView: 004设置图片" + saved[1]);
                user.setHead_icon("/" + saved[1]);
                // The preview shows a rounded copy, while the saved file holds the crop as it was
                // decoded.
                imgSelect.setImageBitmap(BitmapUtil.ToRoundBitmap(bitmap));
            }
        }
    }


    /**
     * Writes bitmap into fileDir under a name made from an MD5 hash of the current date and time
     * down to the second, and stores that name in fileName for addUser. Two saves in the same
     * second produce the same name, and the earlier file is deleted first. Write errors are only
     * printed, so fileName is set even when no file was written.
     */
    public void saveBitmap(String fileDir, Bitmap bitmap) {
        Time time = new Time("GMT+8");
        time.setToNow();
        int year = time.year;
        // Time.month counts from 0, so March contributes 2 to the hashed text; the value only
        // feeds the hash.
        int month = time.month;
        int day = time.monthDay;
        int minute = time.minute;
        int second = time.second;
        String timeHash = MD5.Md5(year + "-" + month + "- " + day + "- " + time.hour + "- " + minute + "- " + second);
        fileName = timeHash + ".jpg";
        File file = new File(fileDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // Compresses as PNG, which is lossless and ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
