/*
 * Lists the logged-in user's heart records. onCreate applies the user's theme, and init queries
 * that user's records once and binds them to the list through HeartHisAdapter. The back view
 * closes the screen.
 */
package com.fenvomex.smartscale;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import com.fenvomex.smartscale.adapter.HeartHisAdapter;
import com.fenvomex.smartscale.application.MyApp;
import com.fenvomex.smartscale.dao.DAOFactory;
import com.fenvomex.smartscale.dao.User_HeartRecordDAO;
import com.fenvomex.smartscale.entity.HeartRecord;
import com.fenvomex.smartscale.util.ThemeStyle;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class HeartHisActivity extends Activity implements OnClickListener{
	private ListView hisList;
	private User_HeartRecordDAO userHeartRecordDAO = DAOFactory.getUser_HeartRecordDAO();
	private MyApp myApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApp = (MyApp)getApplication();
		setTheme(ThemeStyle.ThemeStyle(myApp.getLoginUser().getThemeStyle()));
		super.onCreate(savedInstanceState);
		// This call still comes before setContentView, which the framework requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_heart_his);
		init();

	}
	private void init(){
		hisList = (ListView)findViewById(R.id.hisList);
		// Records are read once at creation; records added later appear only when the screen is
		// created again.
		List<HeartRecord> records= userHeartRecordDAO.queryByUserId(this,myApp.getLoginUser().getId());
		HeartHisAdapter adapter = new HeartHisAdapter(this,records);
		hisList.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
