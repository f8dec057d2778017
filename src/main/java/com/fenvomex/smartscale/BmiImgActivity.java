/*
 * Shows a BMI reference image chosen by the device locale, styled with the logged-in user's theme.
 * Chinese for mainland China, Taiwan and Hong Kong shares one image, and ten other languages each
 * have their own. Every other locale, including Chinese for other regions, falls back to English.
 */
package com.fenvomex.smartscale;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.relative.PageViews;
import com.fenvomex.smartscale.util.ThemeStyle;

public class BmiImgActivity extends Activity implements View.OnClickListener {
    private MyApp myApp;

    protected void onCreate(Bundle savedInstanceState) {
        myApp = (MyApp) getApplication();
        // The theme must be set before super.onCreate and setContentView to affect the inflated
        // layout. It requires MyApp to hold a logged-in user.
        this.setTheme(ThemeStyle.ThemeStyle(myApp.getLoginUser().getThemeStyle()));
        PageViews.getInstance().addActivity("BmiImgActivity", this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_bmi);
        Configuration config = this.getResources().getConfiguration();
        ImageView bmiImg = (ImageView) findViewById(R.id.bmi_content);
        // Language and country are compared separately, so zh with region CN matches, while zh
        // with no region does not.
        if (config.locale.getLanguage().equals("zh") &&
                config.locale.getCountry().equals("CN")) {
            bmiImg.setImageResource(R.drawable.img_bmi_cn);
        } else if (config.locale.getLanguage().equals("zh") &&
                config.locale.getCountry().equals("TW") ||
                config.locale.getLanguage().equals("zh") &&
                        config.locale.getCountry().equals("HK")) {
            // The condition above groups as (zh and TW) or (zh and HK), since && binds tighter
            // than ||. Both regions show the same image as mainland China.
            bmiImg.setImageResource(R.drawable.img_bmi_cn);
        } else if (config.locale.getLanguage().equals("ar")) {
            bmiImg.setImageResource(R.drawable.img_bmi_ar);
        } else if (config.locale.getLanguage().equals("de")) {
            bmiImg.setImageResource(R.drawable.img_bmi_de);
        } else if (config.locale.getLanguage().equals("ru")) {
            bmiImg.setImageResource(R.drawable.img_bmi_ru);
        } else if (config.locale.getLanguage().equals("fr")) {
            bmiImg.setImageResource(R.drawable.img_bmi_fr);
        } else if (config.locale.getLanguage().equals("ko")) {
            bmiImg.setImageResource(R.drawable.img_bmi_ko);
        } else if (config.locale.getLanguage().equals("pt")) {
            bmiImg.setImageResource(R.drawable.img_bmi_pt);
        } else if (config.locale.getLanguage().equals("ja")) {
            bmiImg.setImageResource(R.drawable.img_bmi_ja);
        } else if (config.locale.getLanguage().equals("tr")) {
            bmiImg.setImageResource(R.drawable.img_bmi_tr);
        } else if (config.locale.getLanguage().equals("es")) {
            bmiImg.setImageResource(R.drawable.img_bmi_es);
        } else if (config.locale.getLanguage().equals("it")) {
            bmiImg.setImageResource(R.drawable.img_bmi_it);
        } else {
            // Any language not matched above, including zh with an unlisted or empty country, gets
            // the English image.
            bmiImg.setImageResource(R.drawable.img_bmi_en);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; clicks on other views do nothing.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
