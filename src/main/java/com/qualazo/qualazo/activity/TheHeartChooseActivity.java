/*
 * Shows the device's phone contacts in a list so the user can pick a partner and send, cancel,
 * accept or end a pairing request. A CursorLoader queries the contacts provider, filtered by
 * searchKeyword when one is set. onLoadFinished hands the cursor to populateContacts, which copies
 * each row into contactsData and, until server matches are cached, has fetchQualazoList upload the
 * numbers so mergeQualazoData can fold the replies back in. ContactsAdapter draws contactsData,
 * choosing each row's button from coupleShip and selectedPosition, while the pairing calls go
 * through CouplePairing. openSearch and closeSearch swap the top bar for a search field and
 * restart the same loader when the keyword changes.
 */
package com.qualazo.qualazo.activity;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import rx.functions.Action1;

import com.bumptech.glide.Glide;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.ContactsBean;
import com.qualazo.qualazo.bean.HttpContactsBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.data.CouplePairing;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.LoadingToast;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import common.Logger;

import image.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;

import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.jakewharton.rxbinding.widget.RxTextView;

public class TheHeartChooseActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Passed to startActivityForResult for the SMS composer; onActivityResult does not branch on
	 * it.
	 */
	private static int requestCode = 20;
	private LoadingToast loadingDialog;
	private ContactsAdapter adapter;
	private ArrayList<ContactsBean> contactsData;
	/**
	 * Contacts the server reported as app users, built in fetchQualazoList. It stays null until a
	 * reply with at least one entry arrives and is never cleared here, so later loads, search
	 * reloads included, reuse it without another request.
	 */
	private ArrayList<ContactsBean> qualazoListData;

	/**
	 * Index into contactsData of the row whose button reads cancel request, or -1 for none. Every
	 * reload resets it, and it is set again from a coupleShip of 1 or after a request is sent.
	 */
	private int selectedPosition = -1;
	private EditText searchEditText;
	/**
	 * Current filter for the loader; null means no filter. openSearch turns empty text into null
	 * so that "no text" has a single form when keywords are compared.
	 */
	private String searchKeyword;
	private CouplePairing pairRepository;

	@BindView(R.id.the_heart_choose_listview)
	ListView mListView;
	@BindView(R.id.the_heart_choose_no_filter_layer)
	View noFilterLayer;
	@BindView(R.id.the_heart_choose_filter_no_result_tv)
	TextView filterNoResultTv;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_the_heart_choose);
		ButterKnife.bind(this);

		pairRepository = new CouplePairing(this);
		// The adapter constructor creates contactsData if it is still null, so getCount has a list
		// before the first load finishes.
		adapter = new ContactsAdapter(this);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A row position is a contactsData index because the adapter serves
				// contactsData.get(position) directly.
				requestCouple(contactsData.get(position), position);
			}
		});

		// isIdle is cleared while the list flings; when scrolling stops after a fling it is set
		// back and the list is redrawn once. A touch scroll keeps it true.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					adapter.isIdle = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (!adapter.isIdle) {
						adapter.isIdle = true;
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					adapter.isIdle = true;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});

		// Loader id 0 is the only loader; openSearch and closeSearch restart it with the same id,
		// so each new query replaces the old one and its results arrive in onLoadFinished.
		getLoaderManager().initLoader(0, null, this);
		Glide.with(this).load(R.drawable.loading).into((ImageView) findViewById(R.id.the_heart_choose_loadding_imge));
	}

	// Strips dashes and spaces from a phone number.
	private String normalizePhone(String str) {
		if (str == null)
			return null;
		String result;
		char[] tempChars = new char[str.length()];
		int tempPos = 0;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch != '-' && ch != ' ')
				tempChars[tempPos++] = ch;
		}
		// The array is as long as the input, so removed characters leave '\0' slots at the end;
		// trim() drops them because it strips every char at or below U+0020. For "138-0000 1111"
		// the loop copies 11 digits and the result is "13800001111".
		result = new String(tempChars).trim();
		return result;
	}

	private void requestCouple(final ContactsBean contact, final int position) {
		if (contact == null) {
			return;
		}
		// Only states 0 and 4 may send: the adapter sets 0 after a cancel and 4 after a break-up,
		// while 1 is set below after sending. Any other state ignores the click.
		if (contact.getCoupleShip() != 0 && contact.getCoupleShip() != 4) {
			return;
		}

		pairRepository.sendCoupleRequest(contact, new CouplePairing.PairCallback() {
			@Override
			public void onResult(boolean sendCoupleRequestIsOK) {
				if (sendCoupleRequestIsOK) {
					CommonMiddleDialog dialog = new CommonMiddleDialog(TheHeartChooseActivity.this);
					// Type 0 marks a contact matched to an app user by populateContacts or
					// mergeQualazoData. Anyone else gets the invite dialog, which offers an SMS
					// invitation.
					if (contact.getType() == 0) {
						contact.setType(0);
						dialog.setMessageRes(R.string.send_success);
						dialog.setSureButtonRes(R.string.i_know, (v) -> {
							dialog.dismiss();
						});
					} else {
						dialog.setTitle(R.string.send_success);
						dialog.setMessageRes(R.string.send_request_success_info_not_qualazo);
						if (LocaleUtils.shouldShowPhoneHelp(TheHeartChooseActivity.this)) {
							dialog.setExtraInfo("手机号有问题？", (v) -> {
								onHelpClick(v);
							});
						}
						dialog.setSureButtonRes(R.string.invite_register, (v) -> {
							onInviteClick(dialog, contact, v);
						});
					}
					dialog.show();
					// Marking the row as requested and pointing selectedPosition at it makes
					// getView show the cancel button on this row at the next redraw. A failed send
					// changes nothing.
					contact.setCoupleShip(1);
					selectedPosition = position;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}

			private void onHelpClick(View v) {
				// Records an analytics event, then opens the web page with the fixed arguments
				// given here.
				MobclickAgent.onEvent(QualaZoApplication.appContext, "Pair_sendSussess_Help");
				WebViewActivity.startMovie(
						TheHeartChooseActivity.this,
						"1#qualazo",
						false);
			}

			private void onInviteClick(CommonMiddleDialog dialog, ContactsBean contact, View v) {
				dialog.dismiss();
				// specific_id holds the number without the added country code, so the SMS is
				// addressed to the number as stored in the contact.
				sendSmsInvite(contact.getSpecific_id());
			}
		});

	}

	private void showLoading(boolean show) {
		if (show) {
			// The LoadingToast is created on first use and reused afterwards; asking to hide it
			// before it exists does nothing.
			if (loadingDialog == null) {
				loadingDialog = new LoadingToast(this);
			}
			loadingDialog.show();
		} else {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.cancelToast();
			}
		}
	}

	private void populateContacts(Cursor resultCursor) {
		// Clearing the selection first means the matching loop below sets it again only if the
		// cached server data still reports state 1 for a row.
		selectedPosition = -1;
		if (contactsData == null) {
			contactsData = new ArrayList<ContactsBean>();
		} else {
			contactsData.clear();
		}
		if (resultCursor == null || resultCursor.getCount() == 0) {
			filterNoResultTv.setVisibility(View.VISIBLE);
			filterNoResultTv.setText(TextUtils.isEmpty(searchKeyword) ? getString(R.string.no_contacts_data)
					: getString(R.string.search_no_result, searchKeyword));
		} else {
			// Rewinding makes the loop start at the first row even if this cursor was read before.
			resultCursor.moveToPosition(-1);
			while (resultCursor.moveToNext()) {
				// Indexes 0 to 4 follow the order of PHONES_PROJECTION in onCreateLoader: name,
				// number, photo id, contact id, sort key. Reordering that array without changing
				// these indexes misreads every row.
				int colum_index = 0;
				String name = resultCursor.getString(colum_index);

				colum_index = 1;
				String phoneNumber = normalizePhone(resultCursor
						.getString(colum_index));
				phoneNumber = AppUtils.addCountryCodeToPhone(phoneNumber);
				// The owner's own number is compared after the country code is added, so it only
				// matches in the same form as getQualazoId(). Numbers that end up null are skipped
				// too.
				if (phoneNumber == null
						|| phoneNumber.equals(QualaZoApplication.currentOwner.getQualazoId())) {
					continue;
				}

				colum_index = 2;
				long photoId = resultCursor.getLong(colum_index);

				colum_index = 3;
				long contactId = resultCursor.getLong(colum_index);

				colum_index = 4;
				String sortKey = resultCursor.getString(colum_index);

				ContactsBean contactData = new ContactsBean();
				// specific_id keeps the number without the country code; phoneNumber holds the
				// form with it, which is what fetchQualazoList sends and what mergeQualazoData
				// matches on.
				contactData.setSpecific_id(normalizePhone(resultCursor
						.getString(1)));
				contactData.setPhoneNumber(phoneNumber);
				contactData.setType(1);
				contactData.setContactName(name);
				contactData.setSorted_key(getSortKey(sortKey));

				// Only contacts with a positive photo id have their picture stream opened and
				// decoded, once per row, during the load.
				if (photoId > 0) {
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
							contactId);
					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(getContentResolver(),
									uri);
					contactData.setHeadIcon(BitmapFactory.decodeStream(input));
				}

				if (qualazoListData != null) {
					// fetchQualazoList fills each cached entry's specific_id from qualazo_id, so
					// this check compares that id with the country-coded number, while
					// mergeQualazoData compares the two phoneNumber fields instead. The loop does
					// not stop at a match, so a later matching entry overwrites an earlier one.
					for (ContactsBean tempBean : qualazoListData) {
						if (tempBean.getSpecific_id().equals(
								contactData.getPhoneNumber())) {
							contactData.setName(tempBean.getName());
							contactData.setHeadUrl(tempBean.getHeadUrl());
							contactData.setCoupleShip(tempBean.getCoupleShip());
							contactData.setTalkId(tempBean.getTalkId());
							contactData.setQualazo_id(tempBean.getQualazo_id());
							// contactsData.size() is read before the add below, so it equals this
							// row's future index: with three rows already added, selectedPosition
							// becomes 3.
							if (tempBean.getCoupleShip() == 1) {
								selectedPosition = contactsData.size();
							}
							contactData.setType(0);
						}
					}
				}

				contactsData.add(contactData);

			}


			// The cursor belongs to the loader and is left open.
			if (!TextUtils.isEmpty(searchKeyword) && contactsData.size() == 0) {
				filterNoResultTv.setVisibility(View.VISIBLE);
				filterNoResultTv.setText(getString(R.string.search_no_result, searchKeyword));

			} else {

				filterNoResultTv.setVisibility(View.GONE);
			}
			// qualazoListData only becomes non-null when the server returns at least one match, so
			// every reload asks the server again until then.
			if (qualazoListData == null) {
				fetchQualazoList();
			}
		}
		// The loading toast is hidden together with the refresh, after either the empty or the
		// non-empty branch.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			showLoading(false);
		}
	}

	protected void closeSearch() {

		// Clearing the text fires a change event, but it passes the 400 ms debounce after the
		// field is hidden, so the handler in openSearch returns early and does not reopen the
		// overlay.
		searchEditText.setText("");
		searchEditText.setVisibility(View.GONE);
		// The loader restarts only when a keyword was active; closing a search that never had text
		// keeps the current list.
		if (searchKeyword != null) {
			searchKeyword = null;
			getLoaderManager().restartLoader(0, null, this);
			showLoading(true);
		}

		getTopTitleView().setVisibility(View.VISIBLE);
		setTopRightIcon(R.drawable.search_icon);
		noFilterLayer.setVisibility(View.GONE);
		setTopRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSearch();

			}
		});
		// Hides the keyboard that openSearch brought up.
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	protected void fetchQualazoList() {

		// Only contacts with a non-empty specific_id are sent. The country-coded phoneNumber goes
		// in the array, matching what mergeQualazoData compares.
		JSONArray array = new JSONArray();
		// Contacts are sent in contactsData order; when the list is filtered, only the rows
		// matching the current search are uploaded.
		for (ContactsBean contactsBean : contactsData) {
			if (contactsBean != null
					&& !TextUtils.isEmpty(contactsBean.getSpecific_id())) {
				array.put(contactsBean.getPhoneNumber());
			}
		}

		// The reply arrives asynchronously through the schedulers from ApiClient. onError and
		// onCompleted do nothing, so a failed request leaves qualazoListData null and the next
		// populateContacts call sends the list again.
		ApiClient.coupleApi
				.uploadContacts(array.toString())
				.compose(ApiClient.applySchedulers())
				.subscribe(new Subscriber<HttpBaseBean<List<HttpContactsBean>>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(HttpBaseBean<List<HttpContactsBean>> bean) {
						// Any non-zero errorCode leaves qualazoListData untouched.
						if (bean.getErrorCode() == 0) {
							ArrayList<HttpContactsBean> tempBeans = (ArrayList<HttpContactsBean>) bean
									.getData();
							Logger.debug("aab tempBeans.size = "
									+ tempBeans.size());
							// An empty list also leaves qualazoListData null, which keeps later
							// loads asking the server.
							if (tempBeans.size() > 0) {
								if (qualazoListData == null) {
									qualazoListData = new ArrayList<ContactsBean>();
								}

								for (HttpContactsBean tempData : tempBeans) {
									ContactsBean contactData = new ContactsBean();
									contactData.setSpecific_id(tempData
											.getQualazo_id());
									contactData.setPhoneNumber(tempData
											.getMobilephone());
									contactData.setName(tempData.getNick_name());
									contactData.setHeadUrl(tempData
											.getHead_portrait());
									contactData.setTalkId(tempData.getTalkId());
									contactData.setCoupleShip(tempData
											.getCoupleShip());
									contactData.setQualazo_id(tempData
											.getQualazo_id());
									qualazoListData.add(contactData);
								}
								// The merge runs against contactsData as it stands when the reply
								// arrives, which may be a newer or filtered list rather than the
								// one uploaded.
								mergeQualazoData();
							}
						}

					}
				});

	}

	// First letter of the sort key, or the pinyin initial of a Chinese character; "#" otherwise.
	public String getSortKey(String sortKeyString) {

		if (TextUtils.isEmpty(sortKeyString)) {
			return "#";
		}
		// Only the first character is examined. For "Wang" it is "W", which matches A to Z and is
		// returned at once.
		String key = sortKeyString.substring(0, 1).toUpperCase(
				Locale.getDefault());
		if (key.matches("^[A-Z]$")) {
			return key;
		}

		// A non-Latin first character is looked up with pinyin4j and the first letter of its first
		// reading is used, so a Chinese name gives its pinyin initial. For a digit or symbol the
		// lookup yields no readings; the resulting exception, like any other here, is printed and
		// "#" is returned.
		try {
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(key
					.charAt(0));
			key = pinyinArray[0].substring(0, 1).toUpperCase(Locale.getDefault());
			if (key.matches("^[A-Z]$")) {
				return key;
			} else {
				return "#";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "#";

	}

	protected void openSearch() {
		// The field is kept in searchEditText so closeSearch, initTopBar and onKeyDown can test
		// its visibility.
		searchEditText = getTopSearchView();
		getTopTitleView().setVisibility(View.GONE);
		getTopRightIcon().setVisibility(View.GONE);
		noFilterLayer.setVisibility(View.VISIBLE);

		// Changes are held back 400 ms and only the last text of a burst is handled, on the main
		// thread. RxTextView also emits the current text on subscription; for an empty field that
		// becomes null, equals a null keyword, and triggers no reload.
		RxTextView
				.textChangeEvents(searchEditText).debounce(400, TimeUnit.MILLISECONDS,
						AndroidSchedulers.mainThread())
				.subscribe(
				new Action1<TextViewTextChangeEvent>() {
					@Override
					public void call(TextViewTextChangeEvent textChangeEvent) {
						String newText = textChangeEvent.text().toString();
						if (TextUtils.isEmpty(newText)) {
							newText = null;
						}
						// Drops events that arrive after closeSearch has hidden the field.
						if (searchEditText != null
								&& searchEditText.getVisibility() == View.GONE) {
							return;
						}

						if (!TextUtils.isEmpty(newText)) {
							noFilterLayer.setVisibility(View.GONE);
							setTopRightIcon(R.drawable.close_icon);
							// Once there is text, the top-right slot becomes a close icon that
							// clears the field; the empty text that follows reaches the else
							// branch, which shows the overlay again and hides the icon.
							setTopRightOnClick(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									searchEditText.setText("");
									getTopRightIcon().setVisibility(View.GONE);

								}
							});
						} else {
							noFilterLayer.setVisibility(View.VISIBLE);
							getTopRightIcon().setVisibility(View.GONE);
						}

						// The loader restarts only when the keyword really changed, with null
						// equal to null: "li" to "li" does nothing, while "li" to "lin" or "li" to
						// null reloads and shows the loading toast.
						if (!(searchKeyword == null && newText == null)
								&& !(searchKeyword != null && searchKeyword
								.equals(newText))) {
							searchKeyword = newText;
							getLoaderManager().restartLoader(0, null,
									TheHeartChooseActivity.this);
							showLoading(true);
						}
					}

				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable throwable) {
						Logger.error("TheHeartChooseActivity",
								"Search text change error: "
										+ throwable.getMessage());
					}

				});

		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInputFromWindow(
				searchEditText.getWindowToken(), 0, 0);

		// The overlay, shown while the field is empty, leaves search mode when tapped.
		noFilterLayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeSearch();

			}
		});
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderID, Bundle bundle) {
		// Without a keyword the whole phone table is queried; with one, CONTENT_FILTER_URI with
		// the encoded keyword appended lets the provider do the matching.
		Uri contentUri = Phone.CONTENT_URI;

		String search = searchKeyword;
		if (search != null) {
			Uri searchUri = Phone.CONTENT_FILTER_URI;
			contentUri = Uri.withAppendedPath(searchUri, Uri.encode(search));
		}
		// This column order is what populateContacts reads by index.
		String[] PHONES_PROJECTION = new String[] {
				Phone.DISPLAY_NAME,
				Phone.NUMBER,
				Phone.PHOTO_ID,
				Phone.CONTACT_ID,
				Phone.SORT_KEY_PRIMARY,
		};

		// Keeps rows that have a display name and a phone number. Each row of the phone table is
		// one number, so a contact with two numbers appears twice.
		String selection = "((" + Phone.DISPLAY_NAME + " NOTNULL) AND ("
				+ Phone.HAS_PHONE_NUMBER + "=1))";

		// Sorting by the primary sort key keeps names with the same initial next to each other,
		// which the adapter's divider logic depends on.
		CursorLoader cursorLoader = new CursorLoader(this, contentUri,
				PHONES_PROJECTION, selection, null, Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor resultCursor) {
		// An exception inside populateContacts is printed and dropped, so the loading image below
		// is hidden even then.
		try {
			populateContacts(resultCursor);

		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.the_heart_choose_loadding_imge).setVisibility(View.GONE);
	}

	/**
	 * Nothing is released here because populateContacts copies each row into ContactsBean objects
	 * and keeps no reference to the cursor.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	protected void sendSmsInvite(String number) {
		// The number is used as given. The result is passed to the base class only.
		Uri smsToUri = Uri.parse("smsto:" + number);
		// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number, with the
		// invitation text prefilled through the sms_body extra.
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", getString(R.string.request_other_registered_text));
		startActivityForResult(intent, requestCode);
	}

	protected void mergeQualazoData() {
		Logger.debug("aab contactsData.size = " + contactsData.size());
		Logger.debug("aab qualazoListData.size = " + qualazoListData.size());
		if (contactsData != null && qualazoListData != null) {
			// Each contact is checked against every server entry, so the work grows as rows times
			// entries, and the adapter is notified once per match. The inner loop does not stop
			// early, so the last matching entry's values remain.
			for (int i = 0; i < contactsData.size(); i++) {
				ContactsBean contact = contactsData.get(i);
				for (ContactsBean qualazoContact : qualazoListData) {
					if (qualazoContact != null && contact != null
							&& contact.getPhoneNumber().equals(qualazoContact.getPhoneNumber())) {
						contact.setName(qualazoContact.getName());
						contact.setHeadUrl(qualazoContact.getHeadUrl());
						contact.setCoupleShip(qualazoContact.getCoupleShip());
						contact.setTalkId(qualazoContact.getTalkId());
						contact.setQualazo_id(qualazoContact.getQualazo_id());
						if (qualazoContact.getCoupleShip() == 1) {
							selectedPosition = i;
						}
						contact.setType(0);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	private class ContactsAdapter extends BaseAdapter {
		private Context context;
		public boolean isIdle;

		public ContactsAdapter(Context context) {
			this.context = context;
			this.isIdle = true;
			if (contactsData == null) {
				contactsData = new ArrayList<ContactsBean>();
			}
		}

		@Override
		public int getCount() {
			return contactsData.size();
		}

		@Override
		public Object getItem(int position) {
			return contactsData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ContactViewHolder viewHolder;

			// A new row inflates the layout and caches its views in a ContactViewHolder kept as
			// the tag; recycled rows reuse that holder, so each view must be set on every bind or
			// it keeps the previous row's content.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.contacts_list_item, null);

				viewHolder = new ContactViewHolder();

				viewHolder.dividerLayout = convertView
						.findViewById(R.id.contacts_item_divider_layout);
				viewHolder.dividerText = convertView
						.findViewById(R.id.contacts_item_divider);
				viewHolder.headIcon = convertView
						.findViewById(R.id.contacts_item_icon);
				ContactViewHolder.setNameView(viewHolder, (TextView) convertView
				.findViewById(R.id.contacts_item_name));
				ContactViewHolder.setStateInfoView(viewHolder, (TextView) convertView
				.findViewById(R.id.contacts_item_state_info));
				ContactViewHolder.setActionButton(viewHolder, (TextView) convertView
				.findViewById(R.id.contacts_item_btn));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ContactViewHolder) convertView.getTag();
			}

			ContactsBean contactData = contactsData.get(position);

			if (contactData != null) {
				// The picture comes from the server head URL first, then the contact's own photo,
				// then the default image.
				if (!TextUtils.isEmpty(contactData.getHeadUrl())) {
					ImageLoader.load(TheHeartChooseActivity.this, viewHolder.headIcon,
							contactData.getHeadUrl());
				} else if (contactData.getHeadIcon() != null) {
					viewHolder.headIcon.setImageBitmap(contactData.getHeadIcon());
				} else {
					viewHolder.headIcon
							.setImageResource(R.drawable.default_head_yellow);
				}

				if (!TextUtils.isEmpty(contactData.getContactName())) {
					ContactViewHolder.getNameView(viewHolder).setText(contactData.getContactName());
				} else {
					ContactViewHolder.getNameView(viewHolder).setText("");
				}

				// A divider is shown for the first row and wherever the sort key differs from the
				// previous row. With keys A, A, B the dividers read "A", none, "B".
				if (position != 0
						&& contactData.getSorted_key().equals(
								contactsData.get(position - 1).getSorted_key())) {
					viewHolder.dividerLayout.setVisibility(View.GONE);
				} else {
					viewHolder.dividerLayout.setVisibility(View.VISIBLE);
					viewHolder.dividerText.setText(contactData.getSorted_key());
				}

				// qualazo_id is only set on matched rows, so rows not yet matched show their raw
				// number.
				if (TextUtils.isEmpty(contactData.getQualazo_id())) {
					ContactViewHolder.getStateInfoView(viewHolder).setText(contactData.getSpecific_id());
					ContactViewHolder.getStateInfoView(viewHolder).setTextColor(
							context.getResources().getColor(
							R.color.text_color_black_nomal));
				} else if (contactData.getType() == 0) {
					ContactViewHolder.getStateInfoView(viewHolder).setTextColor(
							context.getResources().getColor(
							R.color.text_color_golden));
					if (TextUtils.isEmpty(contactData.getName())) {
						ContactViewHolder.getStateInfoView(viewHolder).setText(getString(R.string.qualazo_user));
					} else {
						ContactViewHolder.getStateInfoView(viewHolder).setText(
								getString(R.string.qualazo_user) + ": "
										+ contactData.getName());
					}
				}

				// The click listeners below read the contact from this tag.
				ContactViewHolder.getActionButton(viewHolder).setTag(contactData);
				switch (contactData.getCoupleShip()) {
				// State 2 shows agree, which answers the request by its talkId; the callback is
				// null, so the list is not refreshed here.
				case 2:
					ContactViewHolder.getActionButton(viewHolder).setVisibility(View.VISIBLE);
					ContactViewHolder.getActionButton(viewHolder).setText(R.string.agree);
					ContactViewHolder.getActionButton(viewHolder).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ContactsBean tag = (ContactsBean) v.getTag();
							if (tag != null) {
								pairRepository
										.replyRequest(tag.getTalkId(), null);
							}
						}
					});
					break;
				// State 3 shows the break-up button; the owner's paired id goes to the dialog, and
				// on success the row moves to state 4 so it can send a request again.
				case 3:
					ContactViewHolder.getActionButton(viewHolder).setVisibility(View.VISIBLE);
					ContactViewHolder.getActionButton(viewHolder).setText(R.string.apart_paired);
					ContactViewHolder.getActionButton(viewHolder).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final ContactsBean tag = (ContactsBean) v.getTag();
							pairRepository.showApartDialog(
									QualaZoApplication.currentOwner.getPairedId(),
									new CouplePairing.PairCallback() {
								@Override
								public void onResult(boolean sendApartIsOK) {
									if (sendApartIsOK) {
										if (tag != null) {
											tag.setCoupleShip(4);
											if (adapter != null) {
												adapter.notifyDataSetChanged();
											}
										}
									}
								}
							});
						}
					});
					break;
				// State 4 shows request again, which runs requestCouple for this row and its
				// adapter position.
				case 4:
					ContactViewHolder.getActionButton(viewHolder).setVisibility(View.VISIBLE);
					ContactViewHolder.getActionButton(viewHolder).setText(R.string.request_again);
					ContactViewHolder.getActionButton(viewHolder).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ContactsBean tag = (ContactsBean) v.getTag();
							requestCouple(tag, position);
						}
					});
					break;
				default:
					ContactViewHolder.getActionButton(viewHolder).setVisibility(View.GONE);
					break;
				}

				// Checked after the switch so the selected row's button is cancel request whatever
				// its coupleShip is.
				if (position == selectedPosition) {
					ContactViewHolder.getActionButton(viewHolder).setVisibility(View.VISIBLE);
					ContactViewHolder.getActionButton(viewHolder).setText(R.string.cancel_request);
					ContactViewHolder.getActionButton(viewHolder).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final ContactsBean tag = (ContactsBean) v.getTag();
							if (tag != null) {
								pairRepository.cancelRequest(tag, new CouplePairing.PairCallback() {
									@Override
									public void onResult(boolean cancelRequestIsOK) {
										// The callback does not read cancelRequestIsOK; it returns
										// the row to state 0 and clears the selection in every
										// case.
										tag.setCoupleShip(0);
										selectedPosition = -1;
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
									}
								});
							}
						}
					});
				}

			}
			return convertView;
		}
	}

	/**
	 * Caches one row's views. Three are public fields; the other three are private and reached
	 * through the static get and set methods below.
	 */
	static class ContactViewHolder {
		public LinearLayout dividerLayout;

		public TextView dividerText;

		public ImageView headIcon;

		private TextView nameView;

		private TextView stateInfoView;

		private TextView actionButton;

		static TextView getActionButton(ContactViewHolder contactViewHolder) { return contactViewHolder.actionButton; }

		static void setActionButton(ContactViewHolder contactViewHolder, TextView actionButton) {
			contactViewHolder.actionButton = actionButton;
		}

		static TextView getStateInfoView(ContactViewHolder contactViewHolder) { return contactViewHolder.stateInfoView; }

		static void setStateInfoView(ContactViewHolder contactViewHolder, TextView stateInfoView) {
			contactViewHolder.stateInfoView = stateInfoView;
		}

		static TextView getNameView(ContactViewHolder contactViewHolder) { return contactViewHolder.nameView; }

		static void setNameView (ContactViewHolder contactViewHolder, TextView nameView) {
			contactViewHolder.nameView = nameView;
		}
	}

	@Override
	protected void initTopBar() {
		// While the search field is visible the bar is left as it is, so the title and search icon
		// do not replace the search layout.
		if (searchEditText != null && searchEditText.getVisibility() == View.VISIBLE) {
			return;
		}
		setTopBackIcon(R.drawable.back_icon_black);
		setTopTitle(R.string.select_match);
		setTopRightIcon(R.drawable.search_icon);
		setTopRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSearch();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode here is the parameter, which hides the static field of the same name.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves search mode if the field is open and consumes the key; otherwise the
		// default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searchEditText != null
					&& searchEditText.getVisibility() == View.VISIBLE) {
				closeSearch();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
