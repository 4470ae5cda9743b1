/*
 * Shows a fixed list of sixteen banks, rebuilt on each change of the filter text to those whose
 * name contains it. The rows are sorted with PinyinComparator over the initial letter set on each
 * one. A tapped row goes back to the caller as the extra "bankname" with RESULT_OK, and the screen
 * closes. BaseActivity runs initViews, initListener and initData in that order, so the list view
 * exists before the first, unfiltered fill.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.adapter.GroupMemberAdapter;
import com.galdarix.rrs.driver.bean.GroupMemberBean;
import com.galdarix.rrs.driver.bean.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择开户行: banks listed by initial letter, filtered by the text typed; the bank picked is
 * returned as "bankname".
 */
public class BankNameActivity extends BaseActivity {
    /** Bank name and the initial of its pinyin. */
    static final String[][] BANKS = {
            {"中国工商银行", "Z"}, {"中国农业银行", "Z"}, {"中国银行", "Z"}, {"中国建设银行", "Z"},
            {"交通银行", "J"}, {"招商银行", "Z"}, {"中国邮政储蓄银行", "Z"}, {"中信银行", "Z"},
            {"中国光大银行", "Z"}, {"华夏银行", "H"}, {"中国民生银行", "Z"}, {"广发银行", "G"},
            {"平安银行", "P"}, {"兴业银行", "X"}, {"浦发银行", "P"}, {"青岛银行", "Q"}};

    /**
     * Holds the rows the adapter shows, in display order, so a click position indexes it directly.
     */
    private final List<GroupMemberBean> banks = new ArrayList<GroupMemberBean>();
    private ListView bankList;
    private EditText filterEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_name;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.select_bank);
    }

    @Override
    public void initViews() {
        bankList = (ListView) findViewById(R.id.country_lvcountry);
        filterEdit = (EditText) findViewById(R.id.filter_edit);
    }

    @Override
    public void initListener() {
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters the list; because the text is trimmed, spaces alone
                // show the full list.
                showBanks(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Takes the row at the clicked position from the list as last filtered and sorted.
                data.putExtra("bankname", (CharSequence) banks.get(position).getName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        showBanks("");
    }

    private void showBanks(String filter) {
        banks.clear();
        for (String[] bank : BANKS) {
            // An empty filter is contained in every name, so all sixteen banks are listed.
            if (bank[0].contains(filter)) {
                GroupMemberBean bean = new GroupMemberBean();
                bean.setName(bank[0]);
                bean.setSortLetters(bank[1]);
                banks.add(bean);
            }
        }
        Collections.sort(banks, new PinyinComparator());
        // A new adapter is set each time, over the same list that was just cleared and refilled.
        bankList.setAdapter(new GroupMemberAdapter(this, banks));
    }

    @Override
    public void onClick(View v, int viewId) {
    }
}
