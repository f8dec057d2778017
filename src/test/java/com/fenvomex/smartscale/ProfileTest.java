/*
 * Exercises the per-user screens reached from the login list: profile, edit, theme and unit
 * choice. It uses three stored users who differ in unit type (kg, lb, st) and sex. users() fills
 * the database and refreshes the list. profile() taps a row's avatar and builds PersonalActivity
 * from the intent that tap started; later screens are built the same way through next(), so every
 * page runs with the login the list set. Values saved on one screen are checked both in the
 * database through stored() and on a screen resumed or built afterwards. The last test checks
 * CountHeight's conversions directly.
 */
package com.fenvomex.smartscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.entity.CountHeight;
import com.fenvomex.smartscale.entity.CountWeight;
import com.fenvomex.smartscale.entity.UserInfo;
import com.fenvomex.smartscale.fragment.FatTabActivity;
import com.lee.wheel.widget.WheelView;
import com.util.Bitmap.SelectPicPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.GregorianCalendar;

/** Profile, edit, theme and units of a user, in kg, lb and st. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * The login list of the running test; users() sets it, and profile, stored and the intents
	 * built from it read it.
	 */
	private LoginListActivity list;

	/** Users Anna (serial 1 = kg), Ben (2 = lb), Cleo (3 = st) weighing 80.5 kg, on the user list. */
	private void users() {
		Phone.ready();
		ActivityController<LoginListActivity> c = Robolectric.buildActivity(LoginListActivity.class).setup();
		list = c.get();
		String[] names = {"Anna", "Ben", "Cleo"};
		// The loop index is both the unit type and the row: serial is index + 1 so stored(unit)
		// finds the same user, and sex is 0 only for the first user.
		for (int unit = 0; unit < 3; unit++) {
			UserInfo u = Phone.user(list, names[unit], unit + 1, unit == 0 ? 0 : 1, unit);
			// The current weight is stored in every unit as four matching values, 80.5 kg, 177.5
			// lb and 12 st 9.5 lb, so each unit has its own reading to show.
			u.setCurrent_kgweight(new BigDecimal("80.5"));
			u.setCurrent_lbweight(new BigDecimal("177.5"));
			u.setCurrent_stweight(12);
			u.setCurrent_stlbweight(new BigDecimal("9.5"));
			DAOFactory.getMstx_InfoDAOInstance().update(list, u);
		}
		// The list was set up before the users existed; the pause and resume are what bring them
		// onto it.
		c.pause().resume();
		Phone.idle();
	}

	/** Taps the avatar of the user's row: the list logs the user in and opens the profile. */
	private ActivityController<PersonalActivity> profile(int unit) {
		// Rows only exist after layout; the avatar click on row unit then logs that user in and
		// starts the profile.
		ListView rows = (ListView) list.findViewById(R.id.loginList);
		rows.measure(0, 0);
		rows.layout(0, 0, 1080, 1920);
		rows.getChildAt(unit).findViewById(R.id.imgIcon).performClick();
		return Robolectric.buildActivity(PersonalActivity.class, next(list, PersonalActivity.class)).setup();
	}

	private static Intent next(Activity from, Class<?> to) {
		// Throws a NullPointerException when nothing was started and fails when another class was
		// started, so a missed navigation stops the test at this step.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private UserInfo stored(int unit) {
		return DAOFactory.getMstx_InfoDAOInstance().queryBySerialNum(list, unit + 1);
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Opens the picker of row, turns its wheels to the positions and confirms. */
	private static void pick(Activity page, int row, int... positions) {
		page.findViewById(row).performClick();
		// Works on the latest popup window, so the row click must open it first; positions fill
		// wheel1, wheel2 and wheel3 in order, and fewer positions leave the later wheels as they
		// are.
		View pop = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
		int[] wheels = {R.id.wheel1, R.id.wheel2, R.id.wheel3};
		for (int i = 0; i < positions.length; i++) {
			((WheelView) pop.findViewById(wheels[i])).setSelection(positions[i]);
		}
		pop.findViewById(R.id.btn_confirm).performClick();
	}

	@Test
	public void profileShowsTheUserInItsUnitAndBackFollowsStatus() {
		users();
		// Per unit: height, current weight, target weight and the name of the weight label's
		// string resource. The 70 kg target shows as 154 lb because 70 × 2.2046 = 154.3, and 154
		// lb is 11 st 0 lb; 175 cm shows as 5 ft 8.5 in because 68.9 in is snapped down to half
		// inches.
		String[][] shown = {
				{"175 cm ", "80.5", "70", "curr_weight_kg"},
				{"5 ft 8.5 in ", "177.5", "154", "curr_weight_lb"},
				{"5 ft 8.5 in ", "12:9.5", "11:0.0", "curr_weight_st"}};
		for (int unit = 0; unit < 3; unit++) {
			PersonalActivity page = profile(unit).get();
			assertEquals(stored(unit).getName(), text(page, R.id.name));
			assertEquals(DateFormat.getDateInstance().format(new GregorianCalendar(1990, 2, 7).getTime()),
					text(page, R.id.birthdate));
			// Only the first user has sex 0, so sex 0 is expected to show as female.
			assertEquals(unit == 0, ((CheckedTextView) page.findViewById(R.id.femaleView)).isChecked());
			assertEquals(shown[unit][0], text(page, R.id.heights));
			assertEquals(shown[unit][1], text(page, R.id.weightNum));
			assertEquals(shown[unit][2], text(page, R.id.tagWeightNum));
			// The label is looked up by resource name, so the table can hold one name per unit.
			assertEquals(page.getString(page.getResources().getIdentifier(shown[unit][3], "string",
					page.getPackageName())), text(page, R.id.textView1));
			assertEquals(page.getString(R.string.fluorescent_green), text(page, R.id.styleTitle));
			// Theme 1, stored by Phone.user, is expected to give the styleOne theme and the
			// fluorescent green title.
			assertEquals(R.style.styleOne, page.getThemeResId());
			// No password has been set, so the password row stays hidden until an edit saves one.
			assertEquals(View.GONE, page.findViewById(R.id.inputPassowrdLayout).getVisibility());
			// Opened from the list ("status" true): Back just goes back.
			page.findViewById(R.id.back).performClick();
			assertTrue(page.isFinishing());
			// Null means Back started nothing.
			assertNull(shadowOf(page).getNextStartedActivity());
		}
		// Opened from the home tab's avatar (no "status"): Back starts the tabs again.
		PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class,
				new Intent(list, PersonalActivity.class)).setup().get();
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
		next(page, FatTabActivity.class);
	}

	@Test
	public void editSavesTheUserAndTheProfileShowsIt() {
		users();
		// kg: 180 cm and 65 kg on single wheels; lb: 5 ft 11.5 in and 150 lb.
		int[][] height = {{130}, {2, 11, 1}};
		String[][] shown = {{"180 cm ", "65"}, {"5 ft 11.5 in ", "150"}};
		for (int unit = 0; unit < 2; unit++) {
			ActivityController<PersonalActivity> profile = profile(unit);
			profile.get().findViewById(R.id.edit).performClick();
			EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class,
					next(profile.get(), EditUserActivity.class)).setup().get();
			// The avatar offers camera or gallery; no photo is taken yet.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			edit.findViewById(R.id.imgSelect).performClick();
			Phone.idle();
			assertTrue(shadowOf(edit.getApplication()).getLatestPopupWindow() instanceof SelectPicPopupWindow);
			((EditText) edit.findViewById(R.id.inputName)).setText("Dora" + unit);
			edit.findViewById(unit == 0 ? R.id.maleSelect : R.id.femaleSelect).performClick();
			edit.findViewById(R.id.inputBirthdateLayout).performClick();
			AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
			((DatePicker) shadowOf(date).getView()).updateDate(1985, 10, 20);
			date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Phone.idle();
			pick(edit, R.id.inputHeightLayout, height[unit]);
			// The target weight wheel is expected to read one more than its position: 64 gives 65
			// kg and 149 gives 150 lb.
			pick(edit, R.id.inputTargetWeightLayout, unit == 0 ? 64 : 149);
			((EditText) edit.findViewById(R.id.inputPassowrd)).setText("1234");
			// Saving with a password filled in is expected to set the lock flag to 1.
			edit.findViewById(R.id.edit_btn).performClick();
			assertTrue(edit.isFinishing());

			UserInfo u = stored(unit);
			assertEquals("Dora" + unit, u.getName());
			// Male was tapped for the first user and female for the second, so 1 stands for male
			// and 0 for female.
			assertEquals(unit == 0 ? 1 : 0, u.getSex());
			assertEquals(DateFormat.getDateInstance().format(new GregorianCalendar(1985, 10, 20).getTime()),
					u.getBirthdate());
			// 5 ft 11.5 in is 71.5 in, or 181.61 cm, stored as 181, so the fraction is dropped;
			// 150 lb / 2.2046 = 68.04 kg, stored as 68.
			assertEquals(unit == 0 ? 180 : 181, u.getCountHeight().getCmHeight());
			assertEquals(unit == 0 ? 65 : 68, u.getCountWeight().getKgWeight());
			assertEquals(1, u.getLock());
			assertEquals("1234", u.getPassword());
			// The profile stayed open under the edit screen; pausing and resuming it is what makes
			// it show the saved user.
			profile.pause().resume();
			assertEquals("Dora" + unit, text(profile.get(), R.id.name));
			assertEquals(shown[unit][0], text(profile.get(), R.id.heights));
			assertEquals(shown[unit][1], text(profile.get(), R.id.tagWeightNum));
			assertEquals(u.getBirthdate(), text(profile.get(), R.id.birthdate));
			assertEquals(View.VISIBLE, profile.get().findViewById(R.id.inputPassowrdLayout).getVisibility());
		}
	}

	@Test
	public void editKeepsItsChecks() {
		users();
		ActivityController<PersonalActivity> profile = profile(1);
		profile.get().findViewById(R.id.edit).performClick();
		EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class,
				next(profile.get(), EditUserActivity.class)).setup().get();
		((EditText) edit.findViewById(R.id.inputName)).setText("");
		edit.findViewById(R.id.edit_btn).performClick();
		assertEquals(edit.getString(R.string.please_inputname), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// The second user keeps his stored name, so the check runs before any save.
		assertEquals("Ben", stored(1).getName());
	}

	@Test
	public void themeChoiceIsSavedAndUsedByLaterScreens() {
		users();
		ActivityController<PersonalActivity> profile = profile(2);
		profile.get().findViewById(R.id.inputThemeStyleLayout).performClick();
		ThemeStyleActivity themes = Robolectric.buildActivity(ThemeStyleActivity.class,
				next(profile.get(), ThemeStyleActivity.class)).setup().get();
		int[] rows = {R.id.oneSelect, R.id.twoSelect, R.id.threeSelect};
		int[] styles = {R.style.styleOne, R.style.styleTwo, R.style.styleThree};
		// The sequence goes back to a theme picked earlier; each tap is saved at once, before Back
		// is pressed.
		for (int theme : new int[] {2, 3, 1, 3}) {
			themes.findViewById(rows[theme - 1]).performClick();
			assertEquals(theme, stored(2).getThemeStyle());
			for (int i = 0; i < 3; i++) {
				// Exactly one theme row is checked after every tap.
				assertEquals(i == theme - 1, ((CheckedTextView) themes.findViewById(rows[i])).isChecked());
			}
			// A fresh activity picks up the stored theme, so screens built later use the new one.
			assertEquals(styles[theme - 1], Robolectric.buildActivity(UnitTypeActivity.class).setup().get().getThemeResId());
		}
		themes.findViewById(R.id.back).performClick();
		assertTrue(themes.isFinishing());
		profile.pause().resume();
		// Theme 3 was the last choice, which shows as aurora blue.
		assertEquals(themes.getString(R.string.aurora_blue), text(profile.get(), R.id.styleTitle));
	}

	@Test
	public void unitChoiceIsSavedAndBackRestartsTheTabs() {
		users();
		// Opening the profile logs in the first (kg) user, whom the unit screen below works on;
		// the page is kept to check that it gets closed later.
		PersonalActivity open = profile(0).get();
		UnitTypeActivity units = Robolectric.buildActivity(UnitTypeActivity.class,
				new Intent(list, UnitTypeActivity.class)).setup().get();
		assertTrue(((CheckedTextView) units.findViewById(R.id.kgSelectIcon)).isChecked());
		int[] rows = {R.id.kgSelect, R.id.lbSelect, R.id.stSelect};
		int[] icons = {R.id.kgSelectIcon, R.id.lbSelectIcon, R.id.stSelectIcon};
		// Each tap writes the unit both to the database and to the login user held by MyApp and
		// keeps exactly one icon checked; the sequence returns to kg and ends on st.
		for (int unit : new int[] {1, 2, 0, 2}) {
			units.findViewById(rows[unit]).performClick();
			assertEquals(unit, stored(0).getUnitType());
			assertEquals(unit, ((MyApp) units.getApplication()).getLoginUser().getUnitType());
			for (int i = 0; i < 3; i++) {
				assertEquals(i == unit, ((CheckedTextView) units.findViewById(icons[i])).isChecked());
			}
		}
		units.findViewById(R.id.back).performClick();
		assertTrue(units.isFinishing());
		assertTrue(open.isFinishing()); // switchStyle closed the screens built with the old unit
		// Back also starts the tabs again.
		next(units, FatTabActivity.class);
		// A screen built afterwards shows the new unit.
		PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class,
				new Intent(list, PersonalActivity.class)).setup().get();
		// The last choice was st, so the current weight shows the stone reading 12:9.5 that
		// users() stored.
		assertEquals("12:9.5", text(page, R.id.weightNum));
	}

	@Test
	public void targetWeightInStoneIsPickedOnTwoWheels() {
		users();
		ActivityController<PersonalActivity> profile = profile(2);
		profile.get().findViewById(R.id.edit).performClick();
		EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class,
				next(profile.get(), EditUserActivity.class)).setup().get();
		// The 70 kg target starts in stone as 11 st 0.0 lb, from 154 lb.
		assertEquals("11 st 0.0 lb ", text(edit, R.id.inputTargetWeight));
		// Stone takes two wheels, 10 stone and 4 pounds; the edit field shows the choice in a
		// compact form until saved.
		pick(edit, R.id.inputTargetWeightLayout, 10, 4);
		assertEquals("10st4lb", text(edit, R.id.inputTargetWeight));
		edit.findViewById(R.id.edit_btn).performClick();
		CountWeight w = stored(2).getCountWeight();
		assertEquals(10, w.getStWeight());
		assertEquals(4f, w.getStlbWeight(), 0);
		// 10 st 4 lb is 10 × 14 + 4 = 144 lb, and 144 / 2.2046 = 65.3, kept as 65 kg.
		assertEquals(144, w.getLbWeight());
		assertEquals(65, w.getKgWeight());
		profile.pause().resume();
		// The profile shows stone targets as stone:pounds with one decimal.
		assertEquals("10:4.0", text(profile.get(), R.id.tagWeightNum));
	}

	@Test
	public void feetAndInchesKeepTheHalfInchSteps() {
		CountHeight h = new CountHeight();
		// Heights are set in tenths of an inch, 120 to a foot, in half-inch steps of 5: 685 is 5
		// ft and 85, that is 8.5 in. The range runs from 3 ft to 8 ft 11.5 in.
		for (int tenths = 360; tenths <= 1075; tenths += 5) {
			h.setHeight(tenths, 0);
			assertEquals(tenths + " ft", tenths / 120, h.getFtHeight());
			assertEquals(tenths + " in", tenths % 120, h.getInHeight());
		}
		h.setCmHeight(175, 0); // 68.9 in, snapped down to 68.5 in
		assertEquals(5, h.getFtHeight());
		assertEquals(85, h.getInHeight());
		// The inch argument is in tenths too: 20 is 2 in, so 4 ft 20 makes 48 + 2 in.
		h.setFtInHeight(4, 20, 0); // 50 in is exactly 127 cm
		assertEquals(127, h.getCmHeight());
	}
}
