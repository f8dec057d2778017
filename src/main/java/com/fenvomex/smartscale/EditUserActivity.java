/*
 * Lets the logged-in user edit their profile: name, sex, birth date, height, target weight,
 * password lock and head image. onCreate runs init, which finds the views, and then userview,
 * which fills them from the MyApp login user. onClick sends each tapped view to a popup, the date
 * dialog, the picture menu or the save path in updateUser, which copies the form into the user,
 * writes it through the DAO and hands it back to MyApp. A head image goes from the picture menu
 * (itemsOnClick) to the camera or gallery, and onActivityResult passes the result to the crop step
 * and then to setPicToView.
 */
package com.fenvomex.smartscale;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvomex.smartscale.application.MyApp;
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

/**
 * One click handler serves every clickable view in the layout and branches on the view id.
 */
@SuppressLint({"ClickableViewAccessibility", "InflateParams", "SimpleDateFormat"})
public class EditUserActivity extends Activity implements OnClickListener{

	private PopWindow_Option pop=new PopWindow_Option();         //选择身高、目标体重的弹出窗口
	private RadioButton maleSelect;               
	private RadioButton femaleSelect;
	private EditText inputName;
	private TextView inputHeights;
	private TextView inputTargetWeight;
	private ImageView imgSelect;
	private EditText inputPassword;
	private RadioGroup sexSelectLayout;
	// Only updateUser uses this DAO, to persist the edited user.
	private User_InfoDAO user_InfoDAO = DAOFactory.getMstx_InfoDAOInstance();
	private UserInfo user;    //当前登录用户
	// Set in onCreate to the app's internal files directory, with a trailing slash.
	private String filePath;
	// userview sets this to the stored head_icon when that image decodes, and saveBitmap sets it
	// to the new hashed file name.
	private String fileName;
	private TextView selectBirthdate;
	private MyApp myApp;
	// Stays null until storage permission is granted; then it holds the camera's output target,
	// which also becomes the crop source once the camera returns.
	private Uri photoUri = null;

    // A new menu is built each time permission is granted, and itemsOnClick dismisses it before
    // acting.
    SelectPicPopupWindow menuWindow;

