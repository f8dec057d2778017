/*
 * Robolectric tests that drive the user list, the add-user form, the theme screen, the date dialog
 * and the photo picker by clicking their views. Each result is read back through Robolectric
 * shadows (started intents, toasts, dialogs, popups) and through the DAO that stores the users.
 * Robolectric does not open a started activity by itself, so the tests build the next screen from
 * the intent the shadow recorded. They hand its result back with receiveResult. The private
 * helpers below the tests do the repeated steps: twoUsers, openAdd, fill, wheel, confirm, password
 * and row.
 */
package com.fenvomex.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.fragment.FatTabActivity;
import com.fenvomex.smartscale.util.DateTimePickDialogUtil;
import com.lee.wheel.widget.WheelView;
import com.soundcloud.android.crop.Crop;
import com.util.Bitmap.SelectPicPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Calendar;

/** The user list: add a user, log in, profile, delete, exit, and the avatar photo. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

	@Test
	public void addUserThroughTheFormShowsTheNewRow() {
		Phone.ready();
		ActivityController<LoginListActivity> list = Robolectric.buildActivity(LoginListActivity.class).setup();
		AddUserActivity add = openAdd(list.get());
		add.findViewById(R.id.add_btn).performClick();
		// With the name still empty, the add button only shows the please_inputname toast and the
		// form stays open.
		assertEquals(add.getString(R.string.please_inputname), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		fill(add, "Anna");
		add.findViewById(R.id.inputThemeLayout).performClick();
		IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
		// The theme screen is started for a result with request code 20, so the form can match the
		// answer to it.
		assertEquals(20, asked.requestCode);
		AddUserThemeStyleActivity theme = Robolectric.buildActivity(AddUserThemeStyleActivity.class, asked.intent).setup().get();
		theme.findViewById(R.id.twoSelect).performClick();
		theme.findViewById(R.id.back).performClick();
		assertTrue(theme.isFinishing());
		// The theme screen's result code and intent are passed back to the form by hand, because
		// the shadow does not deliver them itself.
		shadowOf(add).receiveResult(asked.intent, shadowOf(theme).getResultCode(), shadowOf(theme).getResultIntent());
		// The second choice (twoSelect) shows dreamy_purple here, and it is stored later as
		// themeStyle 2.
		assertEquals(add.getString(R.string.dreamy_purple), text(add, R.id.inputTheme));
		// Left by a back that is no key event, the theme screen returns nothing: the theme stays.
		add.findViewById(R.id.inputThemeLayout).performClick();
		asked = shadowOf(add).getNextStartedActivityForResult();
		theme = Robolectric.buildActivity(AddUserThemeStyleActivity.class, asked.intent).setup().get();
		theme.onBackPressed();
		shadowOf(add).receiveResult(asked.intent, shadowOf(theme).getResultCode(), shadowOf(theme).getResultIntent());
		assertEquals(add.getString(R.string.dreamy_purple), text(add, R.id.inputTheme));
		add.findViewById(R.id.add_btn).performClick();
		assertTrue(add.isFinishing());

		// The list was empty, so the new user is stored under serial 1.
		UserInfo anna = DAOFactory.getMstx_InfoDAOInstance().queryBySerialNum(add, 1);
		assertEquals("Anna", anna.getName());
		// Both fill and birth use the zero-based Calendar month, so 2 means March and the stored
		// text is 7 March 1990 in the default date format.
		assertEquals(birth(1990, 2, 7), anna.getBirthdate());
		// fill picked wheel position 125, and the height wheel starts at 50 cm, so 125 + 50 = 175.
		assertEquals(175, anna.getCountHeight().getCmHeight());
		assertEquals(70, anna.getCountWeight().getKgWeight());
		assertEquals(1, anna.getSex());
		assertEquals(2, anna.getThemeStyle());
		// A user added through the form has lock 0, so no password is asked for it.
		assertEquals(0, anna.getLock());
		// The list is taken through onPause and onResume before its rows are read, so it shows the
		// stored user.
		list.pause().resume();
		assertEquals("Anna", ((TextView) row(list.get(), 0).findViewById(R.id.userName)).getText().toString());
	}

	@Test
	public void tapOnARowLogsInAndAWrongPasswordOpensNothing() {
		LoginListActivity list = twoUsers();
		row(list, 0).findViewById(R.id.selectUser).performClick();
		assertEquals("Anna", ((MyApp) list.getApplication()).getLoginUser().getName());
		// Anna has no lock, so a tap logs her in at once and opens FatTabActivity.
		assertEquals(FatTabActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		row(list, 1).findViewById(R.id.selectUser).performClick();
		// Ben is locked, so the tap opens a password dialog. A wrong entry shows password_mistake,
		// opens nothing and leaves Anna logged in.
		password("0000");
		assertEquals(list.getString(R.string.password_mistake), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals("Anna", ((MyApp) list.getApplication()).getLoginUser().getName());
	}

	@Test
	public void avatarOpensTheProfileAfterThePassword() {
		LoginListActivity list = twoUsers();
		row(list, 1).findViewById(R.id.imgIcon).performClick();
		// Tapping the avatar of a locked user asks for the password too. The right one opens
		// PersonalActivity with status true and makes Ben the login user.
		password("1234");
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(PersonalActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("status", false));
		assertEquals("Ben", ((MyApp) list.getApplication()).getLoginUser().getName());
	}

	@Test
	public void deleteRemovesTheRowAndTheStoredUser() {
		LoginListActivity list = twoUsers();
		row(list, 1).findViewById(R.id.dele_btn).performClick();
		confirm();
		// Deleting a locked user needs a confirmation and then his password.
		password("1234");
		// After Ben's row is gone, Anna is the only row, at index 0. She is not locked, so a
		// confirmation is enough.
		row(list, 0).findViewById(R.id.dele_btn).performClick();
		confirm();
		assertEquals(0, ((ListView) list.findViewById(R.id.loginList)).getAdapter().getCount());
		assertTrue(DAOFactory.getMstx_InfoDAOInstance().queryAll(list).isEmpty());
	}

	@Test
	public void exitConfirmUnbindsAndClosesTheList() {
		LoginListActivity list = twoUsers();
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key opens the exit dialog, and its negative button keeps the list open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Phone.idle();
		assertFalse(list.isFinishing());
		list.findViewById(R.id.exit).performClick();
		confirm();
		assertTrue(list.isFinishing());
		// Exiting through the exit button unbinds exactly one service connection from the
		// application.
		assertEquals(1, shadowOf(list.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void aPickedPhotoIsCroppedAndBecomesTheAvatar() {
		Phone.ready();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AddUserActivity add = openAdd(Robolectric.buildActivity(LoginListActivity.class).setup().get());
		add.findViewById(R.id.imgSelect).performClick();
		Phone.idle();
		// The picture menu is a popup window, so it is reached through the application shadow
		// rather than through the activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof SelectPicPopupWindow);
		popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
		IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		// The camera is started with request code 1 and an output Uri, so it writes the photo to a
		// given place.
		assertEquals(1, camera.requestCode);
		assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Crop.REQUEST_PICK, pick.requestCode);

		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Returning a picked image makes the form start the crop screen at once, with the picked
		// Uri as its data.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Crop.REQUEST_CROP, crop.requestCode);
		assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());
		assertEquals(picked, crop.intent.getData());

		// The crop screen wrote its square to the output it was given.
		shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Crop.getOutput(crop.intent)));
		// The result points back to the crop's own output, and the form shows that file as a
		// BitmapDrawable.
		assertTrue(((ImageView) add.findViewById(R.id.imgSelect)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void twoNewUsersKeepTheirOwnAvatarsInTheList() {
		Phone.ready();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<LoginListActivity> list = Robolectric.buildActivity(LoginListActivity.class).setup();
		AddUserActivity add = openAdd(list.get());
		fill(add, "Ben");
		// Ben is saved without a photo, so he keeps the default picture.
		add.findViewById(R.id.add_btn).performClick();
		add = openAdd(list.get());
		add.findViewById(R.id.imgSelect).performClick();
		Phone.idle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
		shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Crop.getOutput(crop.intent)));
		fill(add, "Anna");
		add.findViewById(R.id.add_btn).performClick();

		list.pause().resume();
		// Ben was added first, so he holds serial 1 and Anna holds serial 2.
		UserInfo ben = DAOFactory.getMstx_InfoDAOInstance().queryBySerialNum(add, 1);
		UserInfo anna = DAOFactory.getMstx_InfoDAOInstance().queryBySerialNum(add, 2);
		// Anna's photo is not the file Ben's profile writes when he picks one.
		assertFalse(anna.getHead_icon().equals("/" + ben.getId() + "tmp.jpg"));
		UserInfo[] users = {ben, anna};
		for (int i = 0; i < 2; i++) {
			// Ben's default picture (64 px) and Anna's photo (100 px), each in its own row.
			Bitmap own = BitmapFactory.decodeFile(add.getFilesDir() + "/img" + users[i].getHead_icon());
			Bitmap shown = ((BitmapDrawable) row(list.get(), i).findViewById(R.id.imgIcon).getBackground()).getBitmap();
			assertEquals(i == 0 ? 64 : 100, own.getWidth());
			// A row showing the other user's file would fail this width check, since the widths
			// are 64 and 100.
			assertEquals(own.getWidth(), shown.getWidth());
		}
	}

	@Test
	public void theDateTheDialogWritesGivesTheAgeInWholeYears() {
		Activity page = Robolectric.setupActivity(Activity.class);
		TextView field = new TextView(page);
		Calendar birthday = Calendar.getInstance();
		// Minus 30 years plus one day puts the birthday tomorrow, so the 30th year is not yet
		// complete.
		birthday.add(Calendar.YEAR, -30);
		birthday.add(Calendar.DAY_OF_MONTH, 1);
		new DateTimePickDialogUtil().dateTimePickDialog(field, page);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) shadowOf(dialog).getView()).updateDate(birthday.get(Calendar.YEAR),
				birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
		// The positive button writes the picked date into the TextView as text.
		confirm();
		UserInfo user = new UserInfo();
		user.setBirthdate(field.getText().toString());
		// getAge parses the text the dialog wrote. The birthday has not come yet this year, so the
		// age is 29 and not 30.
		assertEquals(29, user.getAge());
		// Opened again, the dialog starts from the written date.
		new DateTimePickDialogUtil().dateTimePickDialog(field, page);
		DatePicker again = (DatePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(birthday.get(Calendar.YEAR), again.getYear());
		assertEquals(birthday.get(Calendar.DAY_OF_MONTH), again.getDayOfMonth());
		// Birthday today: one year more.
		birthday.add(Calendar.DAY_OF_MONTH, -1);
		// The field is written with the default date format, the same one birth uses, so getAge
		// must read that format.
		user.setBirthdate(DateFormat.getDateInstance().format(birthday.getTime()));
		assertEquals(30, user.getAge());
	}

	@Test
	public void aNewUserTakesTheFirstFreeSerialAndAThirteenthIsRefused() {
		Phone.ready();
		ActivityController<LoginListActivity> list = Robolectric.buildActivity(LoginListActivity.class).setup();
		// Serials 1 and 3 are taken, which leaves 2 as the lowest free one.
		Phone.user(list.get(), "One", 1, 0, 0);
		Phone.user(list.get(), "Three", 3, 0, 0);
		AddUserActivity add = openAdd(list.get());
		fill(add, "Two");
		add.findViewById(R.id.add_btn).performClick();
		// The new user fills the gap at serial 2 instead of taking 4.
		assertEquals("Two", DAOFactory.getMstx_InfoDAOInstance().queryBySerialNum(add, 2).getName());

		for (int serial = 4; serial <= 12; serial++) {
			// Together with One, Two and Three, serials 4 to 12 make twelve stored users.
			Phone.user(list.get(), "U" + serial, serial, 0, 0);
		}
		list.get().findViewById(R.id.addUser).performClick();
		// A thirteenth user is refused with the largest_than_users toast, and the add screen is
		// not started.
		assertEquals(list.get().getString(R.string.largest_than_users), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list.get()).getNextStartedActivity());
	}

	/** The list with Anna (open) and Ben (password 1234). */
	private static LoginListActivity twoUsers() {
		Phone.ready();
		ActivityController<LoginListActivity> list = Robolectric.buildActivity(LoginListActivity.class).setup();
		Phone.user(list.get(), "Anna", 1, 0, 0);
		UserInfo ben = Phone.user(list.get(), "Ben", 2, 1, 0);
		// The lock and password are set after the user is created and then saved with update. The
		// list reads them only after the pause and resume below.
		ben.setLock(1);
		ben.setPassword("1234");
		DAOFactory.getMstx_InfoDAOInstance().update(list.get(), ben);
		list.pause().resume();
		return list.get();
	}

	private static AddUserActivity openAdd(LoginListActivity list) {
		list.findViewById(R.id.addUser).performClick();
		// The list only records the intent, and the add screen is built from it so that it gets
		// the same extras.
		Intent next = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(AddUserActivity.class, next).setup().get();
	}

	/** Name, birth date 1990-03-07 in the date dialog, then the height and target weight wheels it chains to, male. */
	private static void fill(AddUserActivity add, String name) {
		((EditText) add.findViewById(R.id.inputName)).setText(name);
		add.findViewById(R.id.inputBirthdateLayout).performClick();
		((DatePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).updateDate(1990, 2, 7);
		// Confirming the date chains to the height wheel popup, and that one chains to the target
		// weight wheel.
		confirm();
		// Position p on the height wheel shows p + 50 cm, so 125 gives 175.
		wheel(175 - 50);
		assertEquals("175 cm ", text(add, R.id.inputHeights));
		// Position p on the weight wheel shows p + 1 kg, so 69 gives 70. The two labels are
		// formatted differently: "175 cm " has a space and a trailing blank, "70kg" has neither.
		wheel(70 - 1);
		assertEquals("70kg", text(add, R.id.inputTargetWeight));
		add.findViewById(R.id.maleSelect).performClick();
	}

	private static void wheel(int position) {
		// The wheel being set is the one in the most recently shown popup, so the calls must
		// follow the order in which the popups open.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) pop.findViewById(R.id.wheel1)).setSelection(position);
		pop.findViewById(R.id.btn_confirm).performClick();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
	}

	private static void password(String text) {
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
		confirm();
	}

	private static View row(LoginListActivity list, int i) {
		ListView rows = (ListView) list.findViewById(R.id.loginList);
		// A ListView makes no child rows until it is measured and laid out. The measure spec 0
		// means unspecified, and the layout gives it a phone-sized area.
		rows.measure(0, 0);
		rows.layout(0, 0, 1080, 1920);
		// The list is not scrolled, so child index i is also adapter position i.
		return rows.getChildAt(i);
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static String birth(int year, int month, int day) {
		// The month is zero-based, as in Calendar, and the result uses the same default date
		// format the app writes.
		return DateFormat.getDateInstance().format(new java.util.GregorianCalendar(year, month, day).getTime());
	}
}
