/*
 * Themed dialog that shows one of three contents, chosen by the constructor: plain text, a text
 * input, or a list of strings. Each constructor stores a settings object (TextType, EditTextType
 * or ListType) and the matching kind. onCreate inflates dialog_kiss, looks up every view, then
 * shows only the view for that kind and fills the title, buttons and list from the settings.
 * Clicks are reported through the settings object's callback together with the dialog. Cancel and
 * list-row taps close the dialog themselves, while OK leaves closing to the callback.
 */
package com.dorvomex.kiss.share.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvomex.kiss.share.R;

import java.util.List;

public class KissDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext;
	private Button mOKButton;
	private Button mCancelButton;
	private TextView mTitleTV;
	private TextView mTextTV;
	private EditText mEditText;
	private ListView mListview;
	private LinearLayout buttomLL;

	/**
	 * Only the object for the current kind is set and the others stay null; each is read only
	 * inside its own kind's branch.
	 */
	private EditTextType editTextType;
	private TextType textType;
	private ListType listType;

	/*当前的类型*/
	private CONTET_TYPE mContentType = CONTET_TYPE.TEXT;

	public KissDialog(Context context) {
		super(context, R.style.KissDialogStype);
		mContext = context;
		// The text kind needs its type object: an empty dialog that only the cancel button closes.
		textType = new TextType(null, null, null, "取消", null);
	}

	/**
	 * Edit-text kind: both OK and cancel hand the typed text to the callback.
	 */
	public KissDialog(Context context, EditTextType editTextType) {
		super(context, R.style.KissDialogStype);
		mContext = context;
		this.editTextType = editTextType;
		this.mContentType = CONTET_TYPE.EDITTEXT;
	}

	public KissDialog(Context context, ListType listType) {
		super(context, R.style.KissDialogStype);
		mContext = context;
		this.listType = listType;
		this.mContentType = CONTET_TYPE.LISTVIEW;
	}

	public KissDialog(Context context, TextType textType) {
		super(context, R.style.KissDialogStype);
		mContext = context;
		this.textType = textType;
		this.mContentType = CONTET_TYPE.TEXT;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initUI, whose findViewById calls search it, and initUI
		// must run before initConfig, which fills those views.
		setContentView(R.layout.dialog_kiss);
		initUI();
		initConfig();
	}

	private void initUI() {

		/*OK Button*/
		mOKButton = (Button) findViewById(R.id.okBT);
		mOKButton.setOnClickListener(this);
		/*Cancel Button */
		mCancelButton = (Button) findViewById(R.id.cancelBT);
		mCancelButton.setOnClickListener(this);
		/*title Textview */
		mTitleTV = (TextView) findViewById(R.id.title_tv);
		/*content Textview */
		mTextTV = (TextView) findViewById(R.id.content_tv);
		/*EditText */
		mEditText = (EditText) findViewById(R.id.content_et);
		/*ListView */
		mListview = (ListView) findViewById(R.id.content_lv);
		mListview.setOnItemClickListener(this);
		/*Buttom content */
		buttomLL = (LinearLayout) findViewById(R.id.buttom_ll);
		/*关闭键盘*/
		findViewById(R.id.root_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the dialog's root area hides the soft keyboard, using the window token
				// of the tapped view.
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

	}

	private void initConfig() {
		// A null okBT or cancelBT hides that button, otherwise the button shows the given label.
		// For example, the no-argument constructor's TextType has only a cancel label, so only the
		// cancel button shows.
		if (mContentType == CONTET_TYPE.TEXT) {
			mTextTV.setVisibility(View.VISIBLE);
			mEditText.setVisibility(View.GONE);
			mListview.setVisibility(View.GONE);
			mTitleTV.setText(textType.title);
			mTextTV.setText(textType.content);
			if (textType.okBT == null) {
				mOKButton.setVisibility(View.GONE);
			} else {
				mOKButton.setText(textType.okBT);
			}
			if (textType.cancelBT == null) {
				mCancelButton.setVisibility(View.GONE);
			} else {
				mCancelButton.setText(textType.cancelBT);
			}
		} else if (mContentType == CONTET_TYPE.EDITTEXT) {
			mTextTV.setVisibility(View.GONE);
			mEditText.setVisibility(View.VISIBLE);
			mListview.setVisibility(View.GONE);
			mTitleTV.setText(editTextType.title);
			mEditText.setHint(editTextType.hint);
			if (editTextType.okBT == null) {
				mOKButton.setVisibility(View.GONE);
			} else {
				mOKButton.setText(editTextType.okBT);
			}
			if (editTextType.cancelBT == null) {
				mCancelButton.setVisibility(View.GONE);
			} else {
				mCancelButton.setText(editTextType.cancelBT);
			}
		} else if (mContentType == CONTET_TYPE.LISTVIEW) {
			mTextTV.setVisibility(View.GONE);
			mEditText.setVisibility(View.GONE);
			mListview.setVisibility(View.VISIBLE);
			// The list kind never shows OK and leaves the cancel button as the layout defines it,
			// so tapping a row is how a choice is made.
			mOKButton.setVisibility(View.GONE);
			mTitleTV.setText(listType.title);
			// The list must not be null, because the adapter's getCount calls size() on it.
			mListview.setAdapter(new KissDialogAdapter(mContext, listType.list));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// OK only reports to the callback and leaves the dialog open, so the callback has to
		// dismiss it. Cancel reports first and then dismisses.
		if (mContentType == CONTET_TYPE.TEXT) {
			if (id == R.id.okBT) {
				if (textType.callback != null) {
					textType.callback.onButtonClick(true, this);
				}
			} else if (id == R.id.cancelBT) {
				if (textType.callback != null) {
					textType.callback.onButtonClick(false, this);
				}
				dismiss();
			}
		} else if (mContentType == CONTET_TYPE.EDITTEXT) {
			if (id == R.id.okBT) {
				if (editTextType.callback != null) {
					// The typed text is read at the moment of the click and is passed for both OK
					// and cancel.
					editTextType.callback.onResult(true, mEditText.getText().toString(), this);
				}
			} else if (id == R.id.cancelBT) {
				if (editTextType.callback != null) {
					editTextType.callback.onResult(false, mEditText.getText().toString(), this);
				}
				dismiss();
			}
		} else if (mContentType == CONTET_TYPE.LISTVIEW) {
			if (id == R.id.okBT) {

			} else if (id == R.id.cancelBT) {
				dismiss();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The callback gets the row position before the dialog closes; for example, tapping the
		// third row passes 2. The dialog is dismissed after any row tap, callback or not.
		if (mContentType == CONTET_TYPE.LISTVIEW) {
			if (listType.callback != null) {
				listType.callback.onClick(position, this);
			}
		}
		dismiss();
	}

	/**
	 * KissDialogAdapter
	 */
	static class KissDialogAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private List<String> mData;
		private Context mContext;

		public KissDialogAdapter(Context context, List<String> dataArray) {
			this.mInflater = LayoutInflater.from(context);
			this.mData = dataArray;
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read by position in getView, so getItem and getItemId are not used to fill
			// them.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row brings its ViewHolder in its tag, so findViewById runs once per
			// inflated row rather than on every bind.
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating with a null parent means the layout params on the row's XML root are
				// not applied.
				convertView = mInflater.inflate(R.layout.adapter_dialog_kiss, null);
				holder.contentTV = (TextView) convertView.findViewById(R.id.adapter_kiss_dialog_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.contentTV.setText(mData.get(position));
			return convertView;
		}

		static class ViewHolder {
			public TextView contentTV;
		}
	}

	/**
	 * showDialogType
	 */
	private enum CONTET_TYPE {

		TEXT,
		EDITTEXT,
		LISTVIEW
	}

	/**
	 * text type
	 */
	@SuppressWarnings("unused")
	public interface TextDialogCallBack {
		/**
		 * isOKButton is true for the OK button and false for cancel.
		 */
		void onButtonClick(boolean isOKButton, KissDialog dialog);
	}

	/**
	 * edittext
	 */
	@SuppressWarnings("unused")
	public interface EditTextDialogCallBack {
		/**
		 * data is the input's text at the time of the click, whichever button was pressed.
		 */
		void onResult(boolean isOKButton, String data, KissDialog dialog);
	}

	/**
	 * list
	 */
	@SuppressWarnings("unused")
	public interface ListDialogCallBack {
		/**
		 * selectedIndex is the zero-based row position; the dialog is dismissed right after this
		 * returns.
		 */
		void onClick(final int selectedIndex, KissDialog dialog);
	}

	/**
	 * dialog type class
	 */
	@SuppressWarnings("unused")
	public static class TextType {

		private String title;

		private String content;

		private String okBT;

		private String cancelBT;

		private TextDialogCallBack callback;

		/**
		 * Any null label hides its button. With a null callback, OK does nothing and cancel only
		 * dismisses.
		 */
		public TextType(String title, String content, String okBT, String cancelBT, TextDialogCallBack callback) {
			this.title = title;
			this.content = content;
			this.okBT = okBT;
			this.cancelBT = cancelBT;
			this.callback = callback;
		}

	}

	/**
	 * edittype
	 */
	@SuppressWarnings("unused")
	public static class EditTextType {

		private String title;

		private String hint;

		private String okBT;

		private String cancelBT;

		private EditTextDialogCallBack callback;

		public EditTextType(String title, String hint, String okBT, String cancelBT, EditTextDialogCallBack callback) {
			this.title = title;
			this.hint = hint;
			this.okBT = okBT;
			this.cancelBT = cancelBT;
			this.callback = callback;
		}
	}

	/**
	 * list type
	 */
	@SuppressWarnings("unused")
	public static class ListType {

		private String title;

		private List<String> list;

		private ListDialogCallBack callback;

		/**
		 * The callback may be null, in which case a row tap just closes the dialog.
		 */
		public ListType(String title, List<String> list, ListDialogCallBack callback) {
			this.title = title;
			this.list = list;
			this.callback = callback;
		}
	}
}