	@SuppressWarnings("deprecation")
	@SuppressLint({ "InlinedApi", "CutPasteId" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The login user must already exist, because the background choice below reads its theme
		// before any view is built.
		myApp = ((MyApp)getApplication());
		//去除窗口标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PageViews.getInstance().addActivity("EditUserActivity",this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edituser);

		RelativeLayout layout=(RelativeLayout)findViewById(R.id.background);
		// Themes 1 to 4 each pick a background drawable; any other value keeps the layout's own
		// background.
		switch (myApp.getLoginUser().getThemeStyle()) {
			case 1:
				layout.setBackgroundResource(R.drawable.bg_1);
				break;
			case 2:
				layout.setBackgroundResource(R.drawable.bg_2);
				break;
			case 3:
				layout.setBackgroundResource(R.drawable.bg_3);
				break;
			case 4:
				layout.setBackgroundResource(R.drawable.bg_4);
				break;
			default:
				break;
		}
		
		//获得内部存储根路径
		filePath=EditUserActivity.this.getFilesDir().getPath()+"/";

		// init must run first, because userview writes into the views that init looks up.
		init();
		userview();
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("CutPasteId")
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.edit_btn:
			// When validation fails, a toast is shown and the screen stays open; only a successful
			// save leaves it.
			if(updateUser()){
				onBackPressed();
			}
			break;
		case R.id.imgSelect:
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Without external storage, this returns before any permission request, so photoUri
			// stays as it was.
			if (!FileTools.hasSdcard()) {
                Toast.makeText(this, "没有找到SD卡，请检查SD卡是否存在", Toast.LENGTH_SHORT).show();
                return;
            }

			// The subscriber gets one boolean: granted builds the capture target and shows the
			// picture menu, and denied shows the file-creation failure toast.
			RxPermissions rxPermissions = new RxPermissions(this);
			rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(Boolean granted) throws Exception {
							if (granted){
								try {
									// The capture target is the same external path every time:
									// ScaleTmp/cache.jpg.
									String dir = Environment.getExternalStorageDirectory().getPath() + "/ScaleTmp";
									String filename = "cache." + "jpg";
									File file = FileTools.getFileDirAndFileName(dir, filename);

									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
										String absPath = file.getAbsolutePath();
										String imageName = file.getName();
										// insertImage would read absPath, which no photo has
										// written yet, so an empty image entry takes the shot.
										photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new android.content.ContentValues());
									} else {
										// On older versions, the camera writes straight to
										// cache.jpg through a plain file Uri.
										photoUri = Uri.fromFile(file);
									}
									menuWindow = new SelectPicPopupWindow(EditUserActivity.this, itemsOnClick);
									//显示窗口
									menuWindow.showAtLocation((View) findViewById(R.id.imgSelect),
											Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
								} catch (Exception e) {
									// Any failure while making the file or Uri shows the toast and
									// skips the menu.
									Toast.makeText(EditUserActivity.this, R.string.fail_create_file, Toast.LENGTH_SHORT).show();
									return;
                				}
							}else{
								Toast.makeText(EditUserActivity.this, R.string.fail_create_file, Toast.LENGTH_SHORT).show();
							}
						}
					});
			break;
			case R.id.inputHeightLayout:
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// The height text view and the user object are both passed to the popup;
				// updateUser later reads the height from the user object, not from this text.
				pop.showPopWindow(v, EditUserActivity.this,inputHeights,null,3,user);
				break;
			case R.id.inputTargetWeightLayout:
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				pop.showPopWindow(v, EditUserActivity.this,inputTargetWeight,null,6,user);
				break;
			case R.id.back:
				onBackPressed();
				break;
			case R.id.inputBirthdateLayout:
		        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		        //日期选择器
		        DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil();
		        // The dialog writes the chosen date into selectBirthdate, which updateUser saves
		        // as text.
		        dateTimePickDialog.dateTimePickDialog(selectBirthdate,EditUserActivity.this);
				break;
		default:
			break;
		}
	}
	//实例化控件
	private void init(){
		imgSelect=(ImageView)findViewById(R.id.imgSelect);;
		sexSelectLayout=(RadioGroup)findViewById(R.id.sexSelectLayout);
		maleSelect=(RadioButton)findViewById(R.id.maleSelect);
		femaleSelect=(RadioButton)findViewById(R.id.femaleSelect);
		selectBirthdate=(TextView)findViewById(R.id.selectBirthdate);
		inputName=(EditText)findViewById(R.id.inputName);
		inputHeights=(TextView)findViewById(R.id.inputHeights);
		inputTargetWeight=(TextView)findViewById(R.id.inputTargetWeight);
		inputPassword=(EditText)findViewById(R.id.inputPassowrd);

		Configuration cfg = getResources().getConfiguration(); // 获取设置对象
		String lan = cfg.locale.getLanguage();// 得到当前语言
		// In Arabic, the three value fields are right-aligned to suit right-to-left reading.
		if(lan.equals("ar")){
			selectBirthdate.setGravity(Gravity.RIGHT);
			inputTargetWeight.setGravity(Gravity.RIGHT);
			inputHeights.setGravity(Gravity.RIGHT);
		}
	}

	//当前用户信息加载到界面
	private void userview(){
		// The user is taken from MyApp here and set back in MyApp with setLoginUser after a save.
		user = myApp.getLoginUser();
		// head_icon is stored with a leading slash, so for user id 7 this decodes
		// files/img/7tmp.jpg.
		Bitmap bm = BitmapFactory.decodeFile(getFilesDir()+"/img"+user.getHead_icon());  
		if(bm!=null){
			imgSelect.setImageBitmap(BitmapUtil.ToRoundBitmap(bm));
			fileName = user.getHead_icon();
		}else{
			// If no stored image decodes, a default icon is shown: sex 0 gets the female icon and
			// any other value the male one.
			switch (user.getSex()) {
			case 0:
				imgSelect.setBackgroundResource(R.drawable.female_icon3);
				break;
			default:
				imgSelect.setBackgroundResource(R.drawable.male_icon3);
				break;
		}
		}
		// The radio selection uses the same mapping: 0 is female and anything else is male.
		switch (user.getSex()) {
		case 0:
			sexSelectLayout.check(femaleSelect.getId());
			break;
		default:
			sexSelectLayout.check(maleSelect.getId());
			break;
	}
		selectBirthdate.setText(user.getBirthdate());
		
		inputName.setText(user.getName());
		// Unit types 1 and 2 show feet and inches; inches are kept in tenths, so 55 prints as "5.5
		// in". Any other unit type leaves the text as the layout had it.
		switch (myApp.getLoginUser().getUnitType()) {
		case 0:
			inputHeights.setText(String.format("%d", user.getCountHeight().getCmHeight())+" cm ");
			break;
		case 1:
			inputHeights.setText(String.format("%d", user.getCountHeight().getFtHeight())+" ft "+String.format("%.1f", user.getCountHeight().getInHeight()/10.0)+" in ");
			break;
		case 2:
			inputHeights.setText(String.format("%d", user.getCountHeight().getFtHeight())+" ft "+String.format("%.1f", user.getCountHeight().getInHeight()/10.0)+" in ");
			break;
		}
		// Type 0 shows kilograms, 1 pounds, and 2 stones plus pounds, for example "11 st 4.0 lb".
		switch (myApp.getLoginUser().getUnitType()) {
			case 0:
				inputTargetWeight.setText(String.format("%d", user.getCountWeight().getKgWeight())+"kg");
				break;
			case 1:
				inputTargetWeight.setText(String.format("%d", user.getCountWeight().getLbWeight())+"lb");
				break;
			case 2:
				inputTargetWeight.setText(String.format("%d", user.getCountWeight().getStWeight())+" st "+String.format("%.1f", user.getCountWeight().getStlbWeight())+" lb ");
				break;
		}
		// Lock 0 means no password, so the field is prefilled only for a locked user.
		switch (user.getLock()) {
		case 0:
			break;
		default:
			inputPassword.setText(user.getPassword());
			break;
		}
	}
	
	// Checks run in order (name, height, birth date, sex); the first failure shows a toast and
	// returns false before any field of the user changes.
	private boolean updateUser(){
		Toast toast;
		if(inputName.getText().toString().isEmpty()){
        	toast = Toast.makeText(getApplicationContext(), R.string.please_inputname, Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		// The height is read from the user object, which the height popup was given, not from the
		// inputHeights text.
		if(user.getCountHeight().getHeight()==0){
        	toast = Toast.makeText(getApplicationContext(), R.string.please_inputheight, Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		if(selectBirthdate.getText().toString().isEmpty()){
        	toast = Toast.makeText(getApplicationContext(), R.string.please_selectbirthdate, Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		// With nothing checked, the group returns -1, which finds no view, so radio is null.
		RadioButton radio = (RadioButton)findViewById(sexSelectLayout.getCheckedRadioButtonId());
		if(radio==null){
        	toast = Toast.makeText(getApplicationContext(), R.string.please_selectsex, Toast.LENGTH_SHORT);
			toast.show();
			return false;
		}
		// This maps the radios back the same way userview set them: female is 0 and anything else
		// is 1.
		if(sexSelectLayout.getCheckedRadioButtonId()==R.id.femaleSelect){
			user.setSex(0);
		}
		else{
			user.setSex(1);
		}
		user.setName(inputName.getText().toString());
		user.setBirthdate(selectBirthdate.getText().toString());
		// An empty password clears the lock but leaves the old password value on the user object.
		if(inputPassword.getText().toString().isEmpty()){
			user.setLock(0);
		}
		else {
			user.setLock(1);
			user.setPassword(inputPassword.getText().toString());
		}
		// The user is persisted first, then published to MyApp; returning true lets onClick go
		// back.
		user_InfoDAO.update(this, user);
		myApp.setLoginUser(user);

        return true;
	}

    private OnClickListener itemsOnClick = new OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    //拍照
					BitmapUtil.startCameraPicCut(EditUserActivity.this, photoUri);
                    break;
                case R.id.btn_pick_photo:
                    //相册选择图片
					BitmapUtil.CropPickImage(EditUserActivity.this);
                    break;
                default:
                    break;
            }
        }
    };


	/**
	 * 截取图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 150 by 150 image, with the image data returned in the
		// result, under request code 4.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}
	/**
	 * 获取图片完成后的回调
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final int PHOTO_REQUEST_CAMERA = 1;// 拍照
		switch (requestCode){
			// A picked gallery image goes into the crop step; a cancelled pick does nothing.
			case Crop.REQUEST_PICK:
				if (resultCode == RESULT_OK) {
					BitmapUtil.beginCrop(this,data.getData());
				}
				break;
			// A successful crop is shown and saved by setPicToView, while a crop error toasts the
			// library's message.
			case Crop.REQUEST_CROP:
				if(resultCode == RESULT_OK) {
					setPicToView(data);
				} else if (resultCode == Crop.RESULT_ERROR) {
					Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// The camera has filled photoUri, so that Uri is what gets cropped.
			case PHOTO_REQUEST_CAMERA:
				if (resultCode == Activity.RESULT_OK) {
					// 裁剪拍摄的照片
					BitmapUtil.beginCrop(this,photoUri);
				}
				break;
			// The date arrives as year, month and day strings joined with dashes, so "1990", "05"
			// and "03" become "1990-05-03".
			case 22:	//接收生日日期
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getExtras();
					String year = bundle.getString("year");
					String month = bundle.getString("month");
					String day = bundle.getString("day");
					selectBirthdate.setText(year+"-"+month+"-"+day);
				}
				break;
		}
		if(1==resultCode)
			super.onActivityResult(requestCode, resultCode, data);
	}

    private void setPicToView(Intent picdata){
		// Only the crop output Uri is read; without it nothing changes.
		Uri uri = Crop.getOutput(picdata);
		if (uri != null) {
			Bitmap photo = null;
			try {
				photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the image cannot be decoded, this returns before any file is written or the view
			// changes.
			if (photo == null) {
				return;
			}
			String imgDir = EditUserActivity.this.getFilesDir().getPath() + "/img/";
			String saved[];
			saved = BitmapUtil.SaveBitmap(imgDir, photo);
			// The file is named from the user id, which matches the head_icon set below and the
			// path userview decodes.
			File file = new File(imgDir, user.getId() + "tmp.jpg");
			BitmapUtil.SaveBitmapFile(photo, imgDir, file);
			Log.i("ttttttttttt", imgDir + "图片" + "setPicToView: 005设置图片" + user.getId() + "tmp.jpg");

			// head_icon and the preview change only when SaveBitmap returned a result. The new
			// icon reaches storage only when updateUser saves.
			if (saved == null) {
				return;
			}
			// The leading slash is needed because userview builds the path as "/img" plus
			// head_icon.
			user.setHead_icon("/" + user.getId() + "tmp.jpg");
			imgSelect.setImageBitmap(BitmapUtil.ToRoundBitmap(photo));
		}
	}
	// The file name is the MD5 of the current time fields in GMT+8, unpadded and joined as
	// written. Time.month counts from 0. The name is also stored in fileName.
	public void saveBitmap(String fileDir, Bitmap bitmap) {
		Time t=new Time("GMT+8");
		t.setToNow(); // 取得系统时间。
		int year = t.year;
		int month = t.month;
		int day = t.monthDay;
		int hour = t.hour;
		int minute = t.minute;
		int second = t.second;
		String timeHash = MD5.Md5(year+"-"+month+"- "+day+"- "+hour+"- "+minute+"- "+second);

		fileName = timeHash+".jpg";
		File file = new File(fileDir, fileName);
		// An existing file with the same name is deleted before writing; stream errors are only
		// printed.
		if (file.exists())
			file.delete();
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);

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
