/*
 * Lets the user choose one of three themes, previewing each choice by swapping the screen
 * background and checking only the matching item. The starting theme arrives as an Integer extra
 * "theme". The choice goes back as a String under the same key with RESULT_OK, whether the user
 * leaves through the back view or the hardware back key.
 */
package com.fenvomex.smartscale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

public class AddUserThemeStyleActivity extends Activity  implements View.OnClickListener{

	private CheckedTextView oneSelect;
	private CheckedTextView twoSelect;
	private CheckedTextView threeSelect;
	private RelativeLayout themeStyle;
	private int theme;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must come before super.onCreate so the style applies to the views inflated
		// afterwards. This screen always uses styleOne, whatever theme is selected.
		setTheme(R.style.styleOne);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_themestyle);
		oneSelect=(CheckedTextView)this.findViewById(R.id.oneSelect);
		twoSelect=(CheckedTextView) this.findViewById(R.id.twoSelect);
		threeSelect=(CheckedTextView) this.findViewById(R.id.threeSelect);
		themeStyle = (RelativeLayout) this.findViewById(R.id.themeStyle);
		// A value outside 1 to 3 leaves every item unchecked and keeps the layout's own
		// background.
		theme =(Integer)getIntent().getSerializableExtra("theme");
		switch(theme){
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
	public void onClick(View view) {
		Intent returnIntent = new Intent(); 
		switch(view.getId()){
		case R.id.oneSelect:
			theme = 1;
			themeStyle.setBackgroundResource(R.drawable.bg_1);
			oneSelect.setChecked(true);
			twoSelect.setChecked(false);
			threeSelect.setChecked(false);
			break;
		case R.id.twoSelect:
			theme = 2;
			themeStyle.setBackgroundResource(R.drawable.bg_2);
			oneSelect.setChecked(false);
			twoSelect.setChecked(true);
			threeSelect.setChecked(false);
			break;
		case R.id.threeSelect:
			theme = 3;
			themeStyle.setBackgroundResource(R.drawable.bg_3);
			oneSelect.setChecked(false);
			twoSelect.setChecked(false);
			threeSelect.setChecked(true);
			break;
		// The result is set before onBackPressed finishes the activity, so it reaches the caller's
		// onActivityResult under the caller's request code.
		case R.id.back:
            Bundle b = new Bundle();
            b.putString("theme", String.valueOf(theme));
            returnIntent.putExtras(b);
            // 设置返回数据
            this.setResult(RESULT_OK, returnIntent); 
			onBackPressed();
			break;
		}
	}
    /**
     * Only the back key's down event sets the result. super still handles the event, so the
     * activity closes with the current theme returned.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 处理按下事件
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 触发返回事件
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            	Intent returnIntent = new Intent(); 
                Bundle b = new Bundle();
                b.putString("theme", String.valueOf(theme));
                returnIntent.putExtras(b);
                // 设置返回数据
                this.setResult(RESULT_OK, returnIntent); 
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
