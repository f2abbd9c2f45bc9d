/*
 * Custom title bar that inflates the nav_titlebar layout into itself and keeps its back button,
 * menu button and title text. Callers can reach these views directly or set the title and the back
 * click; the menu button has no setter and is reached only through its getter.
 */
package com.dorvomex.kiss.share.ui.navbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvomex.kiss.share.R;

public class TitleView extends RelativeLayout {

	private Button mBackBtn;
	private Button mMenuBtn;
	private TextView mTitleTv;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attaching the inflated layout to this view lets the lookups below find its children;
		// they must run after inflation or they would return null.
		LayoutInflater.from(context).inflate(R.layout.nav_titlebar, this);

		mBackBtn = (Button) findViewById(R.id.backBtn);
		mMenuBtn = (Button) findViewById(R.id.menuBtn);
		mTitleTv = (TextView) findViewById(R.id.titleTv);
	}

	public TextView getTitleTv(){
		return mTitleTv;
	}

	public Button getBackBtn(){
		return mBackBtn;
	}

	public Button getMenuBtn(){
		return mMenuBtn;
	}

	public void setBackOnClickListener(View.OnClickListener listener){
		mBackBtn.setOnClickListener(listener);
	}

	public void setTitle(String title){
		mTitleTv.setText(title);
	}
}
