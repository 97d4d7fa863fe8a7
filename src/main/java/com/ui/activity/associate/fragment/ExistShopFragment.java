/*
 * Lets the user link to an existing shop by looking it up from a phone number and naming a staff
 * member. Each edit of the phone field cancels any pending lookup and schedules SearchRunnable one
 * second later, and the keyboard search action sends the lookup at once. A SearchShopRequest
 * response replaces bookInfo with the found shop and shows its name. The confirm button checks
 * that the phone, the shown shop name and the staff name are filled, then sends BindShopRequest
 * with type "2" and the found shop id. On success it opens AuthStatusActivity and finishes the
 * host.
 */
package com.ui.activity.associate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bean.BookInfo;
import com.shop.request.BindShopRequest;
import com.shop.request.SearchShopRequest;
import com.jlt.common.R;
import com.ui.activity.AuthStatusActivity;
import com.ui.activity.BindShopActivity;
import net.http.request.BaseRequest;
import app.base.BaseFragment;

public class ExistShopFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    private TextView shopNameView;
    private EditText telEdit;
    private EditText nameEdit;
    /**
     * Replaced whole by every SearchShopRequest response, so confirm always binds the shop from
     * the latest search that succeeded.
     */
    BookInfo bookInfo = new BookInfo();

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * fragment; delayed searches run there.
     */
    Handler handler = new Handler();

    /**
     * One shared instance, so removeCallbacks can cancel the search already queued before queuing
     * it again.
     */
    SearchRunnable searchRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.associate_exist_shop_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before the text watcher below is attached, because that watcher posts and
        // removes this instance.
        searchRunnable = new SearchRunnable();

        telEdit = (EditText) view.findViewById(R.id.charge_tel_et);
        nameEdit = (EditText) view.findViewById(R.id.et_name);
        telEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // search again once typing has paused for a second
                handler.removeCallbacks(searchRunnable);
                // Example: typing "1", "3", "8" 200 ms apart cancels two queued searches, and a
                // single search for "138" runs 1000 ms after the last key.
                handler.postDelayed(searchRunnable, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard search key skips the one-second wait.
        telEdit.setOnEditorActionListener(this);
        shopNameView = (TextView) view.findViewById(R.id.shop_name_tv);
        view.findViewById(R.id.confirm_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_bt:
                // An empty shop name means no lookup has filled it, because every lookup clears
                // the name before sending and only a response sets it again.
                if (TextUtils.isEmpty(telEdit.getText().toString())) {
                    showToast(R.string.input_phone);
                } else if (TextUtils.isEmpty(shopNameView.getText().toString())) {
                    showToast(R.string.input_right_phone);
                } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    showToast(R.string.NEED_STAFF_NAME);
                } else {
                    // Type "2" is used here, while NewShopFragment sends type "1" for a new shop.
                    bookInfo.setType("2");
                    bookInfo.setPrincipalName(nameEdit.getText().toString());
                    // The shop id is the one the last successful search returned.
                    sendRequest(new BindShopRequest(bookInfo, bookInfo.getShopId()), null, 0);
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ((BindShopActivity) getActivity()).hideKeyboard();
            // Clearing first keeps confirm blocked until this search answers; a failed search
            // leaves the name empty.
            shopNameView.setText("");
            sendRequest(new SearchShopRequest(telEdit.getText().toString()), null, 0);
        }
        // Returns true for every action id, so the editor's default handling never runs for this
        // field.
        return true;
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof SearchShopRequest) {
            bookInfo = ((SearchShopRequest) request).getShop();
            // The phone is read again when the response arrives, so it holds the field's text at
            // that moment, not when the request was sent.
            bookInfo.setPrincipalPhone(telEdit.getText().toString());
            shopNameView.setText(bookInfo.getShopName());
        } else if (request instanceof BindShopRequest) {
            // After binding, the flow moves to the auth status screen, and finishing the host
            // keeps the user from coming back to this form.
            startActivity(new Intent(getActivity(), AuthStatusActivity.class));
            getActivity().finish();
        }
    }

    class SearchRunnable implements Runnable {

        @Override
        public void run() {
            // Runs the same lookup as the keyboard search action, without hiding the keyboard.
            shopNameView.setText("");
            sendRequest(new SearchShopRequest(telEdit.getText().toString()), null, 0);
        }
    }
}
