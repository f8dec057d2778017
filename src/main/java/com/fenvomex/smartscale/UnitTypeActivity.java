/*
 * Lets the user choose the weight unit stored on the login user: 0 for kg, 1 for lb and 2 for st.
 * onCreate applies the saved theme, registers with PageViews and checks the icon for the current
 * unit. Each unit click checks one icon, sets the code on the shared MyApp login user and persists
 * it through the DAO. Leaving the screen, by the on-screen back control or the hardware back key,
 * calls PageViews.switchStyle, finishes, and opens FatTabActivity.
 */
package com.fenvomex.smartscale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;

import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.dao.User_InfoDAO;
import com.fenvomex.smartscale.fragment.FatTabActivity;
import com.fenvomex.smartscale.relative.PageViews;
import com.fenvomex.smartscale.util.ThemeStyle;

/**
 * 单位类型
 */
public class UnitTypeActivity extends Activity implements View.OnClickListener {
    private CheckedTextView kgSelectIcon, lbSelectIcon, stSelectIcon;
    private MyApp myApp;
    private User_InfoDAO user_InfoDao = DAOFactory.getMstx_InfoDAOInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        myApp = (MyApp) getApplication();
        setTheme(ThemeStyle.ThemeStyle(myApp.getLoginUser().getThemeStyle()));
        PageViews.getInstance().addActivity("UnitTypeActivity", this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_type);
        lbSelectIcon = (CheckedTextView) findViewById(R.id.lbSelectIcon);
        kgSelectIcon = (CheckedTextView) findViewById(R.id.kgSelectIcon);
        stSelectIcon = (CheckedTextView) findViewById(R.id.stSelectIcon);
        // Codes outside 0 to 2 leave all three icons unchecked.
        switch (myApp.getLoginUser().getUnitType()) {
            case 0:
                kgSelectIcon.setChecked(true);
                break;
            case 1:
                lbSelectIcon.setChecked(true);
                break;
            case 2:
                stSelectIcon.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // The click ids (lbSelect, kgSelect, stSelect) are the rows, while the checked views
            // are the separate *SelectIcon views found in onCreate.
            case R.id.lbSelect:
                lbSelectIcon.setChecked(true);
                kgSelectIcon.setChecked(false);
                stSelectIcon.setChecked(false);
                myApp.getLoginUser().setUnitType(1);
                user_InfoDao.update(UnitTypeActivity.this, myApp.getLoginUser());// 修改设置单位类型
                break;
            case R.id.kgSelect:
                lbSelectIcon.setChecked(false);
                kgSelectIcon.setChecked(true);
                stSelectIcon.setChecked(false);
                myApp.getLoginUser().setUnitType(0);
                user_InfoDao.update(UnitTypeActivity.this, myApp.getLoginUser());// 修改设置单位类型
                break;
            case R.id.stSelect:
                lbSelectIcon.setChecked(false);
                kgSelectIcon.setChecked(false);
                stSelectIcon.setChecked(true);
                myApp.getLoginUser().setUnitType(2);
                user_InfoDao.update(UnitTypeActivity.this, myApp.getLoginUser());// 修改设置单位类型
                break;
            // Instead of simply returning to the previous screen, this explicitly starts
            // FatTabActivity after switchStyle, so that screen is opened anew and shows the chosen
            // unit.
            case R.id.back:
                PageViews.getInstance().switchStyle();
                finish();
                intent.setClass(UnitTypeActivity.this, FatTabActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is acted on; otherwise the matching ACTION_UP of the same press would
        // launch FatTabActivity a second time.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    PageViews.getInstance().switchStyle();
                    Intent intent = new Intent();
                    finish();
                    intent.setClass(UnitTypeActivity.this,
                            FatTabActivity.class);
                    startActivity(intent);
                    break;
            }
        }
        // The event is still handed to the superclass after finish, so default key handling runs
        // as well.
        return super.dispatchKeyEvent(event);
    }
}
