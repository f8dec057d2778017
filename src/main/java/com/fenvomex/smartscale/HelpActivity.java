/*
 * Help screen that loads a help page into a WebView, choosing the page from the device language.
 * onCreate applies the login user's theme first. init sets the title, turns on JavaScript, zoom
 * and a fit-to-screen layout, then loads the page for the language. The back view closes the
 * screen.
 */
package com.fenvomex.smartscale;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.util.ThemeStyle;

/*
 * 帮助页面
 */
public class HelpActivity extends Activity implements OnClickListener{
	private TextView title;
	private MyApp myApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp = (MyApp) getApplication();
		// The theme is applied before super.onCreate so the layout inflates with it.
		setTheme(ThemeStyle.ThemeStyle(myApp.getLoginUser().getThemeStyle()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		init();
		
	}
	@SuppressWarnings("deprecation")
	@SuppressLint({ "InlinedApi", "SetJavaScriptEnabled" })
	private void init(){
		title=(TextView)findViewById(R.id.title);
		WebView webView = (WebView)findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();  
		title.setText(R.string.softHelp);
		//设置WebView属性，能够执行Javascript脚本  
        webSettings.setJavaScriptEnabled(true);  
        // Zoom is allowed, and built-in controls enable pinch and on-screen zooming.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

		// A wide viewport with overview mode lays the page out at its own viewport width and
		// starts zoomed out to fit the screen.
		webSettings.setUseWideViewPort(true);
		// The layout algorithm puts page content into a single column.
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);

       //扩大比例的缩放
		webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient()); 

		Resources resources = this.getResources();
		Configuration configuration = resources.getConfiguration();  //获取设置对象
		resources.getDisplayMetrics();
		// fr, es, it, pt, pl, hu, ro, ru and ua/uk each get their own page; any other language,
		// such as de or zh, gets the default page.
		if(configuration.locale.getLanguage().equals("fr")){
			webView.loadUrl("http://www.scalehelp.example/SoftwareDownload7.html");
		}
		else if(configuration.locale.getLanguage().equals("es")){
			webView.loadUrl("http://www.scalehelp.example/SoftwareDownload6.html");
		}
		else if(configuration.locale.getLanguage().equals("it")){
			webView.loadUrl("http://www.scalehelp.example/SoftwareDownload8.html");
		}
		else if(configuration.locale.getLanguage().equals("pt")){
			webView.loadUrl("http://www.scalehelp.example/SoftwareDownload9.html");
		}
		else if(configuration.locale.getLanguage().equals("pl")){
			webView.loadUrl("http://www.scalehelp.example/SoftwareDownload10.html");
		}
		else if(configuration.locale.getLanguage().equals("hu")){
			webView.loadUrl("http://www.scalehelp.example/SoftwareDownload11.html");
		}
		else if(configuration.locale.getLanguage().equals("ro")){
			webView.loadUrl("http://www.scalehelp.example/SoftwareDownload12.html");
		}
		else if(configuration.locale.getLanguage().equals("ru")){
			webView.loadUrl("http://www.scalehelp.example/SoftwareDownload13.html");
		}
		else if(configuration.locale.getLanguage().equals("ua") || configuration.locale.getLanguage().equals("uk")){
			webView.loadUrl("http://www.scalehelp.example/SoftwareDownload14.html");
		}
		else{
			webView.loadUrl("http://www.scalehelp.example/SoftwareDownload15.html");
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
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
