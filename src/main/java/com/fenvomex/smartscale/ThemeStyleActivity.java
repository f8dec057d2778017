/*
 * Lets the logged-in user pick one of three theme styles (1, 2 or 3) and saves the choice.
 * onCreate applies the stored style through setTheme and registers the activity with PageViews. It
 * then marks the matching CheckedTextView and shows that style's background. The click handler
 * writes the new style into the shared login user held by MyApp, persists that user through the
 * DAO, and redraws the background and check marks.
 */
package com.fenvomex.smartscale;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.dao.User_InfoDAO;
import com.fenvomex.smartscale.relative.PageViews;
import com.fenvomex.smartscale.util.ThemeStyle;

/**
 * 主题样式活动页
 */
public class ThemeStyleActivity extends Activity implements View.OnClickListener {
    private CheckedTextView oneSelect, twoSelect, threeSelect;
    private RelativeLayout themeStyle;
    private MyApp myApp;
    private User_InfoDAO user_InfoDAO = DAOFactory.getMstx_InfoDAOInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        myApp = (MyApp) getApplication();
        // setTheme has to run before super.onCreate and setContentView so the layout is inflated
        // with the chosen theme; changing it later would not restyle views already created.
        setTheme(ThemeStyle.ThemeStyle(myApp.getLoginUser().getThemeStyle()));
        PageViews.getInstance().addActivity("ThemeStyleActivity", this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themestyle);
        oneSelect = (CheckedTextView) findViewById(R.id.oneSelect);
        twoSelect = (CheckedTextView) findViewById(R.id.twoSelect);
        threeSelect = (CheckedTextView) findViewById(R.id.threeSelect);
        themeStyle = (RelativeLayout) findViewById(R.id.themeStyle);
        // Only 1, 2 and 3 are handled; any other stored value leaves every option unchecked and
        // keeps the layout's own background.
        switch (myApp.getLoginUser().getThemeStyle()) {
            case 1:
                oneSelect.setChecked(true);
                themeStyle.setBackgroundResource(R.drawable.bg_1);
                break;
            case 2:
                twoSelect.setChecked(true);
                themeStyle.setBackgroundResource(R.drawable.bg_2);
                break;
            case 3:
                threeSelect.setChecked(true);
                themeStyle.setBackgroundResource(R.drawable.bg_3);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oneSelect:
                // The login user object is changed in place before the update, so the DAO stores
                // the new style. setTheme is not called here, so only the background changes now;
                // the theme itself takes effect the next time an activity's onCreate runs.
                myApp.getLoginUser().setThemeStyle(1);
                user_InfoDAO.update(ThemeStyleActivity.this,
                        myApp.getLoginUser());
                themeStyle.setBackgroundResource(R.drawable.bg_1);
                // The three boxes do not form a radio group, so each one is set explicitly to keep
                // exactly one checked.
                oneSelect.setChecked(true);
                twoSelect.setChecked(false);
                threeSelect.setChecked(false);
                break;
            case R.id.twoSelect:
                myApp.getLoginUser().setThemeStyle(2);
                user_InfoDAO.update(ThemeStyleActivity.this,
                        myApp.getLoginUser());
                themeStyle.setBackgroundResource(R.drawable.bg_2);
                oneSelect.setChecked(false);
                twoSelect.setChecked(true);
                threeSelect.setChecked(false);
                break;
            case R.id.threeSelect:
                myApp.getLoginUser().setThemeStyle(3);
                user_InfoDAO.update(ThemeStyleActivity.this,
                        myApp.getLoginUser());
                themeStyle.setBackgroundResource(R.drawable.bg_3);
                oneSelect.setChecked(false);
                twoSelect.setChecked(false);
                threeSelect.setChecked(true);
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
