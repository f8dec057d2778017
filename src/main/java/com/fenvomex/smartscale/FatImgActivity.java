/*
 * Shows a body-fat reference image chosen by the device language. onCreate applies the login
 * user's theme before the layout is set, then picks one drawable from the locale's language and,
 * for Chinese, the country. The back view closes the screen.
 */
package com.fenvomex.smartscale;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.relative.PageViews;
import com.fenvomex.smartscale.util.ThemeStyle;

public class FatImgActivity extends Activity implements OnClickListener {
    private MyApp myApp;
    @SuppressLint("LongLogTag")
    @SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView, so it is read from the
		// login user first.
		myApp = (MyApp)getApplication();
		setTheme(ThemeStyle.ThemeStyle(myApp.getLoginUser().getThemeStyle()));
    	PageViews.getInstance().addActivity("FatImgActivity", this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_fat);
		Configuration cfg = getResources().getConfiguration(); // 获取设置对象
		ImageView img = (ImageView) findViewById(R.id.fat_content);
		// Chinese uses the Chinese image only for CN, TW or HK. && binds tighter than ||, so the
		// second test means (zh and TW) or (zh and HK).
		if (cfg.locale.getLanguage().equals("zh")&&
				cfg.locale.getCountry().equals("CN")) {
			img.setImageResource(R.drawable.img_fat_cn);
		}else if (cfg.locale.getLanguage().equals("zh")&&
				cfg.locale.getCountry().equals("TW")||cfg.locale.getLanguage().equals("zh")&&
				cfg.locale.getCountry().equals("HK")) {
			img.setImageResource(R.drawable.img_fat_cn);
		} else if (cfg.locale.getLanguage().equals("ar")) {
			img.setImageResource(R.drawable.img_fat_ar);
		} else if (cfg.locale.getLanguage().equals("de")) {
			img.setImageResource(R.drawable.img_fat_de);
		} else if (cfg.locale.getLanguage().equals("ru")) {
			img.setImageResource(R.drawable.fat_img_ru);
		} else if (cfg.locale.getLanguage().equals("fr")) {
			img.setImageResource(R.drawable.fat_img_fr);
		} else if (cfg.locale.getLanguage().equals("ko")) {
			img.setImageResource(R.drawable.fat_img_ko);
		} else if (cfg.locale.getLanguage().equals("pt")) {
			img.setImageResource(R.drawable.fat_img_pt);
		} else if (cfg.locale.getLanguage().equals("ja")) {
			img.setImageResource(R.drawable.fat_img_ja);
		} else if (cfg.locale.getLanguage().equals("tr")) {
			img.setImageResource(R.drawable.fat_img_tr);
		} else if (cfg.locale.getLanguage().equals("es")) {
			img.setImageResource(R.drawable.fat_img_es);
		} else if (cfg.locale.getLanguage().equals("it")) {
			img.setImageResource(R.drawable.fat_img_it);
		} else if (cfg.locale.getLanguage().equals("hu")) {
			img.setImageResource(R.drawable.fat_img_hu);
		} else if (cfg.locale.getLanguage().equals("pl")) {
			img.setImageResource(R.drawable.fat_img_pl);
		} else if (cfg.locale.getLanguage().equals("ro")) {
			img.setImageResource(R.drawable.fat_img_ro);
		} else if (cfg.locale.getLanguage().equals("ua") || cfg.locale.getLanguage().equals("uk")) {
			// Both "ua" and "uk" language codes get the Ukrainian image.
			img.setImageResource(R.drawable.fat_img_ua);
		} else {
			// Every other language, including Chinese with any other country, gets the English
			// image.
			img.setImageResource(R.drawable.fat_img_en);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view acts; other ids are ignored.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
